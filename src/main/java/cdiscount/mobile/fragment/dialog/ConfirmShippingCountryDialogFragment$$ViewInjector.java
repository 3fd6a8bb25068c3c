/*
 * Binds the four views of ConfirmShippingCountryDialogFragment by id. inject looks each one up as
 * required and casts the title and text to TextView, while the two buttons stay plain views. reset
 * clears all four fields.
 */
package cdiscount.mobile.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

// Generated code from Butter Knife. Do not modify!
public class ConfirmShippingCountryDialogFragment$$ViewInjector<T extends cdiscount.mobile.fragment.dialog.ConfirmShippingCountryDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description when the id is not in the inflated layout.
    view = finder.findRequiredView(source, R.id.confirm_shipping_country_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.confirm_shipping_country_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.confirm_shipping_country_text, "field 'mTvText'");
    target.mTvText = finder.castView(view, R.id.confirm_shipping_country_text, "field 'mTvText'");
    view = finder.findRequiredView(source, R.id.confirm_shipping_country_cancel_button, "field 'mBtnCancel'");
    target.mBtnCancel = view;
    view = finder.findRequiredView(source, R.id.confirm_shipping_country_confirm_button, "field 'mBtnConfirm'");
    target.mBtnConfirm = view;
  }

  /**
   * Nulls each reference so the fragment holds no views after its layout is gone.
   */
  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mTvText = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
  }
}
