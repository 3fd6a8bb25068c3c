/*
 * Shows insurance and warranty products two per list row. Row p binds items 2p and 2p+1 of the
 * inherited mData, so getCount halves the item count rounding up, and getView hides the second
 * half when the last row holds only one product. Each half shows a name, a total price, a monthly
 * line and an add-to-basket button. The button's selected state starts from
 * insuranceProductInBasketList and is then toggled by clickOnAddToBasket through the hosting
 * CDiscountBaseActivity. The help buttons open a web view dialog on the configured insurance URL,
 * which needs the context to be a CDiscountTabletBaseActivity.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.fragment.dialog.TabletWebViewDialogFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Custom.AccessorySample;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Custom.ProductVariantItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.InsuranceWarrantyProduct;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import java.util.List;

public class Product2InsurancesAdapter extends BaseProductInsuranceAdapter {

    private static final String TAG = Product2InsurancesAdapter.class.getSimpleName();

    public Product2InsurancesAdapter(Context context,
                                     List<InsuranceWarrantyProduct> insuranceProductList,
                                     List<InsuranceWarrantyProduct> insuranceProductInBasketList,
                                     ProductVariantContext parentProductVariantContext,
                                     Boolean isFromReturnAddProduct) {
        super(context, insuranceProductList, insuranceProductInBasketList, parentProductVariantContext,
                isFromReturnAddProduct);
    }

    /**
     * Appends one product and notifies the list. With an even count before the call the product
     * opens a new row; with an odd count it fills the empty second half of the last row.
     */
    @Override
    public void addItem(InsuranceWarrantyProduct insuranceProduct) {
        mData.add(insuranceProduct);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows needed at two products each, rounded up: 5 products give 5/2 + 0.5 = 3.0, so 3
        // rows; 4 give 2.5, truncated to 2; an empty list gives 0.5, truncated to 0. A null list
        // counts as no rows.
        return (mData == null) ? 0 : (int) ((((float) mData.size()) / 2f) + 0.5);
    }

    @Override
    public long getItemId(int position) {
        // Integer division, so positions 2 and 3 both yield id 1.
        return position / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InsuranceWarrantyProduct insuranceProduct1;
        final InsuranceWarrantyProduct insuranceProduct2;
        ViewHolder2 holder;

        // Always in range: getCount rounds up, so 2p is a valid index for every row p it reports;
        // with 5 products, row 2 reads index 4.
        insuranceProduct1 = (InsuranceWarrantyProduct) mData.get(position * 2);

        // The second slot exists only while 2p+1 is still an index. With 5 products, row 2 would
        // need index 5, so the second half is null and is hidden further down.
        if (position * 2 + 1 < mData.size()) {
            insuranceProduct2 = (InsuranceWarrantyProduct) mData.get(position * 2 + 1);
        } else {
            insuranceProduct2 = null;
        }

        // The help listeners below cast this again to CDiscountTabletBaseActivity to reach its
        // fragment manager; a context that is not an Activity throws ClassCastException here.
        final Activity activity = (Activity) context;

        // Views are looked up once per inflated row and kept in the tag. A recycled row reuses
        // that holder, so every field set below must be reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder2();

            // Passing the parent with attach set to false applies the parent's layout params to
            // the row root without adding it to the parent.
            convertView = mInflater.inflate(R.layout.listitem_product_2_insurances_row, parent, false);

            holder.mTvName1 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_1_tv_name);
            holder.mIbHelp1 = (ImageButton) convertView.findViewById(R.id.listitem_product_2_insurances_row_1_ib_help);
            holder.mTvDescription1 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_1_tv_description);
            holder.mTvPriceStrike1 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_1_tv_price_strike);
            holder.mTvPriceStartingFrom1 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_1_tv_price_starting_from);
            holder.mTvPrice1 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_1_tv_price);
            holder.mTvPriceEcotax1 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_1_tv_price_ecotax);
            holder.mTvPricePerPeriod1 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_1_tv_price_per_month);
            holder.mBtnAddToBasket1 = (Button) convertView.findViewById(R.id.listitem_product_2_insurances_row_1_btn_addtobasket);
            holder.mVSeparator = convertView.findViewById(R.id.listitem_product_2_insurances_row_separator);
            holder.mRlInsurance2 = (RelativeLayout) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_rl_insurance);
            holder.mTvName2 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_tv_name);
            holder.mIbHelp2 = (ImageButton) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_ib_help);
            holder.mTvDescription2 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_tv_description);
            holder.mTvPriceStrike2 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_tv_price_strike);
            holder.mTvPriceStartingFrom2 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_tv_price_starting_from);
            holder.mTvPrice2 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_tv_price);
            holder.mTvPriceEcotax2 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_tv_price_ecotax);
            holder.mTvPricePerPeriod2 = (TextView) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_tv_price_per_month);
            holder.mBtnAddToBasket2 = (Button) convertView.findViewById(R.id.listitem_product_2_insurances_row_2_btn_addtobasket);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // holder is assigned in two branches and so is not effectively final; the anonymous
        // listeners capture this copy instead.
        final ViewHolder2 finalHolder = holder;

        if (insuranceProduct1 != null) {
            // A missing name clears the text, so a recycled row does not keep the previous
            // product's name.
            if (!StringUtils.isNullOrEmpty(insuranceProduct1.getName())) {
                finalHolder.mTvName1.setText(insuranceProduct1.getName());
            } else {
                finalHolder.mTvName1.setText("");
            }

            // Set again on each bind, replacing any listener left from the row's previous use.
            finalHolder.mIbHelp1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = ConfigHelper.getWebviewUrl(ConfigUrl.Insurances);
                    TabletWebViewDialogFragment webViewDialogFragment = TabletWebViewDialogFragment.newInstance(url);
                    webViewDialogFragment.show(((CDiscountTabletBaseActivity) activity).getSupportFragmentManager(),
                            TabletWebViewDialogFragment.TAG);
                }
            });

            // Prix des assurances
            holder.mTvPrice1.setText("");
            // Both price views are reset first, so a product that fails the checks below shows no
            // price rather than a stale one.
            holder.mTvPricePerPeriod1.setVisibility(View.GONE);
            // A price is shown only for a non-negative monthly price and a positive duration. A
            // monthly price of 5 over 24 months shows a total of 120, and a monthly price of 0
            // shows the free label. A negative price or a zero duration leaves the price blank.
            // The inner check repeats the first condition.
            if (insuranceProduct1.getPricePerMonth() > -1 && insuranceProduct1.getInsuranceWarrantyDuration() > 0) {

                if (insuranceProduct1.getPricePerMonth() > -1) {
                    if (insuranceProduct1.getPricePerMonth() != 0) {
                        holder.mTvPrice1.setText(CDiscountUtils.getSpannedFormattedPrice(insuranceProduct1.getPricePerMonth() * insuranceProduct1.getInsuranceWarrantyDuration()));
                    } else {
                        holder.mTvPrice1.setText(R.string.product_price_free);
                    }
                }

                // The monthly line appears only for a paid product. The duration, cast to int, is
                // the month offset passed to DateTimeUtils for the end date, and the resource
                // string receives the monthly price and that date.
                if (insuranceProduct1.getInsuranceWarrantyDuration() != 0 && insuranceProduct1.getPricePerMonth() != 0) {
                    String formattedEndDate = DateTimeUtils.getDateTimeMonthFromNow((int) insuranceProduct1.getInsuranceWarrantyDuration());

                    holder.mTvPricePerPeriod1.setText(
                            String.format(
                                    context.getResources().getString(R.string.product_price_per_period),
                                    CDiscountUtils.getSimplePrice(insuranceProduct1.getPricePerMonth()),
                                    formattedEndDate)
                    );

                    holder.mTvPricePerPeriod1.setVisibility(View.VISIBLE);
                }

            }

            // The initial button state comes from List.contains, that is from equals against the
            // basket list. clickOnAddToBasket later reads the selected flag, not the list, to
            // choose between adding and removing.
            if (insuranceProductInBasketList.contains(insuranceProduct1)) {
                finalHolder.mBtnAddToBasket1.setSelected(true);
                finalHolder.mBtnAddToBasket1.setText(R.string.product_button_added);
            } else {
                finalHolder.mBtnAddToBasket1.setSelected(false);
                finalHolder.mBtnAddToBasket1.setText(R.string.product_button_add);
            }

            // Listener du bouton ajouter au panier
            finalHolder.mBtnAddToBasket1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this half's button, so the toggle updates only this half.
                    clickOnAddToBasket(finalHolder.mBtnAddToBasket1, insuranceProduct1);
                }
            });
        }

        if (insuranceProduct2 != null) {
            // Made visible again because a recycled row may have had them hidden when it was a
            // single-product last row.
            finalHolder.mVSeparator.setVisibility(View.VISIBLE);
            finalHolder.mRlInsurance2.setVisibility(View.VISIBLE);

            if (!StringUtils.isNullOrEmpty(insuranceProduct2.getName())) {
                finalHolder.mTvName2.setText(insuranceProduct2.getName());
            } else {
                finalHolder.mTvName2.setText("");
            }

            finalHolder.mIbHelp2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = ConfigHelper.getWebviewUrl(ConfigUrl.Insurances);
                    TabletWebViewDialogFragment webViewDialogFragment = TabletWebViewDialogFragment.newInstance(url);
                    webViewDialogFragment.show(((CDiscountTabletBaseActivity) activity).getSupportFragmentManager(),
                            TabletWebViewDialogFragment.TAG);
                }
            });

            // Prix des assurances
            holder.mTvPrice2.setText("");
            holder.mTvPricePerPeriod2.setVisibility(View.GONE);
            // Same price rules as for the first half.
            if (insuranceProduct2.getPricePerMonth() > -1 && insuranceProduct2.getInsuranceWarrantyDuration() > 0) {

                if (insuranceProduct2.getPricePerMonth() > -1) {
                    if (insuranceProduct2.getPricePerMonth() != 0) {
                        holder.mTvPrice2.setText(CDiscountUtils.getSpannedFormattedPrice(insuranceProduct2.getPricePerMonth() * insuranceProduct2.getInsuranceWarrantyDuration()));
                    } else {
                        holder.mTvPrice2.setText(R.string.product_price_free);
                    }
                }

                if (insuranceProduct2.getInsuranceWarrantyDuration() != 0 && insuranceProduct2.getPricePerMonth() != 0) {
                    String formattedEndDate = DateTimeUtils.getDateTimeMonthFromNow((int) insuranceProduct2.getInsuranceWarrantyDuration());

                    holder.mTvPricePerPeriod2.setText(
                            String.format(
                                    context.getResources().getString(R.string.product_price_per_period),
                                    CDiscountUtils.getSimplePrice(insuranceProduct2.getPricePerMonth()),
                                    formattedEndDate)
                    );

                    holder.mTvPricePerPeriod2.setVisibility(View.VISIBLE);
                }
            }

            // Same basket-state rule as for the first half.
            if (insuranceProductInBasketList.contains(insuranceProduct2)) {
                finalHolder.mBtnAddToBasket2.setSelected(true);
                finalHolder.mBtnAddToBasket2.setText(R.string.product_button_added);
            } else {
                finalHolder.mBtnAddToBasket2.setSelected(false);
                finalHolder.mBtnAddToBasket2.setText(R.string.product_button_add);
            }

            // Listener du bouton ajouter au panier
            finalHolder.mBtnAddToBasket2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOnAddToBasket(finalHolder.mBtnAddToBasket2, insuranceProduct2);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the second half's space reserved in the layout,
            // while hiding whatever content a recycled row left there.
            finalHolder.mVSeparator.setVisibility(View.INVISIBLE);
            finalHolder.mRlInsurance2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Toggles basket membership, using the button's selected flag as the current state. When the
     * button is not selected, the product is added and the button is marked as added. In the
     * return-add-product flow the add call also carries the parent product, its product and
     * variant ids and its current offer, with origin ReturnAddProduct; otherwise it passes an
     * AccessorySample. When the button is already selected, the product is removed and the button
     * reset, but only outside that flow; inside it, a second tap does nothing.
     */
    private void clickOnAddToBasket(Button btnAddToBasket, InsuranceWarrantyProduct insuranceProduct) {
        // Built on every click, because both the plain add and the removal use it.
        AccessorySample accessorySample = new AccessorySample(insuranceProduct, insuranceProduct.getProductId(), null);

        if (!btnAddToBasket.isSelected()) {

            if (mIsFromReturnAddProduct) {
                ProductVariantItem item = parentProductVariantContext.getProductVariantItem();

                // The offer id falls back to null when the parent item has no current offer, while
                // the offer itself is passed as is.
                Long currentOfferId = item.getCurrentOffer() != null ? item.getCurrentOffer().getOfferId() : null;

                ((CDiscountBaseActivity) context).addAssociatedProductToBasket(insuranceProduct, insuranceProduct.getProductId(), null,
                        parentProductVariantContext.getFullProduct(), item.getProductId(), item.getVariantId(),
                        item.getCurrentOffer(), currentOfferId, OmnitureOriginEnum.ReturnAddProduct);
            } else {
                ((CDiscountBaseActivity) context).addAssociatedProductToBasket(accessorySample);
            }

            btnAddToBasket.setSelected(true);
            btnAddToBasket.setText(R.string.product_button_added);
        } else {
            if (!mIsFromReturnAddProduct) {
                ((CDiscountBaseActivity) context).removeAssociatedProductToBasket(accessorySample);
                btnAddToBasket.setSelected(false);
                btnAddToBasket.setText(R.string.product_button_add);
            }
        }
    }

    /**
     * Views of one row: fields ending in 1 belong to the first product, and those ending in 2 to
     * the second, which sits in mRlInsurance2 after mVSeparator.
     */
    public static class ViewHolder2 {
        TextView mTvName1;
        TextView mTvDescription1;
        TextView mTvPriceStrike1;
        TextView mTvPriceStartingFrom1;
        TextView mTvPrice1;
        TextView mTvPriceEcotax1;
        TextView mTvPricePerPeriod1;
        Button mBtnAddToBasket1;
        View mVSeparator;
        RelativeLayout mRlInsurance2;
        TextView mTvName2;
        TextView mTvDescription2;
        TextView mTvPriceStrike2;
        TextView mTvPriceStartingFrom2;
        TextView mTvPrice2;
        TextView mTvPriceEcotax2;
        TextView mTvPricePerPeriod2;
        Button mBtnAddToBasket2;
        ImageButton mIbHelp1;
        ImageButton mIbHelp2;
    }
}
