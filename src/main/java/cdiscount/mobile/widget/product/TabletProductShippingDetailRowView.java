/*
 * Shows one shipping option as a table row. It inflates view_shipping_detail_row into itself and
 * lets ButterKnife inject the three TextViews. It then writes the option's name, price and
 * additional charges.
 */
package cdiscount.mobile.widget.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Shipping;
import cdiscount.mobile.utils.CDiscountUtils;

public class TabletProductShippingDetailRowView extends TableRow {

    //#region >> Fields
    public static final String TAG = TabletProductShippingDetailRowView.class.getSimpleName();

    @InjectView(R.id.product_shipping_detail_row_mode) protected TextView mTvMode;
    @InjectView(R.id.product_shipping_detail_row_price) protected TextView mTvPrice;
    @InjectView(R.id.product_shipping_detail_row_additional_price) protected TextView mTvAdditionalPrice;

    //#region >> Constructor
    public TabletProductShippingDetailRowView(Context context, AttributeSet attrs, Shipping shipping) {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootview = inflater.inflate(R.layout.view_shipping_detail_row, this, true);
        // Injection must run before bindShipping, because the TextView fields are null until it
        // does.
        ButterKnife.inject(this, rootview);

        this.bindShipping(shipping);
    }
    //#endregion

    //#region >> View population

    private void bindShipping(Shipping shipping) {
        mTvMode.setText(shipping.getName());
        // Only a positive price is written. A price of 0, for example, leaves mTvPrice with
        // whatever text the layout gives it; the additional charges follow the same rule.
        if(shipping.getPrice() > 0){
            mTvPrice.setText(CDiscountUtils.getSimplePrice(shipping.getPrice()));
        }
        if(shipping.getAdditionalShippingCharges() > 0){
            mTvAdditionalPrice.setText(CDiscountUtils.getSimplePrice(shipping.getAdditionalShippingCharges()));
        }
    }
    //#endregion
}
