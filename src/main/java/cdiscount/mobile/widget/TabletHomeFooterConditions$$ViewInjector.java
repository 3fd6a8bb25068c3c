/*
 * Butter Knife binder for TabletHomeFooterConditions: inject finds the container, the title and
 * the legal-mentions text by id and stores each in the target's field, and reset nulls them. A
 * missing id makes findRequiredView throw an exception that names the field.
 */
package cdiscount.mobile.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class TabletHomeFooterConditions$$ViewInjector<T extends TabletHomeFooterConditions> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.mainContainer, "field 'mainContainer'");
    // The container field is a plain View, so it is assigned without castView.
    target.mainContainer = view;
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.home_tv_legal_mentions, "field 'tvHomeLegalMention'");
    target.tvHomeLegalMention = (TextView) finder.castView(view, R.id.home_tv_legal_mentions, "field 'tvHomeLegalMention'");
  }

  @Override public void reset(T target) {
    target.mainContainer = null;
    target.tvTitle = null;
    target.tvHomeLegalMention = null;
  }
}
