/*
 * Extends ProductAVolonteView for tablets, built for one Product whose related eligible product
 * supplies the subscription id, URL and monthly price. Construction routes the close, subscribe
 * and conditions clicks to this view's onClick. It also marks the product as added when the local
 * shopping cart already holds a line for that eligible product. onClick casts the view's context
 * to CDiscountBaseActivity, ActionBarActivity and CDiscountTabletBaseActivity, so the view must be
 * created by an activity that is all of these.
 */
package cdiscount.mobile.widget.product;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.busevents.EventFilter;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

public class TabletProductAVolonteView extends ProductAVolonteView {

    public static final String TAG = TabletProductAVolonteView.class.getSimpleName();
    private final View mBtnClose;
    private Product currentProduct;

    public TabletProductAVolonteView(Context context, AttributeSet attrs, Product currentProduct) {
        super(context, attrs);

        this.currentProduct = currentProduct;
        mBtnClose = findViewById(R.id.product_a_volonte_btn_close);
        mBtnClose.setOnClickListener(this);
        mBtnSubscribe.setOnClickListener(this);
        mBtnConditions.setOnClickListener(this);

        ShoppingCartLineInput lineItem = null;
        // Without a local cart, lineItem stays null and the view starts in the not-added state.
        if(ShoppingCartHelper.getLocalShoppingCart() != null){
            lineItem = ShoppingCartHelper.findLineByProductId(
                    ShoppingCartHelper.getLocalShoppingCart().getLineItemList(),
                    currentProduct.getRelatedProducts().getEligibleProduct().getProductId(),
                    null,
                    null,
                    null);
        }
        if (lineItem != null){
            this.setProductIsAdded(true);
        }
        // These values back the subscriptionId, subscriptionUrl and subscriptionPrice fields used
        // by bindDescription and onClick.
        setSubcriptionProperties(
                currentProduct.getRelatedProducts().getEligibleProduct().getProductId(),
                currentProduct.getRelatedProducts().getEligibleProduct().getUrl(),
                currentProduct.getRelatedProducts().getEligibleProduct().getPricePerMonth());
    }

    @Override
    public void bindDescription() {
        // The monthly price is cast to int before formatting, so any fractional part is dropped; a
        // price of 9.99 would appear as 9.
        final SpannableStringBuilder ssbTitle = new SpannableStringBuilder(Html.fromHtml(mContext.getString(R.string.product_subscription_title_format, (int)subscriptionPrice)));
        mTvTitle.setText(ssbTitle);

        // The description is set only when the layout has a description view and the eligible
        // product's description is non-empty; otherwise the view keeps its current text.
        if(mTvDecription != null && !TextUtils.isEmpty(currentProduct.getRelatedProducts().getEligibleProduct().getDescription())){
            final SpannableStringBuilder ssb = new SpannableStringBuilder(currentProduct.getRelatedProducts().getEligibleProduct().getDescription());
            addImageSpan(ssb);
            mTvDecription.setText(ssb);
        }
    }

    /**
     * Click listener
     */
    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the inherited fields. Subscribing marks the view
        // as added before the activity fetches the full product and adds it to the basket.
        if(v == mBtnSubscribe) {
            this.setProductIsAdded(true);
            ((CDiscountBaseActivity) mContext).getFullProductThenAddToBasket(this.subscriptionId, OmnitureOriginEnum.Product, mBtnSubscribe);
        } else if(v == mBtnConditions) {
            ((ActionBarActivity)mContext).getSupportActionBar().show();
            ((CDiscountTabletBaseActivity) mContext).showDialogWebView(this.subscriptionUrl);
        } else if(v == mBtnClose){
            // Closing goes through the application event bus, with no direct call on the host.
            CDiscountApplication.getEventBus().post(new EventFilter(EventFilter.EventFilterAction.backSubCategories));
        }
    }
}
