/*
 * Finds the required tvTitle and ivIcon views by id in the given source, casts them to TextView
 * and ImageView, and stores them in the header view's fields; reset sets both fields back to null.
 */
package cdiscount.mobile.fragment.catalog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class TabletRayonHeaderView$$ViewInjector<T extends cdiscount.mobile.fragment.catalog.TabletRayonHeaderView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivIcon = null;
  }
}
