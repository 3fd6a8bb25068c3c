/*
 * Binds the fragment's two views from a layout root: inject looks up each view by id and casts it
 * into its field, and reset sets both fields back to null.
 */
package cdiscount.mobile.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import cdiscount.mobile.R;
import cdiscount.mobile.widget.TabletHomeFooterConditions;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class TabletHomeFragment$$ViewInjector<T extends TabletHomeFragment> implements ButterKnife.Injector<T> {
  /**
   * The field name is given as the description with each lookup and cast, so a missing or wrongly
   * typed view can be reported against that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list_view, "field 'productContainer'");
    target.productContainer = (GridViewWithHeaderAndFooter) finder.castView(view, R.id.list_view, "field 'productContainer'");
    view = (View) finder.findRequiredView(source, R.id.homeFooterCondition, "field 'homeFooterCondition'");
    target.homeFooterCondition = (TabletHomeFooterConditions) finder.castView(view, R.id.homeFooterCondition, "field 'homeFooterCondition'");
  }

  /**
   * Once reset runs, the fragment no longer holds references to the views.
   */
  @Override public void reset(T target) {
    target.productContainer = null;
    target.homeFooterCondition = null;
  }
}
