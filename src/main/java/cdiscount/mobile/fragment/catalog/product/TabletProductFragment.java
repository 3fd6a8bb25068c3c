/*
 * Renders the tablet product detail screen. It does this by overriding the load and handle hooks
 * of BaseProductFragment, which fill the gallery, prices, seller block, ratings, descriptions,
 * insurances and associated products into views bound once in onCreateView. A sticky header holds
 * its own add-to-basket button. onScrollChanged shows it with an animation once the page scrolls
 * past the main add-to-basket button and hides it again when scrolling back. onAnimationEnd then
 * fixes its final margins and settles mStickyState. Clicks are dispatched by view identity in
 * onClick. Ratings, other offers and other products open through parentFragment.setFragment, and
 * product-to-product navigation creates sub-fragment instances that swap the sticky header for a
 * back button.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.View.OnClickListener;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountTabletHomeActivity;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.adapter.Product2InsurancesAdapter;
import cdiscount.mobile.adapter.ProductAssociatedTabletAdapter;
import cdiscount.mobile.adapter.ProductDescriptionAdapter;
import cdiscount.mobile.adapter.ProductOfferAdapter;
import cdiscount.mobile.adapter.ProductRatingsTabletAdapter;
import cdiscount.mobile.busevents.EventAddToBasket;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.context.ProductDetailContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFrameFragment;
import cdiscount.mobile.fragment.base.CDiscountBaseTabletDialogFragment;
import cdiscount.mobile.fragment.dialog.SharingDialogFragment;
import cdiscount.mobile.fragment.dialog.TabletWebViewDialogFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Rating;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.TechnicalDescriptionProperty;
import cdiscount.mobile.models.Services.Product.Response.GetProductResponse;
import cdiscount.mobile.models.Services.RatingReviews.Enums.RatingOrderByEnum;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.RatingReviewsItems;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.UnitRating;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Product.GetProductSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.ProductUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.widget.ObservableScrollView;
import cdiscount.mobile.widget.product.ProductGallery;
import cdiscount.mobile.widget.product.ProductHeaderView;
import cdiscount.mobile.widget.product.ProductRatingSummaryTablet;
import cdiscount.mobile.widget.product.TabletProductAVolonteView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.TwoWayView;

/**
 * Tablet variant of the product screen that is also the click listener for its own buttons and the
 * item-selected listener for the ratings order spinner.
 */
