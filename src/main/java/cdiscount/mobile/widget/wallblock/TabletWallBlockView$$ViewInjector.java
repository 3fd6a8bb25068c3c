/*
 * Extends the base injector of TabletWallBlockView with an optional add-to-basket button: if the
 * layout contains rlBtAddProduct, its clicks go to onAddToBasket through a debouncing listener,
 * and otherwise nothing is bound. No field holds that view, so reset only delegates to the base.
 */
package cdiscount.mobile.widget.wallblock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cdiscount.mobile.R;

public class TabletWallBlockView$$ViewInjector<T extends TabletWallBlockView> extends BaseWallBlockView$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.rlBtAddProduct, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onAddToBasket();
          }
        });
    }
  }

  @Override public void reset(T target) {
    super.reset(target);

  }
}
