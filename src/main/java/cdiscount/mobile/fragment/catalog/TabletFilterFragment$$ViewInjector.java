/*
 * Binds the filter fragment's three view fields to views found by id in the given source, and
 * clears them again on reset.
 */
package cdiscount.mobile.fragment.catalog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class TabletFilterFragment$$ViewInjector<T extends TabletFilterFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so a layout lacking one of these ids fails here instead of leaving
     * a null field. The summary and list views are also cast to their field types.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_tablet_filter_order_by_reset_button, "field 'mBtnReset'");
        target.mBtnReset = view;
        view = finder.findRequiredView(source, R.id.fragment_tablet_filter_order_by_summary, "field 'mTvSummary'");
        target.mTvSummary = finder.castView(view, R.id.fragment_tablet_filter_order_by_summary, "field 'mTvSummary'");
        view = finder.findRequiredView(source, R.id.fragment_tablet_filter_order_by_listview, "field 'mLlCategories'");
        target.mLlCategories = finder.castView(view, R.id.fragment_tablet_filter_order_by_listview, "field 'mLlCategories'");
    }

    @Override public void reset(T target) {
        target.mBtnReset = null;
        target.mTvSummary = null;
        target.mLlCategories = null;
    }
}
