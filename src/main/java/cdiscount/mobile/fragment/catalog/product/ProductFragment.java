/*
 * Builds the product detail screen on top of BaseProductFragment, filling the views of one layout
 * through the many load and handle hooks that the base class defines. onCreateView looks up every
 * view and wires clicks. The overridden hooks copy prices, seller details, technical rows,
 * associated products and ratings into those views, often mirroring a value into the sticky header
 * as well. A scroll listener and two animations swap the action bar for a sticky header once the
 * user scrolls past the add-to-basket button, tracked by mStickyState. Clicks either open
 * sub-fragments through ProductActivity, open a share dialog, or toggle the product in the
 * favorites list.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.ProductAssociatedAdapter;
import cdiscount.mobile.adapter.ProductInsuranceAdapter;
import cdiscount.mobile.adapter.ProductOfferAdapter;
import cdiscount.mobile.adapter.ProductRatingsAdapter;
import cdiscount.mobile.context.ProductDetailContext;
import cdiscount.mobile.fragment.dialog.SharingDialogFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.TechnicalGroup;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.RatingReviewsItems;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.UnitRating;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.Enums.PriceDisplayType;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.widget.ObservableScrollView;
import cdiscount.mobile.widget.ScrollViewListener;
import cdiscount.mobile.widget.product.ProductAVolonteView;
import cdiscount.mobile.widget.product.ProductGallery;
import cdiscount.mobile.widget.product.ProductRatingSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.TwoWayView;

@Omniture(pageID = "Product")
public class ProductFragment extends BaseProductFragment implements View.OnClickListener, Animation.AnimationListener, ScrollViewListener, IOmnitureDataHandler
{
	/**
	 * Log tag, also used when the commercial operation URL cannot be opened.
	 */
	public static String TAG = ProductFragment.class.getSimpleName();

	/**
	 * Upper bound, in characters, on the description excerpt placed in shared mail and SMS text.
	 */
	private static final int SHARE_TEXT_MAX_LENGTH = 200;

	/**
	 * Sticky header states: HIDING and SHOWING last only while an animation runs, while HIDDEN and
	 * SHOWED are the resting states that onScrollChanged reacts to.
	 */
	private static final int STATE_HIDING = 1;
	private static final int STATE_SHOWING = 2;
	private static final int STATE_HIDDEN = 3;
	private static final int STATE_SHOWED = 4;

	/**
	 * Header pinned at the top while the action bar is hidden; its top margin is switched between
	 * an offset and zero when each animation ends.
	 */
	private View mStickyView;
	private Button mBtnAddToBasketMain;
	private ImageButton mIbtnFav;
	private LinearLayout mLltOtherSellerSection;
	private ViewFlipper mVfStressMessage;
	private LinearLayout mTwvSimilarProductsProgress;
	private LinearLayout mLlProductTechSection;
	private LinearLayout mLlProductAssociatedSection;
	private LinearLayout mLlProductRatings;
	private LinearLayout mLlSimilarProductsSection;

	/**
	 * Host activity cached by loadStoreData; loadTechnicalDescription and loadLegalMentions read
	 * it, so loadStoreData must run before them.
	 */
	private ProductActivity activity;

	private View mVwOtherSellersBorder;
	private View mVwProductSimilarBorder;
	private TextView mTvTitle;
	private TextView mTvStickyProductName;
	private TextView mTvOtherSellerTitle;
	private TextView mTvOtherSellerSummary;
	private TextView mTvStickyPriceStrike;
	private TextView mTvStickyPriceFrom;
	private TextView mTvStickyPriceMain;
	private View mTvSimilarProductsSeparatorTop;
	private TextView mTvProductTechDescriptionTitle;
	private TextView mTvProductTechDescriptionSummary;

	/**
	 * Starts hidden because the layout shows the action bar, not the sticky header, when the page
	 * opens.
	 */
	private int mStickyState = STATE_HIDDEN;

	private LinearLayout mLlProductAssociated;
	private ProductAVolonteView mProductAVolonteView;
	private View mVwProductTechDescriptionBorder;
	private View mVwProductAssociatedInsuranceBorder;
	private View mVwProductRatingsBorder;

	/**
	 * Loaded in loadIsFavorite and read on each favorite click, so that hook must run before the
	 * favorite button is used.
	 */
	private FavoriteProductList mFavoriteProductList;
	/**
	 * Last flipping state requested through toggleFlipping, used to skip repeated start or stop
	 * calls.
	 */
	private boolean mFlippersActive = false;

	/**
	 * Sets the context and analytics origin directly on the new instance, with no Bundle, so both
	 * are set only when the fragment is built through this method.
	 */
	public static ProductFragment newInstance(ProductDetailContext productDetailContext, OmnitureOriginEnum addOrigin)
	{
		ProductFragment frag = new ProductFragment();
		frag.mProductDetailContext = productDetailContext;
		frag.mOmnitureOrigin = addOrigin;
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated without attaching; every findViewById below expects the ids in
		// this layout, and a missing id would fail on the first method call on that view.
		View v = inflater.inflate(R.layout.fragment_catalog_product, container, false);

		mScrollView = (ObservableScrollView) v.findViewById(R.id.product_scroll_view);
		// Scroll events reach onScrollChanged, which drives the sticky header.
		mScrollView.setScrollViewListener(this);

		mLlFooterProgressContainer = (LinearLayout) v.findViewById(R.id.progressContainerFooter);

		mTvTitle = (TextView) v.findViewById(R.id.product_tv_title);
		mStickyView = v.findViewById(R.id.product_sticky);
		// This is the add button inside the sticky header; mBtnAddToBasketMain below is the one in
		// the page body, and both lead to addProductToBasket.
		mBtnAddToBasket = (Button) v.findViewById(R.id.product_btn_addtobasket);
		mBtnAddToBasket.setOnClickListener(this);
		mTvStickyProductName = (TextView) v.findViewById(R.id.product_sticky_tv_title);
		mTvStickyPriceStrike = (TextView) v.findViewById(R.id.product_sticky_tv_price_strike);
		mTvStickyPriceFrom = (TextView) v.findViewById(R.id.product_sticky_tv_price_starting_from);
		mTvStickyPriceMain = (TextView) v.findViewById(R.id.product_sticky_tv_price);
		mSpStickySize = (Spinner) v.findViewById(R.id.product_sticky_spinner_size);
		mSpStickyProperty = (Spinner) v.findViewById(R.id.product_sticky_spinner_property);

		mProductGallery = (ProductGallery) v.findViewById(R.id.product_gallery);
		mTvSavingFlag = (TextView) v.findViewById(R.id.gallery_tv_savings_flag);

		mIbtnShare = (ImageButton) v.findViewById(R.id.product_ibtn_share);
		mIbtnFav = (ImageButton) v.findViewById(R.id.product_ibtn_fav);
		mIbtnShare.setOnClickListener(this);
		mIbtnFav.setOnClickListener(this);

		mVfStressMessage = (ViewFlipper) v.findViewById(R.id.product_vf_flashsale);
		TextView view = (TextView) v.findViewById(R.id.product_tv_stress_visitorviewnumber);
		// The flipper is optional in the layout, so every use of it in this class checks for null.
		if (mVfStressMessage != null)
		{
			mVfStressMessage.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in));
			mVfStressMessage.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out));
		}

		mTvProductTitle = (TextView) v.findViewById(R.id.product_tv_name);

		mTvPriceStrike = (TextView) v.findViewById(R.id.product_tv_price_strike);
		mTvPriceStartingFrom = (TextView) v.findViewById(R.id.product_tv_price_starting_from);
		mTvPriceMain = (TextView) v.findViewById(R.id.product_tv_price);
		mTvPricePay4x = (TextView) v.findViewById(R.id.product_tv_pay4x);
		mTvPriceEcotax = (TextView) v.findViewById(R.id.product_tv_price_ecotax);
		mRbRating = (RatingBar) v.findViewById(R.id.product_ratingbar_big);
		mTvShippingFree = (TextView) v.findViewById(R.id.product_tv_shipping_free);
		mTvShippingTime = (TextView) v.findViewById(R.id.product_tv_shipping_time);

		// Returning true consumes every touch, so the rating bar never changes its value; it only
		// acts as a link to the ratings section.
		mRbRating.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// Scrolls so the ratings section's top sits just under the sticky header
					// instead of behind it.
					mScrollView.smoothScrollTo(0, mLlProductRatingsSection.getTop() - mStickyView.getHeight());
				}
				return true;
			}
		});
		mSpSize = (Spinner) v.findViewById(R.id.product_spinner_size);
		mSpProperty = (Spinner) v.findViewById(R.id.product_spinner_property);

		mBtnAddToBasketMain = (Button) v.findViewById(R.id.product_btn_addtobasket_main);
		mBtnAddToBasketMain.setOnClickListener(this);
		mTvInStock = (TextView) v.findViewById(R.id.product_tv_stock);
		mIvCommercialOperation = (ImageView) v.findViewById(R.id.product_iv_commercial_operation);

		mProductAVolonteView = (ProductAVolonteView) v.findViewById(R.id.product_a_volonte);

		mLlSellerBlock = (LinearLayout) v.findViewById(R.id.product_view_product_seller);
		mLltOtherSellerSection = (LinearLayout) v.findViewById(R.id.product_llt_othersellers);
		mVwOtherSellersBorder = v.findViewById(R.id.product_vw_othersellers_border);
		mTvOtherSellerTitle = (TextView) v.findViewById(R.id.product_tv_othersellers_title);
		mTvOtherSellerSummary = (TextView) v.findViewById(R.id.product_tv_othersellers_detail);
		mBtnOtherOffers = (Button) v.findViewById(R.id.product_ib_othersellers);
		mBtnOtherOffers.setOnClickListener(this);

		mTvShippedBy = (TextView) v.findViewById(R.id.product_tv_shipped_by);

		//INITIALISATION
		//SIMILAR
		mLlSimilarProductsSection = (LinearLayout) v.findViewById(R.id.product_ll_similarproducts_section);
		mTvSimilarProductsSeparatorTop = v.findViewById(R.id.product_tv_similarproducts_separator_top);
		mTvSimilarProductsTitle = (TextView) v.findViewById(R.id.product_tv_similarproducts_title);
		mTwvSimilarProducts = (TwoWayView) v.findViewById(R.id.twListView1);
		// Hidden until handleSimilarProductsDisplay(true) is called, while the progress container
		// is shown in its place.
		mTwvSimilarProducts.setVisibility(View.GONE);
		mTwvSimilarProductsProgress = (LinearLayout) v.findViewById(R.id.progressContainer);
		mVwProductSimilarBorder = v.findViewById(R.id.product_bdr_similar_section);

		//TECH DESCRIPTION
		mVwProductTechDescriptionBorder = v.findViewById(R.id.product_bdr_tech_description_section);
		mLlProductTechSection = (LinearLayout) v.findViewById(R.id.product_ll_tech_description_section);
		mTvProductTechDescriptionTitle = (TextView) v.findViewById(R.id.product_tv_tech_description_title);
		mTvProductTechDescriptionSummary = (TextView) v.findViewById(R.id.product_tv_tech_description_summary);
		mBtnFullProductTechDescription = (Button) v.findViewById(R.id.product_btn_full_tech_description);
		mLlProductTechDescription = (LinearLayout) v.findViewById(R.id.product_ll_tech_description);
		mBtnFullProductTechDescription.setOnClickListener(this);

		//ASSOCIATED
		mLlProductAssociatedSection = (LinearLayout) v.findViewById(R.id.product_ll_associated_section);
		mVwProductAssociatedInsuranceBorder = v.findViewById(R.id.product_bdr_associated_section);
		mTvProductAssociatedTitle = (TextView) v.findViewById(R.id.product_tv_associated_title);
		mLlProductAssociated = (LinearLayout) v.findViewById(R.id.product_ll_associated);

		//INSURANCE
		mLlInsurances = (LinearLayout) v.findViewById(R.id.product_ll_insurance);

		//RATINGS
		mLlProductRatingsSection = (LinearLayout) v.findViewById(R.id.product_ll_ratings_section);
		mVwProductRatingsBorder = v.findViewById(R.id.product_bdr_ratings_section);
		mLlProductRatings = (LinearLayout) v.findViewById(R.id.product_ll_ratings);
		mProductRatingSummary = (ProductRatingSummary) v.findViewById(R.id.product_rating_summary);
		mBtnSeeAllRatings = (Button) v.findViewById(R.id.product_btn_full_ratings);
		mBtnSeeAllRatings.setOnClickListener(this);

		//OTHER
		mTvLegalMentions = (TextView) v.findViewById(R.id.product_tv_legal_mentions);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Posting defers the work until after layout, when getTop returns real positions instead
		// of zero.
		mBtnAddToBasketMain.post(new Runnable()
		{
			public void run()
			{
				// The post may run after the user has left; without this check getView could be
				// null.
				if (getActivity() != null && !getActivity().isFinishing())
				{
					int callToActionY = getView().findViewById(R.id.product_ll_calltoaction_section).getTop();
					// getTop is relative to the parent, so the button's offset is added to its
					// section's top. For example, a section at 600 with the button at 150 inside
					// it gives mAddButtonY 750.
					mAddButtonY = mBtnAddToBasketMain.getTop() + callToActionY;
				}
			}
		});
	}

	@Override
	public void onScrollChanged(int y)
	{
		if (getActivity() != null)
		{
			if (y > mAddButtonY + mActionBarHeight * 2 && mStickyState == STATE_HIDDEN)
			{
				hideActionBarAndShowHeader();
			}
			else if (y < mAddButtonY - mActionBarHeight && mStickyState == STATE_SHOWED)
			{
				showActionBarAndHideHeader();
			}
		}
	}

	private void showActionBarAndHideHeader() // Show this activity's action bar
	{
		// Assumes the host is an ActionBarActivity; any other host makes this cast throw.
		ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();

		// Does nothing when the bar is already visible, which is the case for the call from
		// onResume on a first display.
		if (!actionBar.isShowing())
		{
			actionBar.show();
			// The state stays HIDING until onAnimationEnd moves the header away and sets HIDDEN.
			mStickyState = STATE_HIDING;
			mStickyView.startAnimation(animHide);
		}
	}

	private void hideActionBarAndShowHeader() // Hide this activity's action bar
	{
		ActionBar actionBar = ((ActionBarActivity)getActivity()).getSupportActionBar();

		if (actionBar.isShowing())
		{
			actionBar.hide();
			// The state stays SHOWING until onAnimationEnd sets the header margin to zero and sets
			// SHOWED.
			mStickyState = STATE_SHOWING;
			mStickyView.startAnimation(animShow);
		}
	}

	@Override
	public void onDestroy()
	{
		// Restores the action bar in case the fragment is destroyed while the sticky header had
		// replaced it, so the host activity is not left without one.
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

		if (!actionBar.isShowing())
		{
			actionBar.show();
		}

		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		// Stops the inherited countdown so it does not keep ticking while the page is off screen.
		if(countDownTimer != null)
		{
			countDownTimer.cancel();
		}

		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume first brings back the action bar, then rebuilds the stress messages and
		// sends the product view to analytics.
		showActionBarAndHideHeader();
		loadSavingsStressAndFlashSale();
		GoogleAnalyticsUtils.sendGAProductDetailDisplay(mProductDetailContext.getCurrentProduct());
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(mBtnOtherOffers))
		{
			// Builds a new variant context from the current one with its last argument set to
			// true, and hands that copy to the offers screen instead of the live context.
			ProductVariantContext copy = new ProductVariantContext(mProductVariantContext.getFullProduct(), mProductVariantContext.getBestOffer(), mProductVariantContext.getVariantType(), true);
			((ProductActivity) getActivity()).goToSubFragment(new ProductOfferFragment(copy, mStoreColor));
		}
		else if (v.equals(mBtnAddToBasket) || v.equals(mBtnAddToBasketMain))
		{
			addProductToBasket();
		}
		else if (v.equals(mBtnSeeAllRatings))
		{
			// The ratings screen gets the adapter and review response already loaded here, plus
			// the current variant selection, so it can show the same data without reloading it.
			ProductRatingsFragment productRatingsFragment = new ProductRatingsFragment(mProductVariantContext,
					(ProductRatingsAdapter)mProductRatingsAdapter,
					((ProductRatingSummary)mProductRatingSummary).getGetDetailedReviewListResponse(),
					mStoreColor);
			productRatingsFragment.setSelectedSizeIndex(selectedSizeIndex);
			productRatingsFragment.setSelectedMeasureIndex(selectedMeasureIndex);
			productRatingsFragment.setSelectedPropertyIndex(selectedPropertyIndex);
			((ProductActivity) getActivity()).goToSubFragment(productRatingsFragment);
		}
		else if (v.equals(mBtnFullProductTechDescription))
		{
			ProductDescriptionFragment productDescriptionFragment = new ProductDescriptionFragment(mProductVariantContext, mStoreColor);
			productDescriptionFragment.setSelectedSizeIndex(selectedSizeIndex);
			productDescriptionFragment.setSelectedMeasureIndex(selectedMeasureIndex);
			productDescriptionFragment.setSelectedPropertyIndex(selectedPropertyIndex);
			((ProductActivity) getActivity()).goToSubFragment(productDescriptionFragment);
		}
		else if (v.equals(mIbtnShare))
		{
			String textSubject;
			// The subject uses the "instead of" wording only when the struck-out price is on
			// screen; otherwise it quotes the main price text as shown.
			if (mTvPriceStrike.getVisibility() == View.VISIBLE)
			{
				textSubject = getString(R.string.product_share_subject_intead_of, mProductDetailContext.getCurrentProduct().getName(), CDiscountUtils.getSimplePrice(mProductPrice), mStrikeOutPrice);
			}
			else
			{
				textSubject = getString(R.string.product_share_subject, mProductDetailContext.getCurrentProduct().getName(), mTvPriceMain.getText());
			}

			String description = mTvProductTechDescriptionSummary.getText().toString();
			// For example, a 350-character summary is cut to its first 200 characters; a shorter
			// one is kept whole.
			if(description.length() > SHARE_TEXT_MAX_LENGTH)
			{
				description = description.substring(0, SHARE_TEXT_MAX_LENGTH);
			}

			Map<String, Object> paramsMap = new HashMap<>();
			// The product id is passed as the SKU parameter used to build the share URL.
			paramsMap.put("SKU", mProductDetailContext.getCurrentProduct().getProductId());

			// Mail text carries the title, the site URL, the excerpt and the product URL; SMS text
			// reuses the subject instead of the title and has no site URL.
			String textContentMail = getString(R.string.product_share_text, mTvProductTitle.getText(), ConfigHelper.getWebviewUrl(ConfigUrl.CdiscountWebsite), description, ConfigHelper.getWebviewUrl(ConfigUrl.ShareProductStrictUrl, paramsMap));
			String textContentSMS = getString(R.string.product_share_text_sms, textSubject, description, ConfigHelper.getWebviewUrl(ConfigUrl.ShareProductStrictUrl, paramsMap));
			SharingDialogFragment.newInstance(mProductDetailContext.getCurrentProduct(), textSubject, textContentMail, textContentSMS).show(getActivity().getSupportFragmentManager(), "share");
		}
		else if (v.equals(mIbtnFav))
		{
			// indexOf returns -1 when the product is not yet a favorite, which selects the add
			// branch below.
			int index = mFavoriteProductList.indexOf(mProductDetailContext.getCurrentProduct().getProductId());
			if (index != -1)
			{
				// Removing switches the icon back to the add image and drops the product from the
				// list and from the activity's favorites cache.
				mIbtnFav.setImageResource(R.drawable.productpage_btn_add_favorites);
				mFavoriteProductList.remove(index);

				((CDiscountBaseActivity)getActivity()).removeFavoriteProductFromCache(mProductDetailContext.getCurrentProduct().getProductId());
			}
			else
			{
				((CDiscountBaseActivity)getActivity()).saveFavoriteProductToCache(new WallBlock(mProductDetailContext.getCurrentProduct()));

				// Adding caches a wall block for the product, records its id, persists the list
				// and shows the filled icon.
				mFavoriteProductList.add(mProductDetailContext.getCurrentProduct().getProductId());
				mFavoriteProductList.saveToPreferences();
				mIbtnFav.setImageResource(R.drawable.productpage_btn_favorites);
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Clears the finished animation before changing the margins, so the view stays where the
		// new layout params put it.
		mStickyView.clearAnimation();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStickyView.getLayoutParams();
		if (animation == animHide)
		{
			// The hide animation ends with the header pushed down by the inherited offset,
			// truncated to an int, and the state set back to HIDDEN so scrolling can show it
			// again.
			params.setMargins(0, (int)mStickyViewOffset, 0, 0);
			mStickyState = STATE_HIDDEN;
		}
		else if (animation == animShow)
		{
			params.setMargins(0, 0, 0, 0);
			mStickyState = STATE_SHOWED;
		}
		mStickyView.setLayoutParams(params);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	protected void loadStoreData()
	{
		// Cached before the null check; when the fragment is detached this stores null, and later
		// users of the field then fail.
		activity = (ProductActivity) getActivity();

		if(getActivity() != null)
		{
			mStoreColor = activity.productDetailContext.getStoreColor();
			mStoreName = activity.productDetailContext.getStoreName();

			// Without a store name the title bar is removed; otherwise it shows the name on the
			// store color.
			if (StringUtils.isNullOrEmpty(mStoreName))
			{
				mTvTitle.setVisibility(View.GONE);
			}
			else
			{
				mTvTitle.setText(mStoreName);
				mTvTitle.setBackgroundColor(mStoreColor);
				mTvTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void loadIsFavorite()
	{
		mFavoriteProductList = FavoriteProductList.getFavoriteProductList();
		// Only the favorite case is handled here; otherwise the button keeps the image it already
		// shows.
		if (mFavoriteProductList.contains(mProductDetailContext.getCurrentProduct().getProductId()))
		{
			mIbtnFav.setImageResource(R.drawable.productpage_btn_favorites);
		}
	}

	@Override
	protected void loadSavingsStressAndFlashSale()
	{
		if (mVfStressMessage != null)
		{
			// Old messages are removed first so that a reload, such as the one in onResume, does
			// not stack new messages on top of previous ones.
			mVfStressMessage.removeAllViews();
		}
		super.loadSavingsStressAndFlashSale();

		// Flipping is requested only once a best offer exists.
		if (mBestOffer != null)
		{
			toggleFlipping(true);
		}
	}

	@Override
	protected void handleNewStressMessage(TextView tvMessage)
	{
		// Messages are dropped when the layout has no flipper.
		if (mVfStressMessage != null)
			mVfStressMessage.addView(tvMessage);
	}

	@Override
	protected void handleProductTitle(String productName)
	{
		super.handleProductTitle(productName);
		// The sticky header repeats the name, price and strike-out price set on the main page.
		mTvStickyProductName.setText(productName);
	}

	@Override
	protected void handleProductPriceMain(Spanned formattedPrice)
	{
		super.handleProductPriceMain(formattedPrice);
		mTvStickyPriceMain.setText(formattedPrice);
	}

	@Override
	protected void handleProductPriceStrike(String strikeOutPrice)
	{
		super.handleProductPriceStrike(strikeOutPrice);

		mTvStickyPriceStrike.setVisibility(View.VISIBLE);
		mTvStickyPriceStrike.setText(strikeOutPrice);
		// Copies the main strike-out view's paint flags and adds strike-through, so both
		// strike-out prices are drawn alike.
		mTvStickyPriceStrike.setPaintFlags(mTvPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	protected void handleProductPriceStartingFromLabel()
	{
		super.handleProductPriceStartingFromLabel();

		// The sticky "from" label shows only when the price is a from-price or the product has
		// several prices and the chosen variant is not yet valid. INVISIBLE keeps its space, so
		// the header layout does not shift.
		if(mBestOffer.getPrice().getDisplayType() == PriceDisplayType.FromPrice || mProductVariantContext.getFullProduct().getIsMultiplePrice())
		{
			if(mProductVariantContext.isVarianceValid())
			{
				mTvStickyPriceFrom.setVisibility(View.INVISIBLE);
			}
			else
			{
				mTvStickyPriceFrom.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mTvStickyPriceFrom.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void handleCommercialOperationUrl(String rulesUrl)
	{
		// Opens the rules URL in any app that handles the view action.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(rulesUrl));

		try
		{
			// Fails, for example, when no app can handle the URL; the failure is logged and the
			// page stays as it is.
			startActivity(i);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Unable to open the operation rules URL : " + rulesUrl);
		}
	}

	@Override
	protected void handleAddToBasketButton(boolean isEnabled, boolean isProductAddedToBasket)
	{
		// The main button mirrors the sticky button's enabled state and label.
		super.handleAddToBasketButton(isEnabled, isProductAddedToBasket);
		mBtnAddToBasketMain.setEnabled(isEnabled);

		if(isProductAddedToBasket)
		{
			mBtnAddToBasketMain.setText(R.string.product_button_added);
		}
		else
		{
			// Selection is cleared only in the not-added state; the added branch leaves it as it
			// was.
			mBtnAddToBasketMain.setSelected(false);
			mBtnAddToBasketMain.setText(R.string.product_button_addtobasket);
		}
	}

	@Override
	protected void handleAddToBasketDisplay(boolean isShown)
	{
		super.handleAddToBasketDisplay(isShown);
		mBtnAddToBasketMain.setVisibility(isShown ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void handleCurrentSellerBlock()
	{
		// Shown for every offer; its text depends on who sells and ships the product.
		mTvShippedBy.setVisibility(View.VISIBLE);

		if (mBestOffer.isSellerCdiscount())
		{
			CDiscountUtils.colorCDiscountText(mTvShippedBy);
		}
		else
		{
			// Marketplace offers change the label and rebuild the seller block only in offer mode.
			if (mOfferMode)
			{
				if (mBestOffer.getSeller() != null && !TextUtils.isEmpty(mBestOffer.getSeller().getShopName()))
				{
					// A seller whose order is fulfilled by Cdiscount gets the "sold by X, shipped
					// by Cdiscount" wording, drawn with white as the second color argument.
					if (mBestOffer.isFbc())
					{
						String cdiscountName = getString(R.string.cdiscount);
						String soldBy = getString(R.string.product_sold_by_x_shipped_by_cds, mBestOffer.getSeller().getShopName(), cdiscountName);
						mTvShippedBy.setText(soldBy);
						CDiscountUtils.colorCDiscountText(mTvShippedBy, Color.WHITE);
					}
					else
					{
						mTvShippedBy.setText(getString(R.string.product_seller_by, mBestOffer.getSeller().getShopName()));
					}
				}

				// Builds a fresh offer adapter and shows only its first row, replacing whatever
				// the seller block held before.
				productOfferAdapter = new ProductOfferAdapter(((ProductActivity) getActivity()), mProductVariantContext, mStoreColor, true);
				productOfferAdapter.generateFilteredProductVariantContexts();

				mLlSellerBlock.removeAllViews();
				mLlSellerBlock.addView(productOfferAdapter.getView(0, null, mLlSellerBlock));
			}
		}
	}

	@Override
	protected void handleOtherSellerViews(SpannableStringBuilder offerCountLabel, int mStoreColor, boolean showOtherSeller)
	{
		if (showOtherSeller)
		{
			mTvOtherSellerSummary.setText(offerCountLabel);
			mTvOtherSellerTitle.setTextColor(mStoreColor);
			mVwOtherSellersBorder.setBackgroundColor(mStoreColor);
			mLltOtherSellerSection.setVisibility(View.VISIBLE);
		}
		else
		{
			mLltOtherSellerSection.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handleSimilarProductsDisplay(boolean isVisible)
	{
		if(isVisible)
		{
			// The progress container is hidden only when products are shown; hiding the section
			// also hides it because it sits inside that section.
			mTwvSimilarProductsProgress.setVisibility(View.GONE);
			mLlSimilarProductsSection.setVisibility(View.VISIBLE);
			mTwvSimilarProducts.setVisibility(View.VISIBLE);
		}
		else
		{
			mLlSimilarProductsSection.setVisibility(View.GONE);
			mTwvSimilarProducts.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handleSimilarProductsColor(int mStoreColor)
	{
		super.handleSimilarProductsColor(mStoreColor);

		mTvSimilarProductsTitle.setTextColor(mStoreColor);
		mTvSimilarProductsSeparatorTop.setBackgroundColor(mStoreColor);
		mVwProductSimilarBorder.setBackgroundColor(mStoreColor);
	}

	@Override
	protected void handleNavigateToProduct(Product product, int mStoreColor, String storeName)
	{
		((ProductActivity) getActivity()).navigateToProduct(product.getProductId(), mStoreColor, storeName);
	}

	@Override
	protected void loadTechnicalDescription()
	{
		// The host's product context fills the title, border and summary views and returns the
		// adapter used below; it can return null, which takes the else branch.
		mProductDescriptionAdapter = activity.productDetailContext.loadTechnicalDescription(getActivity(), mProductDetailContext.getCurrentProduct(),
				mTvProductTechDescriptionTitle, mVwProductTechDescriptionBorder, mTvProductTechDescriptionSummary);

		// Rows are rebuilt from scratch on every call.
		mLlProductTechDescription.removeAllViews();

		List<TechnicalGroup> technicalGroupList = mProductDetailContext.getCurrentProduct().getDescriptions().getTechnicalGroups();
		boolean isDisplayed = false;

		// Check if full technical description is present
		if (!StringUtils.isNullOrEmpty(mProductDetailContext.getCurrentProduct().getDescriptions().getFull()))
		{
			isDisplayed = true;
		}

		// The loop adds rows until MAX_TECH_ROW titled rows have been added, then shows the full
		// description button and stops. With a limit of 3 and rows header, title, title, header,
		// title, title, it adds the first five views and stops at the sixth. If the rows run out
		// first, the button keeps its current visibility.
		if (technicalGroupList != null && !technicalGroupList.isEmpty() && mProductDescriptionAdapter != null)
		{
			int countTechLines = 0;

			for (int i=0; i<mProductDescriptionAdapter.getCount(); i++)
			{
				if (countTechLines >= MAX_TECH_ROW)
				{
					mBtnFullProductTechDescription.setVisibility(View.VISIBLE);
					break;
				}

				View v = mProductDescriptionAdapter.getView(i, null, null);
				mLlProductTechDescription.addView(v);

				// Only rows holding a row title view count as technical lines
				if (v.findViewById(R.id.listitem_product_description_row_title) != null)
				{
					countTechLines++;
				}
			}
			isDisplayed = true;
		}
		else
		{
			mLlProductTechDescription.setVisibility(View.GONE);
		}

		// The whole section is hidden only when there is neither a full description nor any
		// technical group to show.
		if (!isDisplayed)
		{
			mLlProductTechSection.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadElligibleProduct()
	{
		ShoppingCartLineInput lineItem = null;
		// The subscription block is shown only when the product has an eligible related product;
		// otherwise it keeps its layout visibility.
		if (mProductDetailContext.getCurrentProduct().getRelatedProducts().getEligibleProduct() != null)
		{
			mProductAVolonteView.bindDescription();

			// The product counts as already added when the local cart has a line with the eligible
			// product's id; with no local cart it is treated as not added.
			if (ShoppingCartHelper.getLocalShoppingCart() != null)
			{
				lineItem = ShoppingCartHelper.findLineByProductId(ShoppingCartHelper.getLocalShoppingCart().getLineItemList(), mProductDetailContext.getCurrentProduct().getRelatedProducts().getEligibleProduct().getProductId(), null, null, null);
			}

			if (lineItem != null)
			{
				mProductAVolonteView.setProductIsAdded(true);
			}

			mProductAVolonteView.setSubcriptionProperties(mProductDetailContext.getCurrentProduct().getRelatedProducts().getEligibleProduct().getProductId(), mProductDetailContext.getCurrentProduct().getRelatedProducts().getEligibleProduct().getUrl(), mProductDetailContext.getCurrentProduct().getRelatedProducts().getEligibleProduct().getPricePerMonth());
			mProductAVolonteView.setBorderColor(mStoreColor);
			mProductAVolonteView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void handleProductAssociatedSection(boolean isAssociatedVisible)
	{
		super.handleProductAssociatedSection(isAssociatedVisible);
		mLlProductAssociatedSection.setVisibility(isAssociatedVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void handleProductInsuranceSection(boolean isInsuranceVisible)
	{
		super.handleProductInsuranceSection(isInsuranceVisible);
		// Sets the visibility of the same container used by associated products, so whichever of
		// these two hooks runs last decides whether that section is shown.
		mLlProductAssociatedSection.setVisibility(isInsuranceVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void addProductAssociatedViewsFromAdapter()
	{
		// Appends one view per adapter row without clearing first; clearing is done by calling
		// handleProductAssociatedViews with isReset set to true.
		for (int i = 0; i < mAssociatedAdapter.getCount(); i++)
		{
			View v = mAssociatedAdapter.getView(i, null, null);
			handleProductAssociatedViews(v, false);
		}
	}

	@Override
	protected void handleProductAssociatedViews(View v, boolean isReset)
	{
		super.handleProductAssociatedViews(v, isReset);

		if(isReset)
		{
			mLlProductAssociated.removeAllViews();
		}
		else
		{
			mLlProductAssociated.addView(v);
		}
	}

	@Override
	protected void loadProductAssociatedAdapter()
	{
		// The trailing null and false arguments are passed unchanged to both adapters built in
		// this and the next hook.
		mAssociatedAdapter = new ProductAssociatedAdapter(((CDiscountBaseActivity) getActivity()), mAssociatedProducts, mAssociatedProductInBasketList, null, false);
	}

	@Override
	protected void loadProductInsuranceAdapter()
	{
		mInsuranceAdapter = new ProductInsuranceAdapter(getActivity(), mInsuranceProducts, mInsuranceProductInBasketList, null, false);
	}

	@Override
	protected void handleProductAssociatedInsuranceBorder()
	{
		super.handleProductAssociatedInsuranceBorder();
		mVwProductAssociatedInsuranceBorder.setBackgroundColor(mStoreColor);
		mVwProductAssociatedInsuranceBorder.setVisibility(View.VISIBLE);
	}

	@Override
	protected void loadDetailedRatings(GetDetailedReviewListResponse getDetailedReviewListResponse)
	{
		// With no ratings at all the section is removed; otherwise the summary is built from the
		// whole response, and the rows shown come from the first item's unit ratings only.
		if (getDetailedReviewListResponse.get_ratingList() != null && !getDetailedReviewListResponse.get_ratingList().isEmpty())
		{
			((ProductRatingSummary)mProductRatingSummary).loadRatingSummary(getDetailedReviewListResponse, mStoreColor, getActivity());

			RatingReviewsItems firstItem = getDetailedReviewListResponse.get_ratingList().get(0);
			if (firstItem.get_unitRatingList() != null && !firstItem.get_unitRatingList().isEmpty())
			{
				// The rows are replaced only when the first item has unit ratings; otherwise
				// earlier rows stay as they were.
				mLlProductRatings.removeAllViews();

				List<UnitRating> ratingList = firstItem.get_unitRatingList();
				mProductRatingsAdapter = new ProductRatingsAdapter(getActivity(), ratingList);
				for (int i = 0; i < mProductRatingsAdapter.getCount(); i++)
				{
					View v = mProductRatingsAdapter.getView(i, null, null);
					mLlProductRatings.addView(v);
				}

				mLlProductRatings.setVisibility(View.VISIBLE);
			}

			mVwProductRatingsBorder.setBackgroundColor(mStoreColor);

			// If there are more than 3 items, we activate the 'See All' button
			if (firstItem.get_totalReviewCount() > NUMBER_OF_RATING_PER_PAGE)
			{
				mBtnSeeAllRatings.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mLlProductRatingsSection.setVisibility(View.GONE);
		}
		// Reset in both branches so the base class knows the rating request has finished.
		isRatingLoading = false;
	}

	@Override
	protected void loadLegalMentions()
	{
		CDiscountUtils.refreshLegalMentions(mTvLegalMentions, mProductDetailContext.getCurrentProduct(), activity);
	}

	private void toggleFlipping(boolean flip)
	{
		// Repeated calls with the same value do nothing. The requested value is stored even when
		// flipping is not started because fewer than two messages exist, so a later call with true
		// does nothing until a call with false has run.
		if(mFlippersActive != flip)
		{
			if(flip && mVfStressMessage != null && mVfStressMessage.getChildCount() > 1)
			{
				mVfStressMessage.startFlipping();
			}
			else if (mVfStressMessage != null)
			{
				mVfStressMessage.stopFlipping();
			}
			mFlippersActive = flip;
		}
	}

	/**
	 * Restarts flipping through toggleFlipping when posted or run; it has no effect if flipping is
	 * already recorded as active.
	 */
	Runnable mRunnableFlipping = new Runnable()
	{
		@Override
		public void run()
		{
			toggleFlipping(true);
		}
	};
}
