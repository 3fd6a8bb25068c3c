/*
 * Binds the shipping table and close button of a shipping detail view. Clicks on the close button
 * are routed to its onClickClose method; reset clears both fields.
 */
package cdiscount.mobile.widget.product;

import android.view.View;
import android.widget.TableLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cdiscount.mobile.R;

/**
 * * Generated class from Butter Knife. Do not modify!
 */
public class TabletProductShippingDetailView$$ViewInjector<T extends cdiscount.mobile.widget.product.TabletProductShippingDetailView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.product_shipping_detail_tl_table, "field 'mTblShippingList'");
    target.mTblShippingList = (TableLayout) finder.castView(view, R.id.product_shipping_detail_tl_table, "field 'mTblShippingList'");
    // The close button is looked up as required and is stored as a plain View, since only its
    // clicks are used.
    view = (View) finder.findRequiredView(source, R.id.product_shipping_detail_btn_close, "field 'mBtnClose' and method 'onClickClose'");
    target.mBtnClose = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickClose();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTblShippingList = null;
    target.mBtnClose = null;
  }
}
