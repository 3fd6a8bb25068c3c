/*
 * Binds the close button of the tablet edge dialog: after the parent binds its views, the required
 * ivClose view gets a debounced listener that calls the target's onClickClose.
 */
package cdiscount.mobile.fragment.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cdiscount.mobile.R;

public class CDiscountBaseTabletWithEdgesDialogFragment$$ViewInjector<T extends CDiscountBaseTabletWithEdgesDialogFragment> extends CDiscountBaseTabletDialogFragment$$ViewInjector<T> {
   @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      // Runs first so the parent's bindings exist before this subclass adds its own.
      super.inject(finder, target, source);

      View view;
      // findRequiredView fails with this description when ivClose is absent from the layout.
      view = finder.findRequiredView(source, R.id.ivClose, "method 'onClickClose'");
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
      super.reset(target);

   }
}
