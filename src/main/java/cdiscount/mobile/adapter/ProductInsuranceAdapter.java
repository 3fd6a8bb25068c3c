/*
 * Turns insurance and warranty offers into list rows showing a name, a description, a total price,
 * a monthly price with an end date, an add-to-basket toggle and an optional border. getView
 * inflates a row or reuses a recycled one through its ViewHolder tag, then
 * loadInsuranceProductIntoView fills every widget from the product. The inherited
 * insuranceProductInBasketList is shared by rendering and clicking: rendering checks it to set the
 * button state, and the click listener adds to it or removes from it. In return-add-product mode,
 * adding goes through the parent variant context, and a click on an already-added product does
 * nothing.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.models.Custom.AccessorySample;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Custom.ProductVariantItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.InsuranceWarrantyProduct;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class ProductInsuranceAdapter extends BaseProductInsuranceAdapter
{
    // Private properties
    private static final String TAG = ProductInsuranceAdapter.class.getSimpleName();

    // Constructors
    public ProductInsuranceAdapter(Context context, List<InsuranceWarrantyProduct> insuranceProductList, List<InsuranceWarrantyProduct> insuranceProductInBasketList, ProductVariantContext parentProductVariantContext, Boolean isFromReturnAddProduct)
    {
        super(context, insuranceProductList, insuranceProductInBasketList, parentProductVariantContext, isFromReturnAddProduct);
    }

    /**
     * Get view. Transform non-null InsuranceWarrantyProduct into view
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Current insurance product
        final InsuranceWarrantyProduct insuranceProduct = (InsuranceWarrantyProduct) mData.get(position);
        // The context is cast to Activity here and to CDiscountBaseActivity below, so the adapter
        // must be built with such an activity, or getView throws ClassCastException.
        final Activity activity = (Activity) context;

        // finalHolder is the same object as holder; it exists only as a final reference that the
        // anonymous click listener can capture.
        final ViewHolder holder, finalHolder;

        // A row is inflated only when no recycled view is offered; the holder stored in the tag
        // lets recycled rows skip every findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            if (UIUtils.isTablet(context)) {
                convertView = mInflater.inflate(R.layout.listitem_product_insurance_row_tablet, null);
                // Tablet rows get full width and a fixed height of 300, given in pixels as
                // LayoutParams expects, set through TwoWayView's own layout params.
                convertView.setLayoutParams(new TwoWayView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            } else {
                convertView = mInflater.inflate(R.layout.listitem_product_insurance_row, null);
            }

            holder.tvProductName = (TextView) convertView.findViewById(R.id.listitem_product_insurance_tv_title);
            holder.tvProductDescription = (TextView) convertView.findViewById(R.id.listitem_product_insurance_tv_description);
            holder.tvProductPrice = (TextView) convertView.findViewById(R.id.listitem_product_insurance_tv_price);
            holder.tvProductPriceStrike = (TextView) convertView.findViewById(R.id.listitem_product_insurance_tv_price_strike);
            holder.tvProductPricePerPeriod = (TextView) convertView.findViewById(R.id.listitem_product_insurance_tv_price_per_period);
            holder.tvProductEcoTax = (TextView) convertView.findViewById(R.id.listitem_product_insurance_tv_price_ecotax);
            holder.btnProductAddToBasket = (Button)convertView.findViewById(R.id.listitem_product_insurance_ib_addtobasket_insurance);
            holder.viewBorder = convertView.findViewById(R.id.listitem_product_insurance_view_border);

            convertView.setTag(holder);
        }
        else {
            // A recycled view must come from this adapter, since its tag is cast back to this
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        finalHolder = holder;

        // A null item leaves a recycled row as it was, so it still shows the previous product's
        // content.
        if (insuranceProduct != null) {
            // Load insurance product into view
            loadInsuranceProductIntoView(insuranceProduct, (CDiscountBaseActivity) activity, holder, finalHolder);
        }

        return convertView;
    }

    private void loadInsuranceProductIntoView(final InsuranceWarrantyProduct insuranceProduct, final CDiscountBaseActivity activity, ViewHolder holder, final ViewHolder finalHolder) {
        // Product name
        holder.tvProductName.setText(StringUtils.isNullOrEmpty(insuranceProduct.getName()) ? "" : insuranceProduct.getName());

        // Description
        if (!TextUtils.isEmpty(insuranceProduct.getDescription())) {
            holder.tvProductDescription.setText(insuranceProduct.getDescription());
            holder.tvProductDescription.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared and the view collapsed so that a recycled row does not show the
            // description of an earlier product.
            holder.tvProductDescription.setText(null);
            holder.tvProductDescription.setVisibility(View.GONE);
        }

        // Price
        holder.tvProductPrice.setText("");
        // Price and per-period text are reset first because rows are recycled; if the condition
        // below fails, the price stays blank and the monthly line stays hidden.
        holder.tvProductPricePerPeriod.setVisibility(View.GONE);
        // A total price is shown only for a monthly price above -1 and a duration above 0.
        if (insuranceProduct.getPricePerMonth() > -1 && insuranceProduct.getInsuranceWarrantyDuration() > 0)
        {
            // Price
            if (insuranceProduct.getPricePerMonth() > -1) {

                if (insuranceProduct.getPricePerMonth() != 0.0) {
                    // The total is the monthly price times the duration, for example 2.5 per month
                    // for 24 gives 60.0, formatted by getSpannedFormattedPrice.
                    holder.tvProductPrice.setText(CDiscountUtils.getSpannedFormattedPrice(insuranceProduct.getPricePerMonth() * insuranceProduct.getInsuranceWarrantyDuration()));
                } else {
                    // A monthly price of exactly 0 shows the free label; the per-period line below
                    // then stays hidden because it requires a non-zero monthly price.
                    holder.tvProductPrice.setText(R.string.product_price_free);
                }
            }

            // Price per period
            if (insuranceProduct.getInsuranceWarrantyDuration() != 0.0 && insuranceProduct.getPricePerMonth() != 0.0) {
                // The duration is truncated to an int before being passed, for example 24.0
                // becomes 24.
                String formattedEndDate = DateTimeUtils.getDateTimeMonthFromNow((int) insuranceProduct.getInsuranceWarrantyDuration());
                // The format string takes two arguments in this order: the simple monthly price,
                // then the formatted end date.
                holder.tvProductPricePerPeriod.setText(String.format(context.getResources().getString(R.string.product_price_per_period), CDiscountUtils.getSimplePrice(insuranceProduct.getPricePerMonth()), formattedEndDate));
                holder.tvProductPricePerPeriod.setVisibility(View.VISIBLE);

            }
        }

        //Gestion affichage du bouton ajout au panier
        if(!mShowAddToBasket){
            // When add-to-basket is disabled, the button is hidden and no listener is attached.
            holder.btnProductAddToBasket.setVisibility(View.GONE);
        }else{
            holder.btnProductAddToBasket.setVisibility(View.VISIBLE);

            // The selected state comes from membership in the shared basket list, using the
            // product's equals, so a recycled row shows the right state for its new product.
            if(insuranceProductInBasketList.contains(insuranceProduct)){
                holder.btnProductAddToBasket.setSelected(true);
                holder.btnProductAddToBasket.setText(R.string.product_button_added);
            } else {
                holder.btnProductAddToBasket.setSelected(false);
                holder.btnProductAddToBasket.setText(R.string.product_button_add);
            }
            // A new listener is set on each bind, which replaces the one a recycled row held for
            // its previous product.
            holder.btnProductAddToBasket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccessorySample accessorySample = new AccessorySample(insuranceProduct, insuranceProduct.getProductId(), null);
                    // The button's selected flag is the toggle state: not selected means add,
                    // selected means remove.
                    if (!finalHolder.btnProductAddToBasket.isSelected()) {
                        if(mIsFromReturnAddProduct){
                            ProductVariantItem item = ProductInsuranceAdapter.this.parentProductVariantContext.getProductVariantItem();
                            // The seller id is the current offer's offer id, or null when the
                            // variant has no current offer.
                            Long sellerId = item.getCurrentOffer() != null ? item.getCurrentOffer().getOfferId() : null;
                            activity.addAssociatedProductToBasket(insuranceProduct, insuranceProduct.getProductId(), null, ProductInsuranceAdapter.this.parentProductVariantContext.getFullProduct(), item.getProductId(), item.getVariantId(), item.getCurrentOffer(), sellerId, OmnitureOriginEnum.ReturnAddProduct);
                        }else{
                            activity.addAssociatedProductToBasket(accessorySample);
                        }
                        // The list and the button are updated in place without
                        // notifyDataSetChanged, so later renders of this row read the new
                        // membership.
                        insuranceProductInBasketList.add(insuranceProduct);
                        finalHolder.btnProductAddToBasket.setSelected(true);
                        finalHolder.btnProductAddToBasket.setText(R.string.product_button_added);
                    } else {
                        // In return-add-product mode, a click on a selected button leaves the
                        // basket, the list and the button unchanged.
                        if(!mIsFromReturnAddProduct){
                            activity.removeAssociatedProductToBasket(accessorySample);
                            insuranceProductInBasketList.remove(insuranceProduct);
                            finalHolder.btnProductAddToBasket.setSelected(false);
                            finalHolder.btnProductAddToBasket.setText(R.string.product_button_add);
                        }
                    }
                }
            });
        }

        // Visibility is only switched between VISIBLE and GONE; a border that is INVISIBLE matches
        // neither branch and is left as it is.
        if(mShowBorder && holder.viewBorder.getVisibility() == View.GONE){
            holder.viewBorder.setVisibility(View.VISIBLE);
        }else if(!mShowBorder && holder.viewBorder.getVisibility() == View.VISIBLE){
            holder.viewBorder.setVisibility(View.GONE);
        }
    }

    // Properties
    public static class ViewHolder {
        public TextView tvProductName;
        public TextView tvProductDescription;
        public TextView tvProductPrice;
        public TextView tvProductPriceStrike;
        public TextView tvProductPricePerPeriod;
        public TextView tvProductEcoTax;
        public Button btnProductAddToBasket;
        public View viewBorder;
    }
}
