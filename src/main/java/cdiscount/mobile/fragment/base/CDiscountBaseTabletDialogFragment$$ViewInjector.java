/*
 * ButterKnife injector that binds the ivClose view into a dialog fragment and routes its clicks to
 * onClickClose through a debouncing listener; reset releases the reference.
 */
package cdiscount.mobile.fragment.base;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cdiscount.mobile.R;

    public class CDiscountBaseTabletDialogFragment$$ViewInjector<T extends cdiscount.mobile.fragment.base.CDiscountBaseTabletDialogFragment> implements ButterKnife.Injector<T> {
        @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
            // findRequiredView fails if the view is missing, and the text names the field and
            // method in that error.
            view = finder.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClickClose'");
            target.ivClose = finder.castView(view, R.id.ivClose, "field 'ivClose'");
            // DebouncingOnClickListener ignores rapid repeat clicks, so close is not triggered
            // twice.
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override public void doClick(
                                android.view.View p0
                        ) {
                            target.onClickClose();
                        }
                    });
        }

        @Override public void reset(T target) {
            // Clearing the field lets the view hierarchy be released once the fragment's views are
            // gone.
            target.ivClose = null;
        }
    }
