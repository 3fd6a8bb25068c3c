/*
 * Binds the five child views of TabletBasketHeaderView to its package-private fields for
 * ButterKnife. inject looks up each view by id in the source as a required view, then casts it to
 * the field type. The quoted text names the target field for error messages. reset sets all five
 * fields back to null.
 */
package cdiscount.mobile.fragment.basket;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class TabletBasketHeaderView$$ViewInjector<T extends TabletBasketHeaderView> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so the header layout must contain all five ids for binding to
   * succeed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.header_basket_tv_totalarticlecount, "field 'tvBasketArticle'");
    target.tvBasketArticle = (TextView) finder.castView(view, R.id.header_basket_tv_totalarticlecount, "field 'tvBasketArticle'");
    view = (View) finder.findRequiredView(source, R.id.header_basket_tv_totalamount, "field 'tvTotalAmount'");
    target.tvTotalAmount = (TextView) finder.castView(view, R.id.header_basket_tv_totalamount, "field 'tvTotalAmount'");
    view = (View) finder.findRequiredView(source, R.id.header_basket_tv_ecopart, "field 'tvEcoPart'");
    target.tvEcoPart = (TextView) finder.castView(view, R.id.header_basket_tv_ecopart, "field 'tvEcoPart'");
    view = (View) finder.findRequiredView(source, R.id.header_basket_btn_proceedcheckout, "field 'btCheckout'");
    target.btCheckout = (Button) finder.castView(view, R.id.header_basket_btn_proceedcheckout, "field 'btCheckout'");
    view = (View) finder.findRequiredView(source, R.id.header_basket_tv_savings_flag, "field 'tvSaving'");
    target.tvSaving = (TextView) finder.castView(view, R.id.header_basket_tv_savings_flag, "field 'tvSaving'");
  }

  /**
   * Clears exactly the fields that inject set, so the target keeps no views after a reset.
   */
  @Override public void reset(T target) {
    target.tvBasketArticle = null;
    target.tvTotalAmount = null;
    target.tvEcoPart = null;
    target.btCheckout = null;
    target.tvSaving = null;
  }
}
