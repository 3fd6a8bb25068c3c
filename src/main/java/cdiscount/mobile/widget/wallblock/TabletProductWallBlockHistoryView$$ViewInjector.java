/*
 * Extends the base injector to bind rlBtAddProduct of TabletProductWallBlockHistoryView, which the
 * layout must contain, and sends its clicks to onClickAddProduct through a listener that filters
 * out repeated clicks in quick succession. reset clears the base fields through super and then
 * clears this field.
 */
package cdiscount.mobile.widget.wallblock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cdiscount.mobile.R;

public class TabletProductWallBlockHistoryView$$ViewInjector<T extends TabletProductWallBlockHistoryView> extends BaseWallBlockView$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rlBtAddProduct, "field 'rlBtAddProduct' and method 'onClickAddProduct'");
    target.rlBtAddProduct = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickAddProduct();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.rlBtAddProduct = null;
  }
}