@Omniture(pageID = "Product")
public class TabletProductFragment extends BaseProductFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    // Member views
    private LinearLayout mLlHeader;
    /**
     * Sticky header content; its add-to-basket button mirrors the enabled state, label and
     * visibility of the main button through handleAddToBasketButton and handleAddToBasketDisplay.
     */
    private ProductHeaderView mViewHeader;  //Sticky menu
    /**
     * Emptied at the start of each loadSavingsStressAndFlashSale, then refilled one TextView at a
     * time by handleNewStressMessage.
     */
    private LinearLayout mLlFlashSalesContainer; // Flash sales and ecofee container
    private TextView mTvNumberOfVoteIntro; // Total number of votes in the rating bar
    private Button mBtnReadRating;  // Read opinions button
    private ImageView mIvBrandLogo; // product logo
    /**
     * Cleared by handleRatingSummary, then set to the first review's title by loadDetailedRatings
     * when detailed ratings arrive.
     */
    private TextView mTvLastRating; // more recent rating
    private TextView mTvOtherSellersDetails; //Other sellers text
    private TextView mTvProductDescriptionTitle; // Description title
    private TextView mTvProductDescription; // Short description
    private LinearLayout mLlProductUserRatings; //ratings section
    private View mVSimilarProductsSeparator; // similar products separator
    /**
     * Hidden by handleCurrentSellerBlock and shown again only when an offer row is placed in the
     * seller block.
     */
    private View mVSellerSeparator;
    private TextView mTvProductDescriptionSummary; // description summary
    private TextView mTvProductDescriptionLegalMention; // description summary legal mentions
    private TextView mTvProductInsurancesTitle; // insurances section title
    private TwoWayView mTwvProductAssociatedProducts; // associated products
    /**
     * Shown only when the product has an eligible related product; a click opens the overlay built
     * in showProductAVolonteFrameFragment.
     */
    private LinearLayout mLytProductAVolonte;   // product a volonté section

    // Dialog fragment of the current sub fragment
    private CDiscountBaseTabletDialogFragment parentFragment;
    /**
     * Set true only for instances created by handleNavigateToProduct; in that mode the sticky
     * header is removed, a back button is shown and onScrollChanged does nothing.
     */
    private boolean isSubFragment = false;  // Used to know if the fragment is a sub-fragment

    // Sticky Management
    private static final int STATE_HIDING = 1;
    /**
     * HIDING and SHOWING last while an animation runs; HIDDEN and SHOWED are set in
     * onAnimationEnd. onScrollChanged only starts an animation from a settled state, so scroll
     * events during an animation do not restart it.
     */
    private static final int STATE_SHOWING = 2;
    private static final int STATE_HIDDEN = 3;
    private static final int STATE_SHOWED = 4;
    /**
     * Starts hidden, so the first scroll past the add-to-basket button triggers showHeader.
     */
    private int mStickyState = STATE_HIDDEN;

    /**
     * While true, the next onItemSelected call is consumed without reloading ratings, because a
     * Spinner reports its initial selection through that callback.
     */
    private boolean isFirstRatingsOrder;    // boolean to compute if this is the first time we consult ratings

    /**
     * New instance displayed as a main fragment (not a sub-fragment)
     */
    public static TabletProductFragment newInstance(CDiscountBaseTabletDialogFragment parentFragment, ProductDetailContext productDetailContext) {
        // Top-level instance: no tracking origin and not a sub-fragment, so the sticky header is
        // active.
        return newInstance(parentFragment, productDetailContext, OmnitureOriginEnum.None, false);
    }

    /**
     * New instance with a specified status for isSubFragment
     */
    private static TabletProductFragment newInstance(CDiscountBaseTabletDialogFragment parentFragment, ProductDetailContext productDetailContext, OmnitureOriginEnum mOmnitureOrigin,
                                                     boolean isSubFragment) {
        // The state is set directly on fields rather than through an arguments Bundle, so it
        // exists only on this object.
        TabletProductFragment f = new TabletProductFragment();
        f.isActiveFragment = false;
        f.mProductDetailContext = productDetailContext;
        f.mOmnitureOrigin = mOmnitureOrigin;
        f.parentFragment = parentFragment;
        f.isSubFragment = isSubFragment;

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Get the root view xml objet
         */
        View v = inflater.inflate(R.layout.fragment_catalog_product_tablet, container, false);
        /**
         * Init view
         */
        mScrollView = (ObservableScrollView) v.findViewById(R.id.product_scroll_view);
        // Routes scroll positions to onScrollChanged, which drives the sticky header.
        mScrollView.setScrollViewListener(this);
        // Footer progress
        mLlFooterProgressContainer = (LinearLayout) v.findViewById(R.id.progressContainer);
        // Gallery
        mProductGallery = (ProductGallery) v.findViewById(R.id.product_gallery);
        // Share
        mIbtnShare = (ImageButton) v.findViewById(R.id.product_ibtn_share);
        // This and the other buttons registered with this fragment are told apart by identity in
        // onClick.
        mIbtnShare.setOnClickListener(this);
        // Flash Sale
        mTvSavingFlag = (TextView) v.findViewById(R.id.gallery_tv_savings_flag);
        // Product logo
        mIvBrandLogo = (ImageView) v.findViewById(R.id.product_brand_logo);
        // Product title
        mTvProductTitle = (TextView) v.findViewById(R.id.product_tv_title);
        // Product description
        mTvProductDescription = (TextView) v.findViewById(R.id.product_tv_description_summary);
        // See the full product description button
        mBtnFullProductTechDescription = (Button) v.findViewById(R.id.product_btn_full_tech_description);
        mBtnFullProductTechDescription.setOnClickListener(this);
        // Financial and commercial operations
        mIvCommercialOperation = (ImageView) v.findViewById(R.id.product_iv_commercial_operation);
        // Flash sale textviews container (containing 1, 2 or 3 TextView depending of the number of Flash sales
        mLlFlashSalesContainer = (LinearLayout) v.findViewById(R.id.product_lyt_flashsale_container);
        // Intro ratingbar
        mRbRating = (RatingBar) v.findViewById(R.id.product_ratingbar_intro);
        // Total votes on the rating bar
        mTvNumberOfVoteIntro = (TextView) v.findViewById(R.id.product_tv_intro_number_of_vote);
        // Most recent rating
        mTvLastRating = (TextView) v.findViewById(R.id.product_tv_intro_last_comment);
        // Read rating button
        mBtnReadRating = (Button) v.findViewById(R.id.product_btn_read_opinion);
        mBtnReadRating.setOnClickListener(this);
        // ShippedBy
        mTvShippedBy = (TextView) v.findViewById(R.id.product_tv_shipped_by);
        // Strike price
        mTvPriceStrike = (TextView) v.findViewById(R.id.product_tv_price_strike);
        // Start price
        mTvPriceStartingFrom = (TextView) v.findViewById(R.id.product_tv_price_starting_from);
        // Main price
        mTvPriceMain = (TextView) v.findViewById(R.id.product_tv_price);
        // Price ecotax
        mTvPriceEcotax = (TextView) v.findViewById(R.id.product_tv_price_ecotax);
        // Pay 4X
        mTvPricePay4x = (TextView) v.findViewById(R.id.product_tv_pay4x);
        mTvPricePay4x.setOnClickListener(this);
        // Size spinner
        mSpSize = (Spinner) v.findViewById(R.id.product_spinner_size);
        // Property spinner
        mSpProperty = (Spinner) v.findViewById(R.id.product_spinner_property);
        // Add to basket main
        mBtnAddToBasket = (Button) v.findViewById(R.id.product_btn_addtobasket_main);
        mBtnAddToBasket.setOnClickListener(this);
        // in stock
        mTvInStock = (TextView) v.findViewById(R.id.product_tv_stock);
        // shipping free
        mTvShippingFree = (TextView) v.findViewById(R.id.product_tv_shipping_free);
        // shipping time
        mTvShippingTime = (TextView) v.findViewById(R.id.product_tv_shipping_time);
        // Other sellers details
        mTvOtherSellersDetails = (TextView) v.findViewById(R.id.product_tv_othersellers_details);
        // Other offers button
        mBtnOtherOffers = (Button) v.findViewById(R.id.product_btn_othersellers);
        mBtnOtherOffers.setOnClickListener(this);
        // Similar products title
        mTvSimilarProductsTitle = (TextView) v.findViewById(R.id.product_tv_similar_products_title);
        // Similar products two way view
        mTwvSimilarProducts = (TwoWayView) v.findViewById(R.id.product_twv_similar_products_twowayview);
        mVSimilarProductsSeparator = v.findViewById(R.id.product_v_similar_products_separator);
        mVSellerSeparator = v.findViewById(R.id.product_v_product_seller_separator);

        // Product description title
        mTvProductDescriptionTitle = (TextView) v.findViewById(R.id.product_tv_product_description_title);
        // Product description summary
        mTvProductDescriptionSummary = (TextView) v.findViewById(R.id.product_tv_product_description_summary);
        // Product description legal mentions
        mTvProductDescriptionLegalMention = (TextView) v.findViewById(R.id.product_tv_product_description_legal_mentions);
        // Technical description list
        mLlProductTechDescription = (LinearLayout) v.findViewById(R.id.product_ll_tech_description);
        // Product ratings summary
        mProductRatingSummary = (ProductRatingSummaryTablet) v.findViewById(R.id.product_rating_summary);
        // Product user ratings
        mLlProductUserRatings = (LinearLayout) v.findViewById(R.id.product_ll_user_ratings);
        // See all ratings button
        mBtnSeeAllRatings = (Button) v.findViewById(R.id.product_btn_see_all_ratings);
        mBtnSeeAllRatings.setOnClickListener(this);
        // Ratings section
        mLlProductRatingsSection = (LinearLayout) v.findViewById(R.id.product_ll_ratings_section);
        // Product seller block
        mLlSellerBlock = (LinearLayout) v.findViewById(R.id.product_view_product_seller);
        // a volonte section
        mLytProductAVolonte = (LinearLayout) v.findViewById(R.id.product_lyt_a_volonte_container);
        // The a volonté section has its own listener rather than going through onClick.
        mLytProductAVolonte.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProductAVolonteFrameFragment();
            }
        });
        // Insurances section title
        mTvProductInsurancesTitle = (TextView) v.findViewById(R.id.product_tv_insurances_title);
        // Insurances section
        mLlInsurances = (LinearLayout) v.findViewById(R.id.product_ll_insurances);
        // Associated products section title
        mTvProductAssociatedTitle = (TextView) v.findViewById(R.id.product_tv_associated_products_title);
        // Associated products section
        mTwvProductAssociatedProducts = (TwoWayView) v.findViewById(R.id.product_twv_associated_products_twowayview);
        // Legal mentions
        mTvLegalMentions = (TextView) v.findViewById(R.id.product_tv_legal_mentions);


        /**
         * Init sticky views
         */
        mLlHeader = (LinearLayout) v.findViewById(R.id.product_ll_header);
        // The sticky header views; mLlHeader is the view the show and hide animations and the
        // margin changes act on.
        mViewHeader = (ProductHeaderView) v.findViewById(R.id.product_view_header);
        mSpStickySize = (Spinner) v.findViewById(R.id.view_header_spinner_size);
        mSpStickyProperty = (Spinner) v.findViewById(R.id.view_header_spinner_property);

        // Sticky view offset
        mStickyViewOffset = getResources().getDimensionPixelOffset(R.dimen.product_sticky_margin);


        // Back button shown instead of the sticky header when displayed as a sub-fragment
        TextView mTvProductSubFragmentBack = (TextView) v.findViewById(R.id.view_header_product_associated_tv_back);
        // As a sub-fragment the sticky header is removed from layout and the back label takes its
        // place.
        if (this.isSubFragment) {
            mLlHeader.setVisibility(View.GONE);
            mTvProductSubFragmentBack.setVisibility(View.VISIBLE);
            mTvProductSubFragmentBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops the parent fragment's child back stack, returning to the previous entry
                    // in that dialog.
                    getParentFragment().getChildFragmentManager().popBackStack();
                }
            });

        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getTop() gives the button's position inside its parent and can still be 0 before the
        // first layout pass, which is why onScrollChanged reads it again on every scroll.
        super.onActivityCreated(savedInstanceState);
        // Compute the add button position
        mAddButtonY = mBtnAddToBasket.getTop();
    }

    @Override
    protected void loadStoreData() {
        // Nothing for tablet !
    }

    @Override
    protected void loadGallery() {
        // After the base gallery load, the brand logo is fetched at 200x200 without
        // transformation, but only when a brand with a media item exists; loadProductNameAndPrices
        // also writes this same view.
        super.loadGallery();
        if (mProductDetailContext.getCurrentProduct().getBrand() != null
                && mProductDetailContext.getCurrentProduct().getBrand().getMediaItem() != null) {
            Glide.with(getApplicationContext())
                    .load(mProductDetailContext.getCurrentProduct().getBrand().getMediaItem().getUrl())
                    .override(200, 200)
                    .dontTransform()
                    .into(mIvBrandLogo);
        }
    }

    @Override
    protected void loadIsFavorite() {
        // Nothing for now
    }

    @Override
    protected void loadSavingsStressAndFlashSale() {
        // Clearing first keeps the messages added by handleNewStressMessage from piling up when
        // the section is loaded again.
        if (mLlFlashSalesContainer != null) {
            mLlFlashSalesContainer.removeAllViews();
        }
        super.loadSavingsStressAndFlashSale();
    }

    @Override
    protected void handleNewStressMessage(TextView tvMessage) {
        // Each message takes full width and its own height, with no top margin and a small bottom
        // gap, so stacked messages (up to three per the container's comment) are evenly spaced.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int bottom = getResources().getDimensionPixelSize(R.dimen.product_vertical_spacing_small);
        lp.setMargins(0, 0, 0, bottom); // 0 top margin & bottom margin set to bottom
        tvMessage.setLayoutParams(lp);
        mLlFlashSalesContainer.addView(tvMessage);
    }

    @Override
    protected void loadProductNameAndPrices() {
        if (mProductDetailContext.getCurrentProduct().getBrand() != null
                && mProductDetailContext.getCurrentProduct().getBrand().getMediaItem() != null
                && !TextUtils.isEmpty((mProductDetailContext.getCurrentProduct().getBrand().getMediaItem().getUrl()))) {
            // A SimpleTarget is used instead of loading into the view, so the logo can be hidden
            // when loading fails and shown only once a drawable is ready. With an empty or missing
            // URL, the logo keeps whatever visibility it had.
            Glide.with(getActivity())
                    .load(mProductDetailContext.getCurrentProduct().getBrand().getMediaItem().getUrl())
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            mIvBrandLogo.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            mIvBrandLogo.setVisibility(View.VISIBLE);
                            mIvBrandLogo.setImageDrawable(resource);
                        }
                    });
        }

        // The base fill runs after the logo request starts; the logo arrives asynchronously and
        // does not block it.
        super.loadProductNameAndPrices();
    }

    @Override
    protected void handleRatingSummary(Rating rating) {
        super.handleRatingSummary(rating);

        // Ratings management
        if (rating != null) {
            // nb rating
            nbRatings = rating.getTotalReviewCount();
            // nbRatings is kept for loadDetailedRatings, which passes it to the rating summary; a
            // count such as 12 is formatted into the vote string here.
            String nbrOfVote = getResources().getString(R.string.product_ratings_totalnbratings, nbRatings);
            mTvNumberOfVoteIntro.setText(nbrOfVote);
            // TODO display the last rating
            mTvLastRating.setText("");
            mBtnReadRating.setVisibility(View.VISIBLE);
        } else {
            // hide ratings intro
            mTvNumberOfVoteIntro.setVisibility(View.GONE);
            // With no rating data, the count, last-rating text and read button are all hidden.
            mTvLastRating.setVisibility(View.GONE);
            mBtnReadRating.setVisibility(View.GONE);

        }
    }

    @Override
    protected void handleCommercialOperationUrl(String rulesUrl) {
        // Commercial operation rules open in a web view dialog; a null URL shows nothing.
        showWebViewDialogFragment(rulesUrl);
    }

    @Override
    protected void handleAddToBasketButton(boolean isEnabled, boolean isProductAddedToBasket) {
        // The base updates the main button; the lines below apply the same state to the sticky
        // header's copy.
        super.handleAddToBasketButton(isEnabled, isProductAddedToBasket);

        // Add to basket : enable or disable
        mViewHeader.getmBtnAddToBasket().setEnabled(isEnabled);
        // Button text
        if (isProductAddedToBasket) {
            // Only the label changes for an added product. In the other branch the selected state
            // is reset and the label goes back to "add".
            mViewHeader.getmBtnAddToBasket().setText(R.string.product_button_added);
        } else {
            // Change button text
            mViewHeader.getmBtnAddToBasket().setSelected(false);
            mViewHeader.getmBtnAddToBasket().setText(R.string.product_button_add);
        }
    }

    @Override
    protected void handleAddToBasketDisplay(boolean isShown) {
        // Uses GONE rather than INVISIBLE so the sticky header collapses the button's space.
        super.handleAddToBasketDisplay(isShown);

        // Add to basket : visible or invisible
        mViewHeader.getmBtnAddToBasket().setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Bus event handler: only the ResetButtons action re-enables both buttons with the "add"
     * label; other actions are ignored.
     */
    public void onEvent(EventAddToBasket eventAddToBasket) {
        if (eventAddToBasket.getAddToBasketAction().equals(EventAddToBasket.AddToBasketAction.ResetButtons)) {
            handleAddToBasketButton(true, false);
        }
    }

    @Override
    protected void handleCurrentSellerBlock() {
        // The seller name defaults to a string resource and is replaced by the best offer's shop
        // name only in offer mode.
        String seller = getResources().getString(R.string.cdiscount);
        if (mOfferMode) {
            seller = mBestOffer.getSeller().getShopName();
        }
        String soldBy;
        boolean colorCdiscountText = false;

        String Cdiscount;
        // When the offer is marked fbc, the text names the seller plus the shipping party and is
        // coloured. Otherwise a sold-and-shipped text is used, with a newline before the seller so
        // the name sits on its own line.
        if (mBestOffer.isFbc()) {
            Cdiscount = getResources().getString(R.string.cdiscount);
            soldBy = getResources().getString(R.string.product_sold_by_x_shipped_by_cds, seller, Cdiscount);
            colorCdiscountText = true;
        } else {
            soldBy = getResources().getString(R.string.basket_sold_and_shipped_by_cdiscount, "\n" + seller);
        }
        // Current seller block
        mTvShippedBy.setText(soldBy);
        // Hidden by default; it reappears below only if an offer row is added.
        mVSellerSeparator.setVisibility(View.GONE);

        // Display offer block if the seller is not cdiscount
        if (mBestOffer.isSellerCdiscount()) {
            colorCdiscountText = true;
        } else {
            // For other sellers, an offer adapter is built and only its row at position 0 is
            // inflated into the seller block, replacing earlier content. The host activity must be
            // a CDiscountTabletHomeActivity for the cast to succeed.
            productOfferAdapter = new ProductOfferAdapter((CDiscountTabletHomeActivity) getActivity(), mProductVariantContext, Color.BLACK, true);
            productOfferAdapter.generateFilteredProductVariantContexts();
            mLlSellerBlock.removeAllViews();
            mLlSellerBlock.addView(productOfferAdapter.getView(0, null, mLlSellerBlock));
            mVSellerSeparator.setVisibility(View.VISIBLE);
        }

        // Colouring is applied when either the fbc branch or the seller check above set the flag.
        if (colorCdiscountText) {
            CDiscountUtils.colorCDiscountText(mTvShippedBy);
        }
    }

    @Override
    protected void handleOtherSellerViews(SpannableStringBuilder offerCountLabel, int mStoreColor, boolean showOtherSeller) {
        //Show or hide other offers text and button
        if (showOtherSeller) {
            // The label arrives already built by the caller and is shown as given.
            mTvOtherSellersDetails.setText(offerCountLabel);
            mTvOtherSellersDetails.setVisibility(View.VISIBLE);
            mBtnOtherOffers.setVisibility(View.VISIBLE);
        } else {
            mTvOtherSellersDetails.setVisibility(View.GONE);
            mBtnOtherOffers.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleSimilarProductsDisplay(boolean isVisible) {
        // Title, list and separator always change together, so the section never shows
        // half-hidden.
        if (isVisible) {
            mTvSimilarProductsTitle.setVisibility(View.VISIBLE);
            mTwvSimilarProducts.setVisibility(View.VISIBLE);
            mVSimilarProductsSeparator.setVisibility(View.VISIBLE);
        } else {
            mTvSimilarProductsTitle.setVisibility(View.GONE);
            mTwvSimilarProducts.setVisibility(View.GONE);
            mVSimilarProductsSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadElligibleProduct() {
        // getRelatedProducts() is read without a null check, so the current product must carry
        // that object.
        if (mProductDetailContext.getCurrentProduct().getRelatedProducts().getEligibleProduct() != null) {
            mLytProductAVolonte.setVisibility(View.VISIBLE);
        } else {
            mLytProductAVolonte.setVisibility(View.GONE);
        }
    }

    /**
     * Show Product a Volonte view
     */
    private void showProductAVolonteFrameFragment() {
        // The section view is null before onCreateView, in which case nothing is opened.
        if (mLytProductAVolonte != null) {
            // Get the a volonte section position
            int[] location = new int[2];
            // Screen coordinates of the section; the content view's window position gives the top
            // offset to subtract. For example, a section at y 300 on screen, with content starting
            // at 75 and a height of 120, gives a bottom edge of 300 - 75 + 120 = 345.
            mLytProductAVolonte.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            getActivity().findViewById(android.R.id.content).getLocationInWindow(location);
            int windowTopOffset = location[1];

            // The frame fragment receives the section's left edge, right edge (x plus width) and
            // bottom edge in content coordinates.
            CDiscountBaseFrameFragment fragment = CDiscountBaseFrameFragment.newInstance(x, x + mLytProductAVolonte.getWidth(), y - windowTopOffset + mLytProductAVolonte.getHeight());
            // The frame is added only when the host is a CDiscountTabletBaseActivity.
            if (getActivity() != null && getActivity() instanceof CDiscountTabletBaseActivity) {
                ((CDiscountTabletBaseActivity) getActivity()).addFragment(fragment, true, TabletProductAVolonteView.TAG, false);
            }

            // Add the a volonte view into the frame fragment container
            TabletProductAVolonteView tabletProductAVolonteView = new TabletProductAVolonteView(getActivity(), null, mProductDetailContext.getCurrentProduct());
            tabletProductAVolonteView.bindDescription();
            // getView() is read right after addFragment, so the frame fragment's view has to exist
            // by then for the container lookup to work.
            FrameLayout flContainer = (FrameLayout) fragment.getView().findViewById(R.id.fragment_base_frame_container);
            flContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            flContainer.addView(tabletProductAVolonteView);
        }
    }

    @Override
    protected void loadDetailedRatings(GetDetailedReviewListResponse getDetailedReviewListResponse) {
        // Detailed ratings are shown only for a successful response with at least one rating group
        // while the fragment is attached; otherwise the whole ratings section is hidden.
        if (getDetailedReviewListResponse != null && getDetailedReviewListResponse.get_ratingList() != null
                && !getDetailedReviewListResponse.get_ratingList().isEmpty()
                && getDetailedReviewListResponse.is_operationSuccess()
                && getActivity() != null) {

            // Rating summary part
            ((ProductRatingSummaryTablet) mProductRatingSummary).loadRatingSummary(getDetailedReviewListResponse, mRatingOrder, nbRatings, getActivity(), this);

            // Ratings part
            RatingReviewsItems firstItem = getDetailedReviewListResponse.get_ratingList().get(0);
            // Only the first rating group is used; its unit ratings feed both the last-opinion
            // text and the inline list.
            if (firstItem.get_unitRatingList() != null && !firstItem.get_unitRatingList().isEmpty()) {
                List<UnitRating> ratingList = firstItem.get_unitRatingList();
                mProductRatingsAdapter = new ProductRatingsTabletAdapter(getActivity(), ratingList, true);

                boolean showMostUseful = false;
                // Only the usefulness-descending order switches the adapter to its most-useful
                // display; every other order clears it.
                if (mRatingOrder == RatingOrderByEnum.UsefulnessDescending) {
                    showMostUseful = true;
                }
                mProductRatingsAdapter.setShowMostUseful(showMostUseful);

                // Get last rating
                UnitRating mUR = (UnitRating) mProductRatingsAdapter.getItem(0);
                // The adapter's first item supplies the title shown in the intro area.
                String title = getResources().getString(R.string.tablet_product_last_opinion_title, mUR.get_title());
                mTvLastRating.setText(title);

                // Last 3 ratings (if any)
                mLlProductUserRatings.removeAllViews();
                // At most three rating rows are inflated inline: 5 ratings give 3 rows, 2 give 2.
                // Rows come from getView with no parent, and null rows are skipped.
                int ratingNumber = Math.min(3, ratingList.size());
                for (int i = 0; i < ratingNumber; i++) {
                    View v = mProductRatingsAdapter.getView(i, null, null);
                    if (v != null) {
                        mLlProductUserRatings.addView(v);
                    }
                }
            }
            // The see-all button is shown only when the total review count exceeds one page of
            // NUMBER_OF_RATING_PER_PAGE; this method never hides it.
            if (firstItem.get_totalReviewCount() > NUMBER_OF_RATING_PER_PAGE) {
                mBtnSeeAllRatings.setVisibility(View.VISIBLE);
            }

        } else {
            // hide ratings section
            mLlProductRatingsSection.setVisibility(View.GONE);
        }

        // Reset on both the shown and hidden paths, so a later loadRatings call is not blocked.
        isRatingLoading = false;
    }

    @Override
    protected void loadProductInsuranceAdapter() {
        // The insurance adapter is built from the base class's insurance lists and variant
        // context.
        mInsuranceAdapter = new Product2InsurancesAdapter(getActivity(), mInsuranceProducts, mInsuranceProductInBasketList, mProductVariantContext, false);
    }

    @Override
    protected void loadTechnicalDescription() {
        // The short text goes to the upper description view and the full text to the description
        // section further down.
        if (this.mProductDetailContext.getCurrentProduct().getDescriptions() != null) {
            mTvProductDescription.setText(this.mProductDetailContext.getCurrentProduct().getDescriptions().getShort());
            mTvProductDescriptionSummary.setText(this.mProductDetailContext.getCurrentProduct().getDescriptions().getFull());
        }

        if(this.mProductDetailContext.getCurrentProduct().getDescriptions() != null &&this.mProductDetailContext.getCurrentProduct().getDescriptions().getTechnicalGroups() != null) {

            // Technical groups are regrouped into a map keyed by group for this product ID. The
            // adapter gives one view per entry, and the list is cleared first so reloading doesn't
            // duplicate rows.
            Map<String, List<TechnicalDescriptionProperty>> mapGroupTechnicalDescriptionProperty = ProductUtils.getTechDescriptionMap(this.mProductDetailContext.getCurrentProduct().getProductId(),
                    this.mProductDetailContext.getCurrentProduct().getDescriptions().getTechnicalGroups());

            // Initialize description adapter
            mProductDescriptionAdapter = new ProductDescriptionAdapter(getActivity(), mapGroupTechnicalDescriptionProperty);

            // Set tech description
            mLlProductTechDescription.removeAllViews();
            for (int i = 0; i < mProductDescriptionAdapter.getCount(); i++) {
                View v = mProductDescriptionAdapter.getView(i, null, null);
                mLlProductTechDescription.addView(v);
            }
        }
    }


    /**
     * This fragment is passed to the adapter together with the store colour and name; the adapter
     * is bound to the horizontal list right away.
     */
    @Override
    protected void loadProductAssociatedAdapter() {
        // Init associated products Adapter
        mAssociatedAdapter = new ProductAssociatedTabletAdapter((CDiscountBaseActivity) getActivity(), mAssociatedProducts, mAssociatedProductInBasketList,
                mProductVariantContext, false,mStoreColor,mStoreName,this);
        // Bind associated products
        mTwvProductAssociatedProducts.setAdapter(mAssociatedAdapter);
    }

    @Override
    protected void handleProductAssociatedSection(boolean isAssociatedVisible) {
        // If no adapter is bound yet, mAssociatedAdapter is attached; otherwise the existing one
        // is refreshed. A null adapter skips the refresh.
        super.handleProductAssociatedSection(isAssociatedVisible);

        // Setting up associated products twoway adapter
        if(mTwvProductAssociatedProducts.getAdapter() == null){
            mTwvProductAssociatedProducts.setAdapter(mAssociatedAdapter);
        }else if(mAssociatedAdapter != null){
            mAssociatedAdapter.notifyDataSetChanged();
        }

        // Depending on the associated product visibility, show or hide the section views
        mTvProductAssociatedTitle.setVisibility(isAssociatedVisible ? View.VISIBLE : View.GONE);
        // Title and list share one visibility decision.
        mTwvProductAssociatedProducts.setVisibility(!isAssociatedVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void handleProductInsuranceSection(boolean isInsuranceVisible) {
        // The base class handles the insurance content; this only toggles the title and container
        // together.
        super.handleProductInsuranceSection(isInsuranceVisible);

        // Depending on the insurance product visibility, show or hide the section views
        mTvProductInsurancesTitle.setVisibility(isInsuranceVisible ? View.VISIBLE : View.GONE);
        mLlInsurances.setVisibility(!isInsuranceVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void loadLegalMentions() {
        // Legal mentions for description
        CDiscountUtils.refreshLegalMentions(mTvProductDescriptionLegalMention, mProductDetailContext.getCurrentProduct(), getActivity());
        //Legal mentions bottom
        CDiscountUtils.refreshLegalMentions(mTvLegalMentions, mProductDetailContext.getCurrentProduct(), getActivity());
    }

    @Override
    protected void sendAd4PushEvent() {
        // The node ID comes from the catalog context's store node, with -1 when the node or its
        // item is missing. When no ID is found, or sendFP returns false, setView is called with an
        // empty string instead.
        boolean isViewSet = false;
        int productNodeId;
        if (CatalogNavigationContext.getInstance().getStoreNode() != null &&
                CatalogNavigationContext.getInstance().getStoreNode().get_item() != null) {
            productNodeId = CatalogNavigationContext.getInstance().getStoreNode().get_item().get_nodeid();
        } else {
            productNodeId = -1;
        }
        if (productNodeId != -1) {
            isViewSet = Ad4PushTags.sendFP(getA4S(), productNodeId);
        }

        if (!isViewSet) {
            getA4S().setView("");
        }
    }

    @Override
    protected void loadHeader() {
        // view header listeners
        OnClickListener leftButtonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        };

        OnClickListener addToBasketButtonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                addProductToBasket();
            }
        };

        // Load header for showed cases
        mViewHeader.loadProductHeader(getActivity(), mProductDetailContext.getCurrentProduct(), mProductVariantContext, leftButtonListener, addToBasketButtonListener,
                true);
    }

    // SCROLL METHODS

    /**
     * Scroll to the top of the product
     */
    private void scrollToTop() {

        // Smooth scroll to the origin; once the page is above the add-to-basket button again,
        // onScrollChanged hides the sticky header.
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onScrollChanged(int y) {
        // Only runs while attached and not as a sub-fragment. With the button top at 640, y = 700
        // in HIDDEN shows the header, y = 600 in SHOWED hides it, and y = 640 exactly changes
        // nothing.
        if (getActivity() != null && !isSubFragment) {
            //Recompute the scroll view to have the accurate position
            mAddButtonY = mBtnAddToBasket.getTop();

            // Recover or disapear sticky header
            if (y > mAddButtonY && mStickyState == STATE_HIDDEN) {
                showHeader();
            } else if (y < mAddButtonY && mStickyState == STATE_SHOWED) {
                hideHeader();
            }
        }
    }

    /**
     * Hide the header
     */
    private void hideHeader() {
        // The state is marked in transition before animating; onAnimationEnd settles it to HIDDEN
        // when the finished animation is animHide.
        mStickyState = STATE_HIDING;
        mLlHeader.startAnimation(animHide);
    }

    /**
     * Disaplay the header
     */
    private void showHeader() {
        // Marked SHOWING until onAnimationEnd sees animShow finish and sets SHOWED.
        mStickyState = STATE_SHOWING;
        mLlHeader.startAnimation(animShow);
    }

    private void shareProduct() {
        // Filling mStrikedOutPrice with offers data if needed
        double mProductPrice = mProductVariantContext.getProductVariantItem().getSalePrice();
        mStrikeOutPrice = null;
        Double strikeOutPriceValue = mProductVariantContext.getProductVariantItem().getStrikeOutPrice();
        if (strikeOutPriceValue != null && strikeOutPriceValue != 0) {
            mStrikeOutPrice = CDiscountUtils.getSimplePrice(strikeOutPriceValue);
        }
        String textSubject;
        // The subject depends on whether the strike-out price view is visible. If it is, the sale
        // price and strike-out price are both formatted; if not, the main price text as displayed
        // is used.
        if (mTvPriceStrike.getVisibility() == View.VISIBLE) {
            textSubject = getString(R.string.product_share_subject_intead_of, mProductDetailContext.getCurrentProduct().getName(), CDiscountUtils.getSimplePrice(mProductPrice), mStrikeOutPrice);
        } else {
            textSubject = getString(R.string.product_share_subject, mProductDetailContext.getCurrentProduct().getName(), mTvPriceMain.getText());
        }
        String description = mTvProductDescriptionSummary.getText().toString();
        // The description is cut to SHARE_TEXT_MAX_LENGTH characters; for a limit of 200, a
        // 350-character text keeps its first 200.
        if (description.length() > SHARE_TEXT_MAX_LENGTH) {
            description = description.substring(0, SHARE_TEXT_MAX_LENGTH);
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // The product ID fills the SKU parameter of the share URL, used in both the mail and SMS
        // texts.
        paramsMap.put("SKU", mProductDetailContext.getCurrentProduct().getProductId());
        String textContentMail = getString(R.string.product_share_text, mTvProductTitle.getText(),
                ConfigHelper.getWebviewUrl(ConfigUrl.CdiscountWebsite), description, ConfigHelper.getWebviewUrl(ConfigUrl.ShareProductStrictUrl, paramsMap));
        String textContentSMS = getString(R.string.product_share_text_sms, textSubject, description, ConfigHelper.getWebviewUrl(ConfigUrl.ShareProductStrictUrl, paramsMap));

        // Show the sharing dialog
        SharingDialogFragment.newInstance(mProductDetailContext.getCurrentProduct(), textSubject, textContentMail, textContentSMS).show(getActivity().getSupportFragmentManager(), "share");
    }

    private void seeAllRatings() {
        // Get the Product Ratings fragment
        TabletProductRatingsFragment f = TabletProductRatingsFragment.newInstance(mProductDetailContext.getCurrentProduct(), mProductVariantContext, mGetDetailedReviewListResponse, this.mOmnitureOrigin);
        this.parentFragment.setFragment(f, true, true, null);

    }

    /**
     * Change the top fragment for the other offers one
     */
    private void seeOtherOffers() {
        // Get the Product Offers Fragment
        TabletProductOffersFragment f = TabletProductOffersFragment.newInstance(mProductVariantContext, mOmnitureOrigin);
        this.parentFragment.setFragment(f, true, true, null);

    }

    /**
     * Show a webview dialog fragment and apply it the provided url
     *
     * @param url the url displayed in the webview dialog fragment
     */
    private void showWebViewDialogFragment(String url) {
        // Null URLs are ignored so no empty dialog opens.
        if (url != null) {
            TabletWebViewDialogFragment webViewDialogFragment = TabletWebViewDialogFragment.newInstance(url);
            webViewDialogFragment.show(getFragmentManager(), TabletWebViewDialogFragment.TAG);
        }
    }

    /**
     * Replace the current product by the navigate to product
     */
    @Override
    protected void handleNavigateToProduct(Product product, int mStoreColor, String storeName) {
        // Get the ProductDetailContext from the new product
        ProductDetailContext productDetailContext = new ProductDetailContext(product);
        // Every product reached by navigation opens as a sub-fragment, so it gets the back label
        // instead of the sticky header.
        TabletProductFragment f = TabletProductFragment.newInstance(this.parentFragment, productDetailContext, this.mOmnitureOrigin,true);
        this.parentFragment.setFragment(f, true, true, null);
    }

    private void getProductDetails(String productId) {
        ((CDiscountTabletBaseActivity) TabletProductFragment.this.getActivity()).showProgressDialog();
        List<String> pIDArrayList = new ArrayList<>();
        pIDArrayList.add(productId);
        List<String> mEANArrayList = new ArrayList<>();
        GetProductSpiceRequest mGetProductSpiceRequest = new GetProductSpiceRequest(mEANArrayList, pIDArrayList);
        ((CDiscountBaseActivity) TabletProductFragment.this.getActivity()).getSpiceManager().execute(mGetProductSpiceRequest, mGetProductSpiceRequest.getCacheKey(),
                DurationInMillis.ONE_MINUTE, new CDiscountRequestListener<GetProductResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        super.onRequestFailure(spiceException);

                        // Hide popup
                        ((CDiscountTabletBaseActivity) TabletProductFragment.this.getActivity()).hideProgressDialog();
                    }
                    @Override
                    public void onRequestSuccess(GetProductResponse getProductResponse) {
                        // Hide pop up
                        ((CDiscountTabletBaseActivity) TabletProductFragment.this.getActivity()).hideProgressDialog();

                        super.onRequestSuccess(getProductResponse);
                        // Navigates only while a fragment manager is still available and the
                        // response holds at least one product; the first product is used.
                        if (getFragmentManager() != null) {
                            if (getProductResponse != null && getProductResponse.getProducts() != null && !getProductResponse.getProducts().isEmpty()) {
                                handleNavigateToProduct(getProductResponse.getProducts().get(0), mStoreColor, mStoreName);
                            }
                        }
                    }
                });
    }


    public Product getmFullProduct() {
        // Returns the product held by the detail context, not a copy made here.
        return this.mProductDetailContext.getCurrentProduct();
    }


    @Override
    public void onClick(View v) {
        // Both scroll targets subtract the sticky header height so the section is not covered. A
        // title top of 1500 with a 96-pixel header scrolls to 1404.
        if (v.equals(mBtnFullProductTechDescription)) {
            mScrollView.smoothScrollTo(0, mTvProductDescriptionTitle.getTop() - mViewHeader.getHeight());

        } else if (v.equals(mBtnReadRating)) {
            mScrollView.smoothScrollTo(0, mLlProductRatingsSection.getTop() - mViewHeader.getHeight());

        } else if (v.equals(mIbtnShare)) {
            shareProduct();

        } else if (v.equals(mTvPricePay4x)) {
            Map<String, Object> paramsMap = new HashMap<>();
            // The pay-in-four link opens the ShippingFeesMean web page with an ANCOR parameter
            // added to the URL parameters.
            paramsMap.put("ANCOR", "");
            String url = ConfigHelper.getWebviewUrl(ConfigUrl.ShippingFeesMean, paramsMap);
            showWebViewDialogFragment(url);

        } else if (v.equals(mBtnAddToBasket)) {
            addProductToBasket();

        } else if (v.equals(mBtnSeeAllRatings)) {
            seeAllRatings();

        } else if (v.equals(mBtnOtherOffers)) {
            seeOtherOffers();

        } else if (v.equals(mIvCommercialOperation)) {
            // Reads offers, best offer and commercial operation without null checks, so this view
            // is expected to be clickable only when all of them exist.
            String url = mProductDetailContext.getCurrentProduct().getOffers().getBestOffer().getCommercialOperation().getRulesUrl();
            showWebViewDialogFragment(url);

        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Reset Animation
        mLlHeader.clearAnimation();

        // clearAnimation runs first so the resting position comes from margins alone. Hidden
        // leaves a top margin of mStickyViewOffset and shown uses zero. The parent must be a
        // RelativeLayout for the cast to hold.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlHeader.getLayoutParams();
        if (animation == animHide) {
            params.setMargins(0, (int) mStickyViewOffset, 0, 0);
            mStickyState = STATE_HIDDEN;
        } else if (animation == animShow) {
            params.setMargins(0, 0, 0, 0);
            mStickyState = STATE_SHOWED;
        }
        mLlHeader.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first selection is consumed once. Later selections take the chosen RatingOrderByEnum
        // from the spinner's adapter and reload the ratings in that order.
        if (isFirstRatingsOrder) {
            isFirstRatingsOrder = false;
        } else {
            Log.d(TAG, "onItemSelected");

            mRatingOrder = (RatingOrderByEnum) parent.getItemAtPosition(position);
            loadRatings();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
