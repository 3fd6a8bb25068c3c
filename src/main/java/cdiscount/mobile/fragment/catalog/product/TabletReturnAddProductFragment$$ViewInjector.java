/*
 * Connects the views of a TabletReturnAddProductFragment to its fields and click methods. inject
 * looks up each view by id in the source, casts it to the field's type and assigns it. The
 * continue-shopping text and the see-basket button also get click listeners that call
 * onClickContinueShop and onClickSetBasket. reset sets all six view fields back to null.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cdiscount.mobile.R;

public class TabletReturnAddProductFragment$$ViewInjector<T extends TabletReturnAddProductFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.ivProduct, "field 'ivProduct'");
    target.ivProduct = finder.castView(view, R.id.ivProduct, "field 'ivProduct'");
    view = finder.findRequiredView(source, R.id.tvProductName, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tvProductName, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tvContinueShop, "field 'tvContinueShop' and method 'onClickContinueShop'");
    target.tvContinueShop = finder.castView(view, R.id.tvContinueShop, "field 'tvContinueShop'");
    // The debouncing listener ignores a second click until the main thread's next pass, so a
    // double tap runs the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClickContinueShop();
        }
      });
    view = finder.findRequiredView(source, R.id.btSeeBasket, "field 'btSeeBasket' and method 'onClickSetBasket'");
    target.btSeeBasket = finder.castView(view, R.id.btSeeBasket, "field 'btSeeBasket'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0) {
          target.onClickSetBasket();
        }
      });
    view = finder.findRequiredView(source, R.id.recommendedAssuranceView, "field 'recommendedAssuranceView'");
    target.recommendedAssuranceView = finder.castView(view, R.id.recommendedAssuranceView, "field 'recommendedAssuranceView'");
    view = finder.findRequiredView(source, R.id.recommendedProductView, "field 'recommendedProductView'");
    target.recommendedProductView = finder.castView(view, R.id.recommendedProductView, "field 'recommendedProductView'");
  }

  @Override public void reset(T target) {
    target.ivProduct = null;
    target.tvProductName = null;
    target.tvContinueShop = null;
    target.btSeeBasket = null;
    target.recommendedAssuranceView = null;
    target.recommendedProductView = null;
  }
}
