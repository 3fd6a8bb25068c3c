/*
 * Binds the views of an inflated wall-block layout to the fields of a BaseWallBlockView, and
 * clears them again. inject looks up each view by its resource id in source through the
 * ButterKnife Finder and stores it, cast to the field's declared type, on the target. reset sets
 * the same 22 fields back to null. Required ids go through findRequiredView and the rest through
 * findOptionalView, so a layout may leave out the optional ones and their fields stay null. inject
 * has to run once the layout is present in source, because the view's bind methods then read these
 * fields.
 */
package cdiscount.mobile.widget.wallblock;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import cdiscount.mobile.R;

public class BaseWallBlockView$$ViewInjector<T extends cdiscount.mobile.widget.wallblock.BaseWallBlockView> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is followed by castView, which casts the found view to the field's type and raises
   * an error naming the field when the view has another type.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Five ids (title, price, strike price, starting-from and photo) use findRequiredView. When
    // the id is missing from the layout, the error it raises names the field through the given
    // description string.
    view = finder.findRequiredView(source, cdiscount.mobile.R.id.product_tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, cdiscount.mobile.R.id.product_tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, cdiscount.mobile.R.id.product_tv_strike, "field 'tvPriceStrike'");
    target.tvPriceStrike = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_strike, "field 'tvPriceStrike'");
    view = finder.findRequiredView(source, cdiscount.mobile.R.id.product_tv_starting_from, "field 'tvStartingFrom'");
    target.tvStartingFrom = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_starting_from, "field 'tvStartingFrom'");
    // Optional lookups pass a null description and yield null when the id is absent. A null passes
    // the cast unchanged, so the field is left null instead of failing, which is why the bind code
    // checks these fields before using them.
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_tv_more_offer, null);
    target.tvMoreOffer = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_more_offer, "field 'tvMoreOffer'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_tv_pay4x, null);
    target.tvPay4x = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_pay4x, "field 'tvPay4x'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_tv_litre_price, null);
    target.tvLitrePrice = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_litre_price, "field 'tvLitrePrice'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_tv_no_stock, null);
    target.tvNoStock = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_no_stock, "field 'tvNoStock'");
    view = finder.findRequiredView(source, cdiscount.mobile.R.id.product_iv_photo, "field 'ivImage'");
    target.ivImage = (ImageView) finder.castView(view, cdiscount.mobile.R.id.product_iv_photo, "field 'ivImage'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_ratingbar, null);
    target.ratingBar = (RatingBar) finder.castView(view, cdiscount.mobile.R.id.product_ratingbar, "field 'ratingBar'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_btn_addtobasket, null);
    target.btnAddToBasket = (Button) finder.castView(view, cdiscount.mobile.R.id.product_btn_addtobasket, "field 'btnAddToBasket'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_btn_addtofavorites, null);
    target.ibtnFavorite = (ImageButton) finder.castView(view, cdiscount.mobile.R.id.product_btn_addtofavorites, "field 'ibtnFavorite'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_flipper, null);
    target.viewFlipper = (ViewFlipper) finder.castView(view, cdiscount.mobile.R.id.product_flipper, "field 'viewFlipper'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_ll_rating_add_basket, null);
    target.llRatingAddBasketSection = (LinearLayout) finder.castView(view, cdiscount.mobile.R.id.product_ll_rating_add_basket, "field 'llRatingAddBasketSection'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_ll_price_section, null);
    target.llPriceSection = (LinearLayout) finder.castView(view, cdiscount.mobile.R.id.product_ll_price_section, "field 'llPriceSection'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_ll_container_bottom, null);
    target.llContainerBottom = (LinearLayout) finder.castView(view, cdiscount.mobile.R.id.product_ll_container_bottom, "field 'llContainerBottom'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_tv_savings_flag, null);
    target.tvSavingsFlag = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_savings_flag, "field 'tvSavingsFlag'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_tv_flashsale, null);
    target.tvFlashSale = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_flashsale, "field 'tvFlashSale'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.product_tv_description, null);
    target.tvDescription = (TextView) finder.castView(view, cdiscount.mobile.R.id.product_tv_description, "field 'tvDescription'");
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.rlBtAddProduct, null);
    ((cdiscount.mobile.widget.wallblock.BaseWallBlockView)target).rlBtAddProduct = view;
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.listitem_product_transparency, null);
    // The overlay is kept as a plain View, since its code only toggles its visibility.
    target.vTransparency = view;
    view = finder.findOptionalView(source, cdiscount.mobile.R.id.listitem_product_delete_picture, null);
    target.ivDeletePicture = (ImageView) finder.castView(view, cdiscount.mobile.R.id.listitem_product_delete_picture, "field 'ivDeletePicture'");
  }

  /**
   * Releases every view reference that inject stored. After this, the bind methods that use the
   * required fields without a null check (title, prices) cannot run on the target until inject
   * runs again.
   */
  public void reset(T target) {
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvPriceStrike = null;
    target.tvStartingFrom = null;
    target.tvMoreOffer = null;
    target.tvPay4x = null;
    target.tvLitrePrice = null;
    target.tvNoStock = null;
    target.ivImage = null;
    target.ratingBar = null;
    target.btnAddToBasket = null;
    target.ibtnFavorite = null;
    target.viewFlipper = null;
    target.llRatingAddBasketSection = null;
    target.llPriceSection = null;
    target.llContainerBottom = null;
    target.tvSavingsFlag = null;
    target.tvFlashSale = null;
    target.tvDescription = null;
    ((cdiscount.mobile.widget.wallblock.BaseWallBlockView)target).rlBtAddProduct = null;
    target.vTransparency = null;
    target.ivDeletePicture = null;
  }
}
