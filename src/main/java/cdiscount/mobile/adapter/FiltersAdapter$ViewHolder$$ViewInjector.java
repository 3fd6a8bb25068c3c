/*
 * Binds the five view fields of FiltersAdapter.ViewHolder from a source view by resource ID
 * through the ButterKnife Finder, and sets them back to null in reset.
 */
package cdiscount.mobile.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class FiltersAdapter$ViewHolder$$ViewInjector<T extends FiltersAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the ID is absent; castView
        // then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.listitem_tablet_filter_order_by_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.listitem_tablet_filter_order_by_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.listitem_tablet_filter_order_by_number, "field 'mTvNumber'");
        target.mTvNumber = finder.castView(view, R.id.listitem_tablet_filter_order_by_number, "field 'mTvNumber'");
        view = finder.findRequiredView(source, R.id.listitem_tablet_filter_selected_categories, "field 'mTvSelectedCategories'");
        target.mTvSelectedCategories = finder.castView(view, R.id.listitem_tablet_filter_selected_categories, "field 'mTvSelectedCategories'");
        view = finder.findRequiredView(source, R.id.listitem_tablet_filter_order_by_checkbox, "field 'mCbCheckbox'");
        target.mCbCheckbox = finder.castView(view, R.id.listitem_tablet_filter_order_by_checkbox, "field 'mCbCheckbox'");
        // mBtnMore is declared as a plain View, so it is assigned without a cast.
        view = finder.findRequiredView(source, R.id.listitem_tablet_filter_order_by_more_button, "field 'mBtnMore'");
        target.mBtnMore = view;
    }

    /**
     * Nulls every bound field so the holder no longer references the row's views.
     */
    @Override public void reset(T target) {
        target.mTvName = null;
        target.mTvNumber = null;
        target.mTvSelectedCategories = null;
        target.mCbCheckbox = null;
        target.mBtnMore = null;
    }
}
