/*
 * Binds the layout's drawer_layout view into the target's mDrawerLayout field through ButterKnife.
 * inject fails if that view is missing or is not a DrawerLayout, and reset sets the field back to
 * null.
 */
package cdiscount.mobile.activity.base;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class CDiscountTabletBaseActivity$$ViewInjector<T extends CDiscountTabletBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
  }

  @Override public void reset(T target) {
    target.mDrawerLayout = null;
  }
}
