/*
 * Binds the tlAdvertising table of TabletHomeHeaderProductView when ButterKnife.inject runs,
 * failing if the layout lacks that view, and clears the reference again on reset.
 */
package cdiscount.mobile.widget.wallblock;

import android.view.View;
import android.widget.TableLayout;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class TabletHomeHeaderProductView$$ViewInjector<T extends TabletHomeHeaderProductView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tlAdvertising, "field 'tlAdvertising'");
    target.tlAdvertising = (TableLayout) finder.castView(view, R.id.tlAdvertising, "field 'tlAdvertising'");
  }

  @Override public void reset(T target) {
    target.tlAdvertising = null;
  }
}
