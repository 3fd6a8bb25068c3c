/*
 * Lists shipping options in a table. It inflates view_shipping_detail into this LinearLayout and
 * injects the table and close button. It then adds one TabletProductShippingDetailRowView per
 * Shipping, in list order. The close button posts a backSubCategories event on the application
 * event bus.
 */
package cdiscount.mobile.widget.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.busevents.EventFilter;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Shipping;

import java.util.List;

public class TabletProductShippingDetailView extends LinearLayout {

    //#region >> Fields
    public static final String TAG = TabletProductShippingDetailView.class.getSimpleName();

    @InjectView(R.id.product_shipping_detail_tl_table) protected TableLayout mTblShippingList;
    @InjectView(R.id.product_shipping_detail_btn_close) protected View mBtnClose;

    //#region >> Constructor
    public TabletProductShippingDetailView(Context context, AttributeSet attrs, List<Shipping> shippingList) {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootview = inflater.inflate(R.layout.view_shipping_detail, this, true);
        // The table field is set only by this injection, so it has to come before
        // bindShippingList.
        ButterKnife.inject(this, rootview);

        this.bindShippingList(shippingList);
    }
    //#endregion

    //#region >> View population

    private void bindShippingList(List<Shipping> shippingList) {
        // Rows are appended after any rows the layout already has; an empty list adds none. Each
        // row formats its own Shipping when it is built.
        for(Shipping shipping : shippingList){
            final TabletProductShippingDetailRowView shippingDetailRowView = new TabletProductShippingDetailRowView(this.getContext(), null, shipping);
            mTblShippingList.addView(shippingDetailRowView);
        }
    }
    //#endregion

    /**
     * Close button click listener
     */
    @OnClick(R.id.product_shipping_detail_btn_close)
    public void onClickClose(){
        // The close action is broadcast as a bus event, so whichever component listens for
        // backSubCategories decides what closing does.
        CDiscountApplication.getEventBus().post(new EventFilter(EventFilter.EventFilterAction.backSubCategories));
    }
}
