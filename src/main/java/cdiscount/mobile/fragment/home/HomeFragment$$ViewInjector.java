/*
 * Binds the home layout's views onto a HomeFragment, attaches two click handlers, and clears the
 * bindings on reset. inject looks up each id with findRequiredView, which throws when the view is
 * missing, and casts it to the field's declared type. The quoted strings only name the field or
 * method in that failure's message. reset nulls every field that inject set, but the click
 * listeners stay attached to the views.
 */
package cdiscount.mobile.fragment.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cdiscount.mobile.R;
import cdiscount.mobile.widget.NavigationHistoryView;

public class HomeFragment$$ViewInjector<T extends HomeFragment> implements ButterKnife.Injector<T> {
  /**
   * One local is reused for every lookup. For the account block, a single findRequiredView serves
   * both the field and its click handler.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_ll_advertising, "field 'mLlAdvertising'");
    target.mLlAdvertising = finder.castView(view, R.id.home_ll_advertising, "field 'mLlAdvertising'");
    view = finder.findRequiredView(source, R.id.home_vf_bomb, "field 'vfBotd'");
    target.vfBotd = finder.castView(view, R.id.home_vf_bomb, "field 'vfBotd'");
    view = finder.findRequiredView(source, R.id.home_rl_bombs, "field 'viewBombs'");
    // viewBombs is declared as a plain View, so no cast happens here; HomeFragment casts it to
    // RelativeLayout itself.
    target.viewBombs = view;
    view = finder.findRequiredView(source, R.id.home_llt_account, "field 'mLlMyAccount' and method 'onClickAccount'");
    target.mLlMyAccount = finder.castView(view, R.id.home_llt_account, "field 'mLlMyAccount'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it accepted, so a
    // fast double tap calls onClickAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.home_ll_orderinfo, "field 'mLlOrder'");
    target.mLlOrder = finder.castView(view, R.id.home_ll_orderinfo, "field 'mLlOrder'");
    view = finder.findRequiredView(source, R.id.home_ll_category, "field 'mLlCategories'");
    target.mLlCategories = finder.castView(view, R.id.home_ll_category, "field 'mLlCategories'");
    view = finder.findRequiredView(source, R.id.home_navhistory, "field 'mNavHistory'");
    target.mNavHistory = finder.castView(view, R.id.home_navhistory, "field 'mNavHistory'");
    view = finder.findRequiredView(source, R.id.home_tv_legal_mentions, "field 'mTvLegalMentions'");
    target.mTvLegalMentions = finder.castView(view, R.id.home_tv_legal_mentions, "field 'mTvLegalMentions'");
    view = finder.findRequiredView(source, R.id.home_ll_mesronds, "field 'mLlMesRonds'");
    target.mLlMesRonds = finder.castView(view, R.id.home_ll_mesronds, "field 'mLlMesRonds'");
    view = finder.findRequiredView(source, R.id.progressContainerCarrousel, "field 'mViewPagerProgress'");
    target.mViewPagerProgress = finder.castView(view, R.id.progressContainerCarrousel, "field 'mViewPagerProgress'");
    view = finder.findRequiredView(source, R.id.home_scroll_view, "field 'mHomeScrollView'");
    target.mHomeScrollView = finder.castView(view, R.id.home_scroll_view, "field 'mHomeScrollView'");
    // The see-all button has a handler but no field, so it is looked up only to attach the
    // listener, and reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.home_deals_btn_see_all, "method 'onClickSeeAllRonds'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSeeAllRonds();
      }
    });
  }

  @Override public void reset(T target) {
    target.mLlAdvertising = null;
    target.vfBotd = null;
    target.viewBombs = null;
    target.mLlMyAccount = null;
    target.mLlOrder = null;
    target.mLlCategories = null;
    target.mNavHistory = null;
    target.mTvLegalMentions = null;
    target.mLlMesRonds = null;
    target.mViewPagerProgress = null;
    target.mHomeScrollView = null;
  }
}
