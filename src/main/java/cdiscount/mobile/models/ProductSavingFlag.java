package cdiscount.mobile.models;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Product.Enums.SavingTypeEnum;
import cdiscount.mobile.models.Shared.Saving;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.StringUtils;

/**
 * ProductSavingFlag is a class that allows a textView to display saving flag according to
 * the given ProductSavingFlagType sent in parameter.
 */
public class ProductSavingFlag {

    /**************
     * INNER ENUM *
     **************/
    public enum ProductSavingFlagType{
        None,
        ProductList,
        Product,
        ProductSub,
        Basket,
        BasketHeader,
        Bombs
    }

    /*****************
     * CLASS MEMBERS *
     *****************/
    private String mPrefixText;
    private String mSuffixText;
    private String mPriceText;
    private boolean mIsSales;
    private boolean mIsVariant;
    private boolean mIsBasketTotalSaving;
    private Saving mSaving;
    private Resources mResources;
    private ProductSavingFlagType mType;

    public ProductSavingFlag(Resources resources ) {
        mResources = resources;
    }

    /**
     * Build a string according to a type (for sizing) and the modality of display sent in parameters :
     * order the priceString : beginning price + number OR number
     * @param type ProductSavingFlagType type of the button, to get the dimensions already set.
     * @param saving saving data for the product
     * @param isVariant boolean define if variant
     * @param isSales boolean define if sales
     */
    public void buildString(ProductSavingFlagType type, Saving saving, boolean isSales, boolean isVariant){
        buildString(type, saving, isSales, isVariant, false);
    }

    /**
     * Build a string according to the modality of display sent in parameters :
     * order the priceString : beginning price + number OR number.
     * @param type type of the button, to get the dimensions already set.
     * @param saving saving data for the product
     * @param isVariant boolean define if variant
     * @param isSales boolean define if sales
     * @param isBasketTotalSaving boolean that defines if the saving must be displayed as basket saving
     */
    public void buildString(ProductSavingFlagType type,Saving saving, boolean isSales, boolean isVariant, boolean isBasketTotalSaving){
        // Only stores the inputs. Prefix, price and suffix are derived later in showText.
        mType = type;
        mIsSales = isSales;
        mSaving = saving;
        mIsVariant = isVariant;
        mIsBasketTotalSaving = isBasketTotalSaving;
    }

    private String getPrefixText(){
        StringBuilder str = new StringBuilder();
        String prefix = "";
        if(mIsSales){
            if(mIsVariant){
                prefix = mResources.getString(R.string.product_savings_sales_prefix_variant);
            }
            else
            {
                prefix = mResources.getString(R.string.product_savings_sales_prefix);
            }
        }
        else{
            if(mIsVariant){
                prefix = mResources.getString(R.string.product_savings_regular_prefix);
            }
            else{
                if(mIsBasketTotalSaving){
                    prefix = mResources.getString(R.string.basket_header_saving_tablet);
                }
                else
                {
                    prefix = "";
                }
            }
        }
        str.append(prefix);
        mPrefixText = StringUtils.isNullOrEmpty(str.toString()) ? "" : str.toString();
        return mPrefixText;
    }

    private String getPriceText(){
        StringBuilder str = new StringBuilder();
        String priceWithPrefix = "";
        int val = 0;
        String prefix = "";
        if (mIsSales) {
            // For sales, amounts below 30 are hidden (val stays 0, so no price text), while
            // percentages are always shown. For example, an amount of 45 gives "-" plus the
            // formatted 45, and a 20 percentage gives "-20%".
            if ((SavingTypeEnum.Amount.equals(mSaving.getType()) && mSaving.getValue() >= 30) || !SavingTypeEnum.Amount.equals(mSaving.getType())) { // <--- Hide amount savings below 30
                if(mSaving.getValue() > 0){prefix = "-";}
                // The cast truncates, so 12.9 becomes 12.
                val = (int) mSaving.getValue();
            }
        }
        else {
            // Outside sales, -1 means no value. Any other value is shown as its absolute value.
            if(mSaving.getValue()!=-1)
                val = Math.abs((int) mSaving.getValue());
        }
        // A zero value, or a type other than Amount or Percentage, yields an empty price text.
        if(val != 0){
            if(mSaving.getType() != null)
            {
                if(mSaving.getType().equals(SavingTypeEnum.Amount)){
                    priceWithPrefix = prefix + CDiscountUtils.getSimplePrice(val, false);
                    str.append(priceWithPrefix);
                }
                else if(mSaving.getType().equals(SavingTypeEnum.Percentage)){
                    priceWithPrefix = prefix + String.valueOf(val) + "%";
                    str.append(priceWithPrefix);
                }
            }
        }
        mPriceText = StringUtils.isNullOrEmpty(str.toString()) ? "" : str.toString();
        return mPriceText;
    }

