/*
 * Butter Knife binder for TabletCatalogHeaderFilterView: inject finds the separator, the clickable
 * filter row, the count badge, the name label and the arrow icon by id and stores each in the
 * matching field of the target. It also connects the row's clicks to the target's onClickFilter,
 * and reset clears all five fields.
 */
package cdiscount.mobile.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cdiscount.mobile.R;

public class TabletCatalogHeaderFilterView$$ViewInjector<T extends TabletCatalogHeaderFilterView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The separator field is a plain View, so the view is stored without castView.
    view = (View) finder.findRequiredView(source, R.id.header_filter_separator, "field 'mViewSeparator'");
    target.mViewSeparator = view;
    // The quoted description covers both the field and the click method that depend on this id,
    // and it appears in the error if the id is missing.
    view = (View) finder.findRequiredView(source, R.id.header_filter_rl_main, "field 'mLlFilter' and method 'onClickFilter'");
    target.mLlFilter = (LinearLayout) finder.castView(view, R.id.header_filter_rl_main, "field 'mLlFilter'");
    // The debouncing listener drops a click that comes too soon after the previous one, so a
    // double tap cannot open the filter frame twice; the click is delegated to
    // target.onClickFilter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickFilter();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.header_filter_tv_count, "field 'mTvCount'");
    target.mTvCount = (TextView) finder.castView(view, R.id.header_filter_tv_count, "field 'mTvCount'");
    view = (View) finder.findRequiredView(source, R.id.header_filter_tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.header_filter_tv_name, "field 'mTvName'");
    view = (View) finder.findRequiredView(source, R.id.header_filter_iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = (ImageView) finder.castView(view, R.id.header_filter_iv_arrow, "field 'mIvArrow'");
  }

  /**
   * Only the view fields are cleared; the click listener stays attached to the view.
   */
  @Override public void reset(T target) {
    target.mViewSeparator = null;
    target.mLlFilter = null;
    target.mTvCount = null;
    target.mTvName = null;
    target.mIvArrow = null;
  }
}
