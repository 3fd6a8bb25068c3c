/*
 * Binds the mode, price and additional-price TextViews of a shipping detail row to the views with
 * the matching ids, and clears them again on reset.
 */
package cdiscount.mobile.widget.product;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

/**
 * * Generated class from Butter Knife. Do not modify!
 */
public class TabletProductShippingDetailRowView$$ViewInjector<T extends cdiscount.mobile.widget.product.TabletProductShippingDetailRowView> implements ButterKnife.Injector<T> {
  /**
   * Each view is fetched as required and then cast to TextView; the field description passed along
   * identifies which field failed if a view is missing or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.product_shipping_detail_row_mode, "field 'mTvMode'");
    target.mTvMode = (TextView) finder.castView(view, R.id.product_shipping_detail_row_mode, "field 'mTvMode'");
    view = (View) finder.findRequiredView(source, R.id.product_shipping_detail_row_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) finder.castView(view, R.id.product_shipping_detail_row_price, "field 'mTvPrice'");
    view = (View) finder.findRequiredView(source, R.id.product_shipping_detail_row_additional_price, "field 'mTvAdditionalPrice'");
    target.mTvAdditionalPrice = (TextView) finder.castView(view, R.id.product_shipping_detail_row_additional_price, "field 'mTvAdditionalPrice'");
  }

  /**
   * Nulling the fields drops the row's references to its views.
   */
  @Override public void reset(T target) {
    target.mTvMode = null;
    target.mTvPrice = null;
    target.mTvAdditionalPrice = null;
  }
}
