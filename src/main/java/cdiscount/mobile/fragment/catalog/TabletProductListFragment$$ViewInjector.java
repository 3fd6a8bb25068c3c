/*
 * Binds the fragment's filters container: inject finds the required view with id
 * product_list_lyt_filters in the source, casts it to LinearLayout and stores it in mLlFilters,
 * and reset sets that field back to null.
 */
package cdiscount.mobile.fragment.catalog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class TabletProductListFragment$$ViewInjector<T extends cdiscount.mobile.fragment.catalog.TabletProductListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_list_lyt_filters, "field 'mLlFilters'");
    target.mLlFilters = (LinearLayout) finder.castView(view, R.id.product_list_lyt_filters, "field 'mLlFilters'");
  }

  @Override public void reset(T target) {
    target.mLlFilters = null;
  }
}