    /**
     * Reads mPriceText, so getPriceText must run first. With no price, the suffix is empty.
     */
    private String getSuffixText(){
        String suffix = "";
        if(mIsSales || mIsBasketTotalSaving || mPriceText.length() == 0){
            suffix =  "";
        }
        else
        {
            suffix = mResources.getString(R.string.product_savings_regular_suffix);
        }
        mSuffixText = suffix;
        return mSuffixText;
    }
    /**
     * Order matters: the suffix depends on the price text computed just before it.
     */
    private void setSavingData() {
        getPrefixText();
        getPriceText();
        getSuffixText();
    }

    /**
     * showText apply styles and set content to the given textView
     * @param tv the TextView when to apply the string and it's styles.
     */
    public void showText(TextView tv){
        int id_textsize = R.dimen.saving_flag_product_list_text_big;
        int id_prefixsize = R.dimen.saving_flag_product_list_text_small;
        // ProductList and None use the default list sizes.
        switch(mType){
            case ProductSub:
                id_textsize = R.dimen.saving_flag_product_sub_text_big;
                id_prefixsize = R.dimen.saving_flag_product_sub_text_small;
                break;
            case Product:
                id_textsize = R.dimen.saving_flag_product_text_big;
                id_prefixsize = R.dimen.saving_flag_product_text_small;
                break;
            case Basket:
                id_textsize = R.dimen.saving_flag_basket_product_text_big;
                id_prefixsize = R.dimen.saving_flag_basket_product_text_small;
                break;
            case BasketHeader:
                id_textsize = R.dimen.saving_flag_basket_header_text_big;
                id_prefixsize = R.dimen.saving_flag_basket_header_text_small;
                break;
            case Bombs:
                id_textsize = R.dimen.saving_flag_bombs_text_big;
                id_prefixsize = R.dimen.saving_flag_bombs_text_small;
                break;
        }
        // getDimension returns pixels, hence COMPLEX_UNIT_PX. This small size applies to the whole
        // text, and the price span enlarges only the price.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mResources.getDimension(id_prefixsize));
        setSavingData();

        // ProductList flags are always shown, even with no price. Other types are hidden when
        // there is no price.
        if(mType == ProductSavingFlagType.ProductList || mPriceText.length() != 0){
            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(mPrefixText);
            if(mPrefixText.length()>0 && mPriceText.length()>0)
                str.append("\n");
            int priceTextIndex = mPrefixText.length();
            // Skip the newline added after a non-empty prefix. For example, prefix "Dès" (3 chars)
            // puts the price at index 4.
            if(priceTextIndex > 0) priceTextIndex++;
            str.append(mPriceText);
            if(mPriceText.length()>0 && mSuffixText.length()>0)
                str.append("\n");
            str.append(mSuffixText);
            if(!StringUtils.isNullOrEmpty(mPriceText)){
                str.setSpan(new AbsoluteSizeSpan(mResources.getDimensionPixelSize(id_textsize)), priceTextIndex, priceTextIndex + mPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new StyleSpan(Typeface.BOLD), priceTextIndex, priceTextIndex + mPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(str);
            tv.setVisibility(View.VISIBLE);
        }
        else {
            tv.setVisibility(View.GONE);
        }
    }
}
