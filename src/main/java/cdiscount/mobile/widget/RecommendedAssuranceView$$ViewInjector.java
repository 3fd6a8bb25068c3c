/*
 * Binds three views of a RecommendedAssuranceView to its fields by resource id, and unbinds them
 * again.
 */
package cdiscount.mobile.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class RecommendedAssuranceView$$ViewInjector<T extends RecommendedAssuranceView> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is missing; castView then casts
   * the found view to the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_recommended_insurances_tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.view_recommended_insurances_tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.view_recommended_insurances_ll_container, "field 'mLlListContainer'");
    target.mLlListContainer = finder.castView(view, R.id.view_recommended_insurances_ll_container, "field 'mLlListContainer'");
    view = finder.findRequiredView(source, R.id.progressContainer, "field 'mTwoWayListViewProgress'");
    target.mTwoWayListViewProgress = finder.castView(view, R.id.progressContainer, "field 'mTwoWayListViewProgress'");
  }

  /**
   * Nulls the three fields so the target no longer holds its views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.mLlListContainer = null;
    target.mTwoWayListViewProgress = null;
  }
}
