/*
 * Builds the promotional banners shown for a product and paints them onto a TextView. The static
 * factory getPushData reads the best offer's price and returns one instance per promotion that
 * applies: markdown, flash sale, free shipping and commercial operation. It returns null when the
 * offer or its price is missing. Each instance gets its colors and default main text from setType.
 * The factory may then overwrite the main or secondary text and attach an end date. showText
 * renders either a live countdown or the uppercased main text followed by the secondary text,
 * while showBombFlashSale renders a separate turquoise countdown style.
 */
package cdiscount.mobile.models;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.CommercialOperation;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Shared.Enums.MarkDownFlagType;
import cdiscount.mobile.models.Shared.FlashSale;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.DateTimeUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ProductPushData {
    public enum ProductPushDataType {
        None,
        FlashSale,
        MarkedDown,
        FreeShipping,
        RegularQuantity,
        LimitQty,
        Price,
        Animco
    }

    private Resources mResources;
    private int mBackgroundColor;
    private int mForegroundColor;
    private String mMainText;
    private String mSecondaryText;
    private ProductPushDataType mType;
    private DateTime mEndDate;

    private ProductPushData(Resources resources) {
        mResources = resources;
    }

    /**
     * Derives colors and the default main text from the type. Any custom mMainText must therefore
     * be assigned after this call, because defineMainText would otherwise overwrite it.
     */
    private void setType(ProductPushDataType type) {
        mType = type;
        defineColors();
        defineMainText();
    }

    public ProductPushDataType getType() {
        return mType;
    }

    /**
     * RegularQuantity reuses the flash sale string. Animco and None leave mMainText untouched, so
     * an Animco entry depends on getPushData assigning the operation name after setType.
     */
    private void defineMainText() {
        switch (mType){
            case FlashSale:
                mMainText = mResources.getString(R.string.push_text_flash_sale);
                break;
            case Price:
                mMainText = mResources.getString(R.string.push_text_price);
                break;
            case LimitQty:
                mMainText = mResources.getString(R.string.push_text_limit_qty);
                break;
            case RegularQuantity:
                mMainText = mResources.getString(R.string.push_text_flash_sale);
                break;
            case FreeShipping:
                mMainText = mResources.getString(R.string.push_text_free_shipping);
                break;
            case MarkedDown:
                mMainText = mResources.getString(R.string.push_text_marked_down);
                break;
        }
    }

    /**
     * For None no case matches, so both colors keep the int default 0, which as an Android color
     * int is fully transparent.
     */
    private void defineColors() {
        switch (mType){
            case FlashSale:
                mBackgroundColor = mResources.getColor(R.color.product_banner_orange);
                mForegroundColor = Color.WHITE;
                break;
            case Price:
                mBackgroundColor = mResources.getColor(R.color.product_banner_red);
                mForegroundColor = Color.WHITE;
                break;
            case LimitQty:
                mBackgroundColor = mResources.getColor(R.color.product_banner_yellow);
                mForegroundColor = Color.BLACK;
                break;
            case RegularQuantity:
                mBackgroundColor = mResources.getColor(R.color.product_banner_yellow);
                mForegroundColor = Color.BLACK;
                break;
            case FreeShipping:
                mBackgroundColor = mResources.getColor(R.color.product_banner_blue);
                mForegroundColor = Color.WHITE;
                break;
            case MarkedDown:
                mBackgroundColor = mResources.getColor(R.color.product_banner_yellow);
                mForegroundColor = mResources.getColor(R.color.product_banner_red_text);
                break;
            case Animco:
                mBackgroundColor = mResources.getColor(R.color.product_banner_red);
                mForegroundColor = Color.WHITE;
                break;
        }
    }

    public boolean showText(TextView tv){
        return showText(tv, false);
    }

    /**
     * A countdown is only considered for FlashSale or Price entries that carry an end date. A
     * Price entry without an end date, as built for at-cost quantity sales, falls through to the
     * plain text branch instead.
     */
    public boolean showText(TextView tv, boolean hideBackground){
        boolean useCountDown = false;
        if (((mType == ProductPushDataType.FlashSale) || (mType == ProductPushDataType.Price)) && mEndDate != null){
            long diff=DateTimeUtils.GetDurationInMillisOfDiffFromNow(mEndDate);
            // If the end date has already passed, the text and visibility are left as they were,
            // although colors and background are still applied below.
            if(diff > 0) {
                useCountDown = true;

                // Price entries use the at-cost countdown string and FlashSale entries the generic
                // one. Both are filled with the remaining time computed by DateTimeUtils.
                String mainText = String.format(mResources.getString(((mType == ProductPushDataType.Price) ? R.string.product_flashsale_atcosttime : R.string.product_flashsale)), DateTimeUtils.getTimestampDiffFromNow(mEndDate));

                tv.setText(mainText);
                tv.setTag(mEndDate);
                tv.setVisibility(View.VISIBLE);
            }
        }
        else if (mType != ProductPushDataType.None) {
            // Concatenates the locale-uppercased main text, a space and the secondary text. For
            // example, a LimitQty entry yields the uppercased limit-quantity label followed by the
            // formatted article count.
            tv.setText(mMainText.toUpperCase(CDiscountUtils.getLocale())+" "+mSecondaryText);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        // Colors are applied on every path, including when the view has just been hidden.
        tv.setTextColor(mForegroundColor);
        if (!hideBackground){
            ShapeDrawable background = new ShapeDrawable();
            Shape rectShape = new RectShape();
            background.setShape(rectShape);
            background.getPaint().setColor(mBackgroundColor);
            // setBackground only exists from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
                tv.setBackgroundDrawable(background);
            } else  {
                tv.setBackground(background);
            }
        }

        // True only when a countdown with time still remaining was written, which tells the caller
        // a ticking display is on screen.
        return useCountDown;
    }

    /**
     * Unlike showText, this returns true for any FlashSale or Price entry with an end date, even
     * when that date has passed and the view was not touched.
     */
    public boolean showBombFlashSale(TextView tv){
        boolean show = false;
        if (((mType == ProductPushDataType.FlashSale) || (mType == ProductPushDataType.Price)) && mEndDate != null){
            show = true;
            long diff=DateTimeUtils.GetDurationInMillisOfDiffFromNow(mEndDate);
            if(diff > 0) {
                tv.setText(String.format(mResources.getString(R.string.product_flashsale_bomb), DateTimeUtils.getTimestampDiffFromNow(mEndDate)));
                tv.setTag(mEndDate);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setTextColor(mResources.getColor(R.color.bombs_flash_turquoise));
            }
        }
        return show;
    }

    /**
     * Entries are appended in a fixed order: markdown, flash sale, free shipping, then commercial
     * operation. The list may come back empty when none of these apply.
     */
    public static ArrayList<ProductPushData> getPushData(Product srcProd, Resources res){
        OfferItem of = srcProd.getOffers().getBestOffer();
        ArrayList<ProductPushData> result = new ArrayList<ProductPushData>();
        if (of != null && of.getPrice() != null) {
            Price p = of.getPrice();
            ProductPushData data;
            if (p.getIsMarkedDown()){
                data = new ProductPushData(res);
                data.setType(ProductPushDataType.MarkedDown);
                // The markdown flag type picks the main text, overriding the one setType chose.
                // Any flag type other than Sales or LossSelling discards the entry.
                if(p.getMarkDownFlagType() == MarkDownFlagType.Sales){
                    data.mMainText = res.getString(R.string.push_text_marked_down);
                }
                else if(p.getMarkDownFlagType() == MarkDownFlagType.LossSelling){
                    data.mMainText = res.getString(R.string.push_text_marked_down_loss);
                }
                else {
                    data = null;
                }
                if(data != null){
                    // A null markdown type leaves the secondary text empty.
                    data.mSecondaryText = "";
                    // A markdown type of None discards the whole entry. MarkDown1 and unlisted
                    // types keep an empty secondary text.
                    if(p.getMarkDownType() != null) {
                        switch (p.getMarkDownType()) {
                            case MarkDown1:
                                data.mSecondaryText = "";
                                break;
                            case MarkDown2:
                                data.mSecondaryText = res.getString(R.string.mark_down_type2);
                                break;
                            case MarkDown3:
                                data.mSecondaryText = res.getString(R.string.mark_down_type3);
                                break;
                            case CheapFireSale:
                                data.mSecondaryText = res.getString(R.string.cheap_fire_sale);
                                break;
                            case None:
                                data = null;
                                break;
                            default:
                                data.mSecondaryText = "";
                                break;
                        }
                    }
                }
                if(data != null){
                    result.add(data);
                }
            }
            FlashSale fs = of.getPrice().getFlashSale();
            if (fs != null){
                data = new ProductPushData(res);
                DateTime dt = null;
                // The pattern has no zone, so the time is read in the default zone. Joda throws
                // IllegalArgumentException if the string does not match. An end time already in
                // the past is dropped, so the time-based cases below then add nothing.
                if (fs.getEndTime() != null){
                    String dateformat="yyyy-MM-dd'T'HH:mm:ss";
                    DateTimeFormatter fmt1 = DateTimeFormat.forPattern(dateformat);
                    dt = fmt1.parseDateTime(fs.getEndTime());;
                    if (new DateTime().isAfter(dt)){
                        dt = null;
                    }
                }
                int qty = 0;
                // A null or non-positive remaining quantity stays 0, so the quantity-based cases
                // add nothing.
                if (fs.getRemainingQuantity() != null && fs.getRemainingQuantity() > 0){
                    qty = fs.getRemainingQuantity();
                }
                // RegularQuantity maps to LimitQty and both at-cost kinds map to Price. Only the
                // time-based kinds receive an end date. Flash sale types not listed add no entry.
                switch(fs.getFlashSaleType()){
                    case RegularQuantity:
                        if (qty > 0){
                            data.setType(ProductPushDataType.LimitQty);
                            // Selects the plural string when more than one item remains. For
                            // example, qty 3 formats article_plurals with 3, while qty 1 formats
                            // article with 1.
                            data.mSecondaryText = res.getString((qty > 1) ? R.string.article_plurals : R.string.article, qty);
                            result.add(data);
                        }
                        break;
                    case RegularTime:
                        if (dt != null){
                            data.setType(ProductPushDataType.FlashSale);
                            data.mEndDate = dt;
                            result.add(data);
                        }
                        break;
                    case AtCostQuantity:
                        if (qty > 0){
                            data.setType(ProductPushDataType.Price);
                            data.mSecondaryText = res.getString((qty > 1) ? R.string.article_plurals : R.string.article, qty);
                            result.add(data);
                        }
                        break;
                    case AtCostTime:
                        if (dt != null){
                            data.setType(ProductPushDataType.Price);
                            data.mEndDate = dt;
                            result.add(data);
                        }
                        break;
                }
            }
            // Re-reads the best offer from the product rather than using the local reference, then
            // adds a blue free-shipping banner with empty secondary text.
            if (srcProd.getOffers().getBestOffer().isHasFreeShipping()){
                data = new ProductPushData(res);
                data.setType(ProductPushDataType.FreeShipping);
                data.mSecondaryText = "";
                result.add(data);
            }
            if (srcProd.getOffers().getBestOffer().getCommercialOperation()!=null){
                CommercialOperation operation = srcProd.getOffers().getBestOffer().getCommercialOperation();
                // An Animco banner is only added when both the smartphone banner URL and the
                // operation name are non-empty. The name becomes the main text.
                if (
                        !TextUtils.isEmpty(operation.getSmartphoneProductBannerUrl()) &&
                        !TextUtils.isEmpty(operation.getCommercialOperationName())
                   ){
                    data = new ProductPushData(res);
                    data.setType(ProductPushDataType.Animco);
                    data.mMainText = operation.getCommercialOperationName();
                    data.mSecondaryText = "";
                    result.add(data);
                }
            }
        }
        else result = null;
        return result;
    }
}
