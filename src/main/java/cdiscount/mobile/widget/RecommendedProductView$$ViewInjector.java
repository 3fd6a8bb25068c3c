/*
 * Butter Knife view binder for RecommendedProductView: inject looks up the title, the horizontal
 * list and the progress container by id in the source and stores each in the target's field, and
 * reset clears those fields. The host must have inflated a layout with all three ids before inject
 * runs.
 */
package cdiscount.mobile.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

import org.lucasr.twowayview.TwoWayView;

public class RecommendedProductView$$ViewInjector<T extends RecommendedProductView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field in that
    // error; castView then checks the view against the field's type.
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.twListView1, "field 'mTwoWayListView'");
    target.mTwoWayListView = (TwoWayView) finder.castView(view, R.id.twListView1, "field 'mTwoWayListView'");
    view = (View) finder.findRequiredView(source, R.id.progressContainer, "field 'mTwoWayListViewProgress'");
    target.mTwoWayListViewProgress = (LinearLayout) finder.castView(view, R.id.progressContainer, "field 'mTwoWayListViewProgress'");
  }

  /**
   * Only drops the references so that the target no longer holds on to the inflated views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.mTwoWayListView = null;
    target.mTwoWayListViewProgress = null;
  }
}
