/*
 * Fills a product detail screen from a ProductDetailContext and keeps it in sync as data arrives.
 * onActivityCreated records the product in navigation history, builds the sticky-view animations,
 * then calls loadData. loadData picks the offer to show, builds a ProductVariantContext, and runs
 * a fixed sequence of load steps for price, banners, shipping, stock, ratings and seller blocks.
 * It then requests the full product; setFullProduct stores it and reruns loadData after 500 ms.
 * Similar products, associated products and insurances come from their own requests, guarded by
 * loading flags so reruns reuse the built adapters. Subclasses supply layout-specific work through
 * abstract and empty hook methods.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.adapter.BaseProductAssociatedAdapter;
import cdiscount.mobile.adapter.BaseProductInsuranceAdapter;
import cdiscount.mobile.adapter.BaseProductRatingsAdapter;
import cdiscount.mobile.adapter.ProductDescriptionAdapter;
import cdiscount.mobile.adapter.ProductOfferAdapter;
import cdiscount.mobile.adapter.ProductVariantSpinnerAdapter;
import cdiscount.mobile.adapter.SimilarProductAdapter;
import cdiscount.mobile.context.ProductDetailContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.Custom.AccessorySample;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.NavigationHistoryList;
import cdiscount.mobile.models.ProductSavingFlag;
import cdiscount.mobile.models.Services.Product.Enums.FlashSaleTypeEnum;
import cdiscount.mobile.models.Services.Product.Enums.ProductConditionEnum;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.CommercialOperation;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.InsuranceWarrantyProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Rating;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Shipping;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.SimilarProduct;
import cdiscount.mobile.models.Services.Product.Response.GetProductResponse;
import cdiscount.mobile.models.Services.RatingReviews.Enums.RatingOrderByEnum;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.Enums.MarkDownFlagType;
import cdiscount.mobile.models.Shared.Enums.PriceDisplayType;
import cdiscount.mobile.models.Shared.FlashSale;
import cdiscount.mobile.models.Shared.Saving;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Product.GetProductSpiceRequest;
import cdiscount.mobile.network.Services.RatingReviews.GetRatingReviewsSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.ProductUtils;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;
import cdiscount.mobile.widget.ObservableScrollView;
import cdiscount.mobile.widget.ScrollViewListener;
import cdiscount.mobile.widget.product.BaseProductRatingSummary;
import cdiscount.mobile.widget.product.ProductGallery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.lucasr.twowayview.TwoWayView;

/**
 * Base class for the product detail screen.
 * 
 */
@Omniture(pageID = "Product")
public abstract class BaseProductFragment extends CDiscountBaseFragment implements ScrollViewListener, Animation.AnimationListener, IOmnitureDataHandler
{
    /** The Constant TAG. */
    public static final String TAG = TabletProductFragment.class.getSimpleName();

    /**
     * Number of one-second steps handleAddToBasketDelayer counts down before the add button is
     * enabled again; the counter is reset to this value after each cycle.
     */
    public static final int DELAY_ADDTOBASKET = 1;

    /**
     * On smartphones, the total number of associated, warranty and insurance slots.
     * prepareAssociatedInsuranceList subtracts the chosen warranty and insurance counts from it to
     * size the associated list.
     */
    public static final int MAX_BOUND_PRODUCT_COUNT = 4;

    static final int MAX_TECH_ROW = 10;

    /**
     * Page size sent with the rating request in loadRatings; only one request is ever built, so
     * only this many reviews are fetched.
     */
    static final int NUMBER_OF_RATING_PER_PAGE = 3;

    static final int SHARE_TEXT_MAX_LENGTH = 200;

    public static final int WS_HACK_MAX_ASSOCIATED_FULLPRODUCT = 6;

    /** The is active fragment. */
    boolean isActiveFragment = true;

    /** The is rating loading. */
    boolean isRatingLoading = false;

    /** The is similar products loading. */
    private boolean isSimilarProductsLoading = false;

    /** The is associated products loading. */
    private boolean isAssociatedProductsLoading = false;

    /** The store name. */
    String mStoreName;

    /** The offer mode. */
    boolean mOfferMode = false;

    /** The best offer. */
    OfferItem mBestOffer = null;

    /** The rating order. */
    RatingOrderByEnum mRatingOrder = RatingOrderByEnum.UsefulnessDescending;

    /** The store color. */
    int mStoreColor;

    /** The product price. */
    Double mProductPrice;

    /** The strike out price. */
    String mStrikeOutPrice = null;

    /** The product variant context. */
    ProductVariantContext mProductVariantContext;

    /** The locked spinner size. */
    private boolean mLockSpinnerSize = false;

    /** The locked spinner property. */
    private boolean mLockSpinnerProperty = false;

    /** The m fr product scroll view. */
    ObservableScrollView mScrollView;

    /** The m fr product product gallery. */
    ProductGallery mProductGallery;

    /** The seller block. */
    LinearLayout mLlSellerBlock;

    /** The scroll offset. */
    protected int scrollOffset = 0;

    /**
     * Set back to null in each loadStockAndSellerBlock run before handleCurrentSellerBlock; the
     * other-offers adapter built there is a local variable, not this field.
     */
    ProductOfferAdapter productOfferAdapter;

    /**
     * Drives the flash-sale banner countdown. Any earlier timer is canceled before a new one is
     * built, and onDestroyView cancels it so it stops writing to a banner whose view is gone.
     */
    CountDownTimer countDownTimer;

    /** The delay count. */
    private int addToBasketDelay = DELAY_ADDTOBASKET;

    /** Selected size index */
    int selectedSizeIndex = -1;
    /**
     * Starts at -1 for no selection, like the size and property indexes around it.
     */
    int selectedMeasureIndex = -1;

    /** Selected property index */
    int selectedPropertyIndex = -1;

    /** The origin sent to Omniture when adding to basket. */
    OmnitureOriginEnum mOmnitureOrigin;

    /** The m fr product rb rating. */
    RatingBar mRbRating;

    /** The m fr product tv legal mentions. */
    TextView mTvLegalMentions;

    /** The m fr product tv product title. */
    TextView mTvProductTitle;

    /** The m tv price main. */
    TextView mTvPriceMain;

    /** The m tv savings stress. */
    TextView mTvSavingFlag;

    /** The m tv price strike. */
    TextView mTvPriceStrike;

    /**
     * Shown only for a "from" price while the variant choice is not yet valid;
     * handleProductPriceStartingFromLabel otherwise sets it INVISIBLE, so it keeps its space in
     * the layout.
     */
    TextView mTvPriceStartingFrom;

    /** The m fr product tv price ecotax. */
    TextView mTvPriceEcotax;

    /** The m fr product tv price4x. */
    TextView mTvPricePay4x;

    protected TextView mTvFlashSale;

    /** The m fr product btn add to basket. */
    Button mBtnAddToBasket;

    /** The m fr product btn other offers. */
    Button mBtnOtherOffers;

    /** The m fr product tv stock. */
    TextView mTvInStock;

    /** The m tv shipped by. */
    TextView mTvShippedBy;

    /** The m fr product tv shipping time. */
    TextView mTvShippingTime;

    /** The m fr product tv shipping free. */
    TextView mTvShippingFree;


    /** The m fr product product rating summary. */
    BaseProductRatingSummary mProductRatingSummary;

    /** The product ratings section. */
    LinearLayout mLlProductRatingsSection;

    /** The m fr product product ratings. */
    BaseProductRatingsAdapter mProductRatingsAdapter;

    /** The m fr product btn see all ratings. */
    Button mBtnSeeAllRatings;

    /** The m ll product technical description. */
    LinearLayout mLlProductTechDescription;

    /** The m btn product tech description. */
    Button mBtnFullProductTechDescription;

    /** The m product description adapter. */
    ProductDescriptionAdapter mProductDescriptionAdapter;

    /** The associated products title. */
    TextView mTvProductAssociatedTitle;

    /** The m product associated adapter. */
    BaseProductAssociatedAdapter mAssociatedAdapter;

    /** The m ll product insurance section. */
    LinearLayout mLlInsurances;

    /** The footer progress container. */
    LinearLayout mLlFooterProgressContainer;

    /** The m product insurance adapter. */
    BaseProductInsuranceAdapter mInsuranceAdapter;

    /** The m spinner properties. */
    Spinner mSpProperty;

    /** The m spinner sizes. */
    Spinner mSpSize;

    /**
     * Sticky copies of the size and property spinners. initSpinners pairs each size spinner with
     * its property spinner so that both sets are set up by one ProductUtils call.
     */
    Spinner mSpStickyProperty;
    Spinner mSpStickySize;

    ImageButton mIbtnShare;

    /**
     * Banner image for the best offer's commercial operation. loadCommercialOperation hides it at
     * the start of each run and shows it only when a smartphone banner URL exists.
     */
    ImageView mIvCommercialOperation;

    float mAddButtonY;

    int nbRatings;

    /**
     * Slide animations for the sticky view, built in onActivityCreated. animHide moves it down by
     * mStickyViewOffset and animShow moves it up by the same amount; fillAfter keeps the view at
     * the end position after each 200 ms run.
     */
    TranslateAnimation animHide;
    TranslateAnimation animShow;
    /**
     * Pixel size of product_sticky_margin, used as the slide distance of both sticky animations.
     */
    float mStickyViewOffset;
    /**
     * Title and horizontal list for similar products; loadSimilarProducts binds the list to its
     * adapter and click listener.
     */
    TextView mTvSimilarProductsTitle;
    TwoWayView mTwvSimilarProducts;
    private SimilarProductAdapter mSimilarProductAdapter;

    /**
     * Associated products still to offer: the product's associated list minus those already in the
     * local cart. On smartphones it is also cut to the slots left after warranties and insurances.
     */
    List<AssociatedProduct> mAssociatedProducts;
    /**
     * Insurance and warranty products to offer, at most two of each type. A type gets none when
     * one of its products is already in the cart.
     */
    List<InsuranceWarrantyProduct> mInsuranceProducts;

    /**
     * Cart lines found for the current product's associated and insurance products; both lists are
     * rebuilt on each prepareAssociatedInsuranceList run.
     */
    List<AssociatedProduct> mAssociatedProductInBasketList;
    List<InsuranceWarrantyProduct> mInsuranceProductInBasketList;

    /**
     * Last successful review response. Once a rating request has started, loadRatings replays this
     * value to loadDetailedRatings instead of sending a new request.
     */
    GetDetailedReviewListResponse mGetDetailedReviewListResponse;

    int mActionBarHeight;

    /**
     * Must be set before onActivityCreated for the screen to fill. onActivityCreated and loadData
     * skip their work while it is null, but most other load methods dereference it directly.
     */
    ProductDetailContext mProductDetailContext;

    /**
     * Read by loadAsyncFullProduct, so an inactive fragment sends no full-product request.
     */
    private boolean isActiveFragment()
    {
        return isActiveFragment;
    }

    /**
     * Switching to active with forceLoadAsync set starts the full-product request at once; any
     * other call only records the flag.
     */
    public void setIsActiveFragment(boolean isActiveFragment, boolean forceLoadAsync)
    {
        this.isActiveFragment = isActiveFragment;

        if (isActiveFragment && forceLoadAsync)
        {
            loadAsyncFullProduct();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // addProduct returns the id of a product dropped from the history, if any; that id is then
        // removed from the activity's cache so the cache follows the history list.
        NavigationHistoryList navigationHistoryList = NavigationHistoryList.getNavigationHistoryList();
        if (navigationHistoryList != null && mProductDetailContext != null)
        {
            String productIDToRemove = navigationHistoryList.addProduct(mProductDetailContext.getCurrentProduct().getProductId());
            ((CDiscountBaseActivity) getActivity()).saveHistoryProductToCache(new WallBlock(mProductDetailContext.getCurrentProduct()));
            if (productIDToRemove != null)
            {
                ((CDiscountBaseActivity) getActivity()).removeHistoryProductFromCache(productIDToRemove);
            }
        }

        // Action bar height in pixels, read once here from the default dimension.
        mActionBarHeight = getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height);
        mStickyViewOffset = getResources().getDimensionPixelOffset(R.dimen.product_sticky_margin);

        animHide = new TranslateAnimation(0f, 0f, 0f, mStickyViewOffset);
        animHide.setFillAfter(true);
        animHide.setDuration(200);
        animHide.setAnimationListener(this);

        animShow = new TranslateAnimation(0f, 0f, 0f, -mStickyViewOffset);
        animShow.setFillAfter(true);
        animShow.setDuration(200);
        animShow.setAnimationListener(this);
        
        // Without a product context, neither the screen data nor the push tag is loaded, and the
        // views stay as inflated.
        if (mProductDetailContext != null)
        {
            loadData();
            sendAd4PushEvent();
        }
    }

    /**
     * Load datas.
     */
    private void loadData()
    {
        // loadData also runs from a delayed Runnable after setFullProduct, when the fragment may
        // already be detached, so the attachment check comes first.
        if (!isAdded() || mProductDetailContext == null)
            return;

        // An offers object with no best offer means nothing can be bought: the screen shows out of
        // stock, hides the add button and skips every other step. A null offers object goes to the
        // else branch instead.
        if (mProductDetailContext.getCurrentProduct().getOffers() != null && mProductDetailContext.getCurrentProduct().getOffers().getBestOffer() == null)
        {
            mTvInStock.setText(R.string.stock_outofstock);
            handleAddToBasketDisplay(false);
        }
        else
        {
            // The footer progress is hidden here only when the full product is already loaded;
            // otherwise it stays until the full-product request returns.
            if (mProductDetailContext.ismIsFullProductLoaded())
            {
                mLlFooterProgressContainer.setVisibility(View.GONE);
            }

            // Order matters: loadOffer sets mBestOffer, which the ProductVariantContext
            // constructor and the later price, shipping and label steps read, and the spinners
            // need the variant context before the prices are drawn.
            loadStoreData();
            loadOffer();

            mProductVariantContext = new ProductVariantContext(mProductDetailContext.getCurrentProduct(), mBestOffer);
            initSpinners();
            loadGallery();
            loadIsFavorite();
            loadSavingsStressAndFlashSale();
            loadProductNameAndPrices();
            loadCommercialOperation();
            loadRatingsSummary();
            loadShippingInfo();
            loadCallToAction();
            loadStockAndSellerBlock();

            // Technical description is loaded only when the product has technical groups;
            // otherwise the section is left as it is.
            if (mProductDetailContext.getCurrentProduct().getDescriptions() != null && mProductDetailContext.getCurrentProduct().getDescriptions().getTechnicalGroups() != null)
                loadTechnicalDescription();
            
            loadElligibleProduct();
            loadHeader();
            loadLegalMentions();


            // Starts the full-product request. When setFullProduct reruns loadData, this runs
            // again; if the context then reports the product as fully loaded, it loads similar and
            // associated products instead of fetching.
            loadAsyncFullProduct();
            // The first call sends the review request; later calls, such as the rerun after
            // setFullProduct, replay the stored response.
            loadRatings();
            loadStockAndSellerBlock();
        }
    }

    /**
     * Stores the full product in the context and redraws the whole screen 500 ms later by calling
     * loadData again.
     */
    public void setFullProduct(Product fullProduct)
    {
        this.mProductDetailContext.setCurrentFullProduct(fullProduct);
        // new Handler() binds to the looper of the calling thread, so this must be called on a
        // thread that has one, such as the main thread.
        Handler handlerReload = new Handler();
        handlerReload.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                loadData();
            }
        }, 500);
    }

    /**
     * Load async full product.
     */
    private void loadAsyncFullProduct()
    {
        // Returns without a request when the fragment is detached or inactive; setIsActiveFragment
        // can start the request later.
        if ((getActivity() == null || !isAdded()))
            return;

        if (!isActiveFragment())
            return;

        // A product already loaded in full (fetched by id or EAN) still needs its similar and associated products.
        if (mProductDetailContext.ismIsFullProductLoaded())
        {
            loadSimilarProducts();
            loadAssociatedProducts();
            return;
        }

        // The request list holds only the current product id; when that id is null, the list sent
        // is empty.
        final List<String> tempPIDList = new ArrayList<String>();
        if (mProductDetailContext.getCurrentProduct().getProductId() != null)
            tempPIDList.add(mProductDetailContext.getCurrentProduct().getProductId());

        final GetProductSpiceRequest mGetProductSpiceRequest = new GetProductSpiceRequest(tempPIDList);
        // The response is cached for one minute under the request's cache key, so reopening the
        // same product within that time can be served from the cache.
        getSpiceManager().execute(mGetProductSpiceRequest, mGetProductSpiceRequest.getCacheKey(), DurationInMillis.ONE_MINUTE, new CDiscountRequestListener<GetProductResponse>()
        {

            @Override
            public void onRequestFailure(SpiceException e)
            {
                super.onRequestFailure(e);
                // Callbacks can arrive after the fragment is detached; the views are then left
                // untouched.
                if (getActivity() == null || !isAdded())
                    return;

                // On failure only the progress footer is hidden; similar and associated products
                // are not loaded on this path.
                mLlFooterProgressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onRequestSuccess(GetProductResponse getProductResponse)
            {
                super.onRequestSuccess(getProductResponse);
                if (getActivity() == null || !isAdded())
                    return;
                mLlFooterProgressContainer.setVisibility(View.GONE);

                // Only the first product of the response is used as the full product.
                if (getProductResponse != null && getProductResponse.getProducts() != null && !getProductResponse.getProducts().isEmpty())
                {
                    setFullProduct(getProductResponse.getProducts().get(0));
                }
                else
                {
                    // With an empty response the user sees an error toast, but similar and
                    // associated products are still loaded from the data already in the context.
                    Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
                }

                loadSimilarProducts();
                loadAssociatedProducts();
            }
        });
    }
    

    /**
     * Load gallery.
     */
    void loadGallery()
    {
        mProductGallery.loadGallery(mProductDetailContext.getCurrentProduct(), getActivity(), "700");
    }

    /**
     * Load offer.
     */
    private void loadOffer()
    {
        // Starts from the best offer. For a product with variance whose best offer belongs to
        // another product id, it takes the first offer item that has the current product id and a
        // non-null unit. Example: current id P1, best offer on P2, items [P2, P1 without unit, P1
        // with unit] picks the third; with no match the best offer is kept.
        mBestOffer = mProductDetailContext.getCurrentProduct().getOffers().getBestOffer();

        // Check take care of Variance
        if (!mProductDetailContext.getCurrentProduct().isProductTypeNoVariance() && !mBestOffer.getProductId().equals(mProductDetailContext.getCurrentProduct().getProductId()))
        {
            for (OfferItem offerItem : mProductDetailContext.getCurrentProduct().getOffers().getItems())
            {
                if (offerItem.getProductId().equals(mProductDetailContext.getCurrentProduct().getProductId()))
                {
                    if (offerItem.getUnit() != null)
                    {
                        mBestOffer = offerItem;
                        break;
                    }
                }
            }
        }

        // An offer whose isSellerCdiscount() is false turns offer mode on; the stock block then
        // shows in stock instead of out of stock and hides the pre-order text.
        if (!mBestOffer.isSellerCdiscount())
            mOfferMode = true;
    }

    /**
     * Load product name and prices.
     */
    void loadProductNameAndPrices()
    {
        // When the brand name equals one of three prefix strings (download, destock, old),
        // compared in upper case, it is wrapped in product_list_state_label and placed before the
        // product name with a space. Otherwise the title is the product name alone.
        SpannableStringBuilder ssbProductName = new SpannableStringBuilder();
        if (!StringUtils.isNullOrEmpty(mProductDetailContext.getCurrentProduct().getBrand().getName())
                        && (mProductDetailContext.getCurrentProduct().getBrand().getName().toUpperCase().equals(getString(R.string.product_prefix_download).toUpperCase())
                                        || mProductDetailContext.getCurrentProduct().getBrand().getName().toUpperCase().equals(getString(R.string.product_prefix_destock).toUpperCase()) || mProductDetailContext.getCurrentProduct().getBrand().getName().toUpperCase().equals(getString(R.string.product_prefix_old).toUpperCase())))
        {

            ssbProductName.append(getResources().getString(R.string.product_list_state_label, mProductDetailContext.getCurrentProduct().getBrand().getName())).append(" ");
        }

        ssbProductName.append(mProductDetailContext.getCurrentProduct().getName());
        // Goes through a hook so subclasses can render the title their own way.
        handleProductTitle(ssbProductName.toString());

        // The price is reloaded with the title, so a spinner change updates both.
        loadPrice();
    }

    void handleProductTitle(String productName)
    {
        mTvProductTitle.setText(productName);
    }

    /**
     * Load price.
     */
    private void loadPrice()
    {
        // Without a selected variant item the price views keep whatever they showed before.
        if (mProductVariantContext == null || mProductVariantContext.getProductVariantItem() == null)
            return;

        // The price comes from the selected variant item, not the best offer, so it follows the
        // spinner choice.
        mProductPrice = mProductVariantContext.getProductVariantItem().getSalePrice();
        double ecoTax = mProductVariantContext.getProductVariantItem().getEcoTax();

        // A null or zero price leaves the main price text unchanged.
        if (mProductPrice != null && mProductPrice > 0)
        {
            Spanned formattedPrice = CDiscountUtils.getSpannedFormattedPrice(mProductPrice);
            handleProductPriceMain(formattedPrice);
        }

        // The eco-tax line appears only next to a positive price. This method only ever sets it
        // VISIBLE and never hides it.
        if (ecoTax > 0 && mProductPrice != null && mProductPrice > 0)
        {
            String lblEcoTax = String.format(getResources().getString(R.string.product_price_ecotax), CDiscountUtils.getSimplePrice(ecoTax));
            mTvPriceEcotax.setText(lblEcoTax);
            mTvPriceEcotax.setVisibility(View.VISIBLE);
        }

        // Load Strike Out
        Double strikeOutPriceValue = mProductVariantContext.getProductVariantItem().getStrikeOutPrice();

        // mStrikeOutPrice is cleared first and set inside the conditional expression, so it holds
        // the formatted price without an asterisk, or null when the strike value is null or 0.
        mStrikeOutPrice = null;
        String strikeOutPrice = strikeOutPriceValue == null || strikeOutPriceValue == 0 ? null : (mStrikeOutPrice = CDiscountUtils.getSimplePrice(strikeOutPriceValue));
        // An asterisk is added when the current offer's price has a non-empty subtype name.
        // Example: strike value 49.99 with a subtype gives the formatted price followed by "*",
        // while mStrikeOutPrice keeps the plain form.
        if (strikeOutPrice != null && !android.text.TextUtils.isEmpty(mProductVariantContext.getProductVariantItem().getCurrentOffer().getPrice().getPriceSubTypeName()))
            strikeOutPrice = mStrikeOutPrice + "*";

        if (strikeOutPrice != null)
        {
            handleProductPriceStrike(strikeOutPrice);
        }
        else
        {
            // Tablets use INVISIBLE so the layout keeps its space and does not shift; phones use
            // GONE to collapse it. The text is cleared so an old strike price cannot show again.
            int i = UIUtils.isTablet(getApplicationContext()) ? View.INVISIBLE : View.GONE;
            mTvPriceStrike.setVisibility(i);
            mTvPriceStrike.setText("");
        }

        Log.d(TAG, "ProductType: " + mProductVariantContext.getFullProduct().getProductType());
        handleProductPriceStartingFromLabel();
        
        // The 4x payment line follows the product's payment flag, not the selected offer.
        if (mProductDetailContext.getCurrentProduct().getPayment().isHas4X())
        {
            mTvPricePay4x.setVisibility(View.VISIBLE);
        }
        else
        {
            mTvPricePay4x.setVisibility(View.GONE);
        }
    }

    /**
     * Hook so subclasses can show the formatted main price in their own view.
     */
    void handleProductPriceMain(Spanned formattedPrice)
    {
        mTvPriceMain.setText(formattedPrice);
    }

    /**
     * Shows the "from" label when the best offer has a FromPrice display type or the product has
     * multiple prices, and the variant choice is not yet valid. Every other case leaves it
     * INVISIBLE.
     */
    void handleProductPriceStartingFromLabel()
    {
        if ((mBestOffer.getPrice().getDisplayType() == PriceDisplayType.FromPrice || mProductVariantContext.getFullProduct().getIsMultiplePrice()))
        {
            if (!mProductVariantContext.isVarianceValid())
            {
                mTvPriceStartingFrom.setVisibility(View.VISIBLE);
                return;
            }
        }

        mTvPriceStartingFrom.setVisibility(View.INVISIBLE);
    }

    /**
     * The strike-through flag is ORed into the existing paint flags, so other flags on the view
     * are kept.
     */
    void handleProductPriceStrike(String strikeOutPrice)
    {
        mTvPriceStrike.setVisibility(View.VISIBLE);
        mTvPriceStrike.setText(strikeOutPrice);
        mTvPriceStrike.setPaintFlags(mTvPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Load savingsflag and flash sale.
     */
    void loadSavingsStressAndFlashSale()
    {

        // Uses the selected variant's current offer when there is one, else the best offer; with
        // neither, no saving flag or banner is built.
        OfferItem offer;
        if (mProductVariantContext.getProductVariantItem() != null && mProductVariantContext.getProductVariantItem().getCurrentOffer() != null)
        {
            offer = mProductVariantContext.getProductVariantItem().getCurrentOffer();
        }
        else
        {
            offer = mBestOffer;
        }

        if (offer == null)
        {
            return;
        }

        // isVariant matches the starting-from label rule, so the saving flag text can say the
        // saving applies to a "from" price.
        boolean isVariant = false;
        if ((offer.getPrice().getDisplayType() == PriceDisplayType.FromPrice || mProductVariantContext.getFullProduct().getIsMultiplePrice()))
        {
            if (!mProductVariantContext.isVarianceValid())
            {
                isVariant = true;
            }

        }

        boolean isOnSale = offer.isOnSale();
        Saving saving = offer.getPrice().getSaving();
        // A null saving or a saving of 0 hides the saving flag.
        if (saving != null && saving.getValue() != 0)
        {
            ProductSavingFlag savingFlag = new ProductSavingFlag(getResources());
            savingFlag.buildString(ProductSavingFlag.ProductSavingFlagType.Product, saving, isOnSale, isVariant);
            savingFlag.showText(mTvSavingFlag);

            mTvSavingFlag.setVisibility(View.VISIBLE);
        }
        else
        {
            mTvSavingFlag.setVisibility(View.GONE);

        }

        // Each banner (visitor count, free shipping, flash sale or markdown) is inflated as a new
        // view and handed to handleNewStressMessage. Because this method runs again on every
        // spinner change and on the full-product reload, new banner views are built each time.
        if (offer.getStress() != null && offer.getStress().getVisitCount() != null && offer.getStress().getVisitCount() > 0)
        {

            TextView tvStressVisitorViewCount = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_product_stressmessage, null);
            tvStressVisitorViewCount.setBackgroundColor(getResources().getColor(R.color.stress_darkblue));
            tvStressVisitorViewCount.setText(String.format(getResources().getString(R.string.product_stress_visitorviewcount), offer.getStress().getVisitCount()));
            handleNewStressMessage(tvStressVisitorViewCount);
        }

        if (offer.isOfferingFreeShipping())
        {
            TextView tvShippingFree = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_product_stressmessage, null);
            tvShippingFree.setText(getString(R.string.product_flashsale_freeshipping));
            tvShippingFree.setBackgroundColor(getResources().getColor(R.color.product_banner_blue));
            handleNewStressMessage(tvShippingFree);
        }

        // A flash-sale banner is built only for an offer that is not on sale; an offer on sale
        // gets the markdown banner instead.
        if (!isOnSale)
        {
            FlashSale flashSale = offer.getPrice().getFlashSale();
            if (flashSale != null && !StringUtils.isNullOrEmpty(flashSale.getEndTime()))
            {
                final TextView tvFlashSale = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_product_stressmessage, null);

                // The end time is parsed with a fixed pattern and no zone, so it is read in the
                // default time zone; text that does not match makes Joda throw
                // IllegalArgumentException.
                DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
                final DateTime date = dtf.parseDateTime(flashSale.getEndTime());

                // A duration of zero or less means the sale has ended, and no flash-sale banner is
                // added.
                final long countDownEnd = DateTimeUtils.GetDurationInMillisOfDiffFromNow(date);
                if (countDownEnd > 0)
                {
                    // A RegularQuantity sale with a positive remaining quantity shows that
                    // quantity on yellow with black text and runs no timer. Every other case shows
                    // a live countdown.
                    if (flashSale.getFlashSaleType().equals(FlashSaleTypeEnum.RegularQuantity) && flashSale.getRemainingQuantity() != null
                                    && flashSale.getRemainingQuantity() > 0)
                    {
                        final String formatResource = getResources().getString(R.string.product_flashsale_atcostquantity);
                        tvFlashSale.setBackgroundColor(getResources().getColor(R.color.product_banner_yellow));
                        tvFlashSale.setTextColor(getResources().getColor(android.R.color.black));
                        tvFlashSale.setText(String.format(formatResource, String.valueOf(flashSale.getRemainingQuantity())));
                    }
                    else
                    {
                        final String formatResource;
                        // AtCostTime sales use the at-cost text on red; all other sale types use
                        // the plain flash-sale text on orange.
                        if (flashSale.getFlashSaleType().equals(FlashSaleTypeEnum.AtCostTime))
                        {
                            formatResource = getResources().getString(R.string.product_flashsale_atcosttime);
                            tvFlashSale.setBackgroundColor(getResources().getColor(R.color.product_banner_red));
                        }
                        else
                        {
                            formatResource = getResources().getString(R.string.product_flashsale);
                            tvFlashSale.setBackgroundColor(getResources().getColor(R.color.product_banner_orange));
                        }

                        // The first text is set from the end date right away, so the banner shows
                        // a time before the first tick.
                        tvFlashSale.setText(String.format(formatResource, DateTimeUtils.getTimestampDiffFromNow(date)));

                        // Any earlier timer is canceled, so only the newest banner keeps updating.
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        // Ticks every 1000 ms until countDownEnd runs out, rewriting the remaining
                        // time; onFinish hides the banner. Example: 90000 ms left gives about
                        // ninety updates, then the banner disappears.
                        countDownTimer = new CountDownTimer(countDownEnd, 1000)
                        {
                            public void onTick(long millisUntilFinished)
                            {
                                tvFlashSale.setText(String.format(formatResource, DateTimeUtils.getTimestampFromMilliseconds(millisUntilFinished)));
                            }

                            public void onFinish()
                            {
                                tvFlashSale.setVisibility(View.GONE);
                            }
                        }.start();
                    }

                    // Reached in both the quantity case and the countdown case, so either banner
                    // is shown.
                    handleNewStressMessage(tvFlashSale);
                }

            }
        }
        else
        {
            // MARKED DOWN

            TextView tvMarkedDown = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_product_stressmessage, null);
            tvMarkedDown.setBackgroundColor(getResources().getColor(R.color.product_banner_yellow));
            tvMarkedDown.setTextColor(getResources().getColor(R.color.product_banner_red_text));

            String mainText = null;
            // Sales and LossSelling flag types pick the main text; any other flag type leaves it
            // null, and no markdown banner is shown.
            if (offer.getPrice().getMarkDownFlagType() == MarkDownFlagType.Sales)
            {
                mainText = getResources().getString(R.string.push_text_marked_down);
            }
            else if (offer.getPrice().getMarkDownFlagType() == MarkDownFlagType.LossSelling)
            {
                mainText = getResources().getString(R.string.push_text_marked_down_loss);
            }

            String secondaryText = "";
            if (mainText != null)
            {
                if (offer.getPrice().getMarkDownType() != null)
                {
                    // MarkDown2, MarkDown3 and CheapFireSale add a secondary text; MarkDown1 and
                    // other values keep the main text alone; None clears the main text, so no
                    // banner appears even with a flag type set.
                    switch (offer.getPrice().getMarkDownType())
                    {
                    case MarkDown1:
                        secondaryText = "";
                        break;
                    case MarkDown2:
                        secondaryText = getResources().getString(R.string.mark_down_type2);
                        break;
                    case MarkDown3:
                        secondaryText = getResources().getString(R.string.mark_down_type3);
                        break;
                    case CheapFireSale:
                        secondaryText = getResources().getString(R.string.cheap_fire_sale);
                        break;
                    case None:
                        mainText = null;
                        break;
                    default:
                        secondaryText = "";
                        break;
                    }
                }
            }
    
            // The main text is upper-cased with the app's locale, followed by a space and the
            // secondary text, which may be empty.
            if (!android.text.TextUtils.isEmpty(mainText))
            {
                tvMarkedDown.setText(mainText.toUpperCase(CDiscountUtils.getLocale()) + " " + secondaryText);
                handleNewStressMessage(tvMarkedDown);
            }

        }
    }

    private void loadCommercialOperation()
    {
        // Hidden at the start of each run so a banner from an earlier product state does not stay
        // visible.
        mIvCommercialOperation.setVisibility(View.GONE);

        // Read from the product's best offer, not the offer chosen by the variant spinners.
        if (mProductDetailContext.getCurrentProduct().getOffers().getBestOffer().getCommercialOperation() != null)
        {
            final CommercialOperation commercialOperation = mProductDetailContext.getCurrentProduct().getOffers().getBestOffer().getCommercialOperation();

            if (!TextUtils.isEmpty(commercialOperation.getSmartphoneProductBannerUrl()))
            {
                mIvCommercialOperation.setVisibility(View.VISIBLE);

                // Glide loads the banner in the background: on failure the view is hidden again,
                // on success the drawable is set.
                Glide.with(getActivity()).load(commercialOperation.getSmartphoneProductBannerUrl()).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable)
                    {
                        super.onLoadFailed(e, errorDrawable);
                        mIvCommercialOperation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation)
                    {
                        mIvCommercialOperation.setImageDrawable(resource);
                    }

                });

                // The banner can be clicked only when a rules URL exists; the URL goes to the
                // subclass hook.
                if (!TextUtils.isEmpty(commercialOperation.getRulesUrl()))
                {
                    mIvCommercialOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            handleCommercialOperationUrl(commercialOperation.getRulesUrl());
                        }
                    });
                }

            }
          }
    }

    /**
     * Load ratings.
     */
    void loadRatings()
    {
        // The flag is set before the request, so later calls do not send another one and instead
        // replay mGetDetailedReviewListResponse when it is present.
        if (isRatingLoading == false)
        {
            isRatingLoading = true;
            List<String> productIdList = new ArrayList<String>();
            productIdList.add(mProductDetailContext.getCurrentProduct().getProductId());
            // A rating order whose value is -1 is replaced by UsefulnessDescending before it is
            // sent.
            final GetRatingReviewsSpiceRequest mGetRatingReviewsSpiceRequest = new GetRatingReviewsSpiceRequest(productIdList, NUMBER_OF_RATING_PER_PAGE, 0,
                            mRatingOrder.getValue() == -1 ? RatingOrderByEnum.UsefulnessDescending.getValue() : mRatingOrder.getValue());
            // Passes a cache expiry of 0, so a cached copy counts as already expired.
            getSpiceManager().execute(mGetRatingReviewsSpiceRequest, mGetRatingReviewsSpiceRequest.getCacheKey(), 0, new CDiscountRequestListener<GetDetailedReviewListResponse>()
            {
                @Override
                public void onRequestSuccess(GetDetailedReviewListResponse getDetailedReviewListResponse)
                {
                    // A null or unsuccessful response, or a detached activity, is only logged; no
                    // ratings are drawn.
                    if (getDetailedReviewListResponse == null || !getDetailedReviewListResponse.is_operationSuccess() || getActivity() == null)
                    {
                        Log.e(TAG, "ERROR : RESPONSE HAS FAILED!");
                        return;
                    }
                    Log.d(TAG, "Success : getDetailedReviewListResponse SUCCESS " + String.valueOf(getDetailedReviewListResponse.get_ratingList().size()));
                    mGetDetailedReviewListResponse = getDetailedReviewListResponse;
                    loadDetailedRatings(mGetDetailedReviewListResponse);
                }
            });
        }
        else if (mGetDetailedReviewListResponse != null)
        {
            // The rerun after setFullProduct gets its ratings here, without a network call.
            loadDetailedRatings(mGetDetailedReviewListResponse);
        }
    }

    /**
     * Subclasses draw the review list from the response.
     */
    protected abstract void loadDetailedRatings(GetDetailedReviewListResponse response);

    /**
     * Load product ratings.
     */
    private void loadRatingsSummary()
    {
        // With a rating, the bar shows its average overall value; without one, the bar is hidden
        // and null is passed to the hook.
        Rating rating = mProductDetailContext.getCurrentProduct().getRating();
        if (rating != null)
        {
            mRbRating.setVisibility(View.VISIBLE);
            mRbRating.setRating((float) rating.getAverageOverallRating());
            handleRatingSummary(rating);
        }
        else
        {
            mRbRating.setVisibility(View.GONE);
            handleRatingSummary(null);
        }
    }

    /**
     * Hook for subclasses to draw a fuller rating summary; empty by default.
     */
    void handleRatingSummary(Rating rating)
    {
    }

    /**
     * Load shipping method and applied shipping fees.
     */
    private void loadShippingInfo()
    {
        // Shipping data comes from mBestOffer, which loadOffer must have set first.
        Shipping shippingInformation = mBestOffer.getBestShipping();
        if (shippingInformation != null)
        {
            double price = shippingInformation.getPrice();

            String priceString = null;
            // Free shipping shows the free label and leaves priceString null, which later stops
            // the shipping price from being added to the delivery text.
            if (mBestOffer.isOfferingFreeShipping())
            {
                mTvShippingFree.setVisibility(View.VISIBLE);
            }
            else
            {
                priceString = CDiscountUtils.getSimplePrice(price);
                mTvShippingFree.setVisibility(View.GONE);
            }

            // Hide the shipping time when delivery can start before the end of today
            Date endOfDay = DateTimeUtils.getEndOfDay(new Date());
            // An unknown min date, or delivery that can start before the end of today, hides the delivery time line.
            if (shippingInformation.getMinDeliveryDate() == null || shippingInformation.getMinDeliveryDate().before(endOfDay))
            {
                mTvShippingTime.setVisibility(View.GONE);
            }
            else
            {
                // Dates are formatted as day/month with the default locale and time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");

                final SpannableStringBuilder deliveryTime;
                // When min and max are equal, or max is null, the "from" text with the min date is
                // used; otherwise the "between" text is filled with both dates and read as HTML.
                if (shippingInformation.getMinDeliveryDate() == null || shippingInformation.getMaxDeliveryDate() == null || shippingInformation.getMinDeliveryDate().equals(shippingInformation.getMaxDeliveryDate()))
                {
                    deliveryTime = new SpannableStringBuilder(String.format(getString(R.string.product_shipping_from), dateFormat.format(shippingInformation.getMinDeliveryDate())));
                }
                else
                {
                    deliveryTime = new SpannableStringBuilder(Html.fromHtml(String.format(getString(R.string.product_shipping_between), dateFormat.format(shippingInformation.getMinDeliveryDate()),
                                    dateFormat.format(shippingInformation.getMaxDeliveryDate()))));
                }

                // For an offer whose isSellerCdiscount() is false, with paid shipping, a second
                // line adds the "starting from" label and the shipping price. Example: price 4.99
                // without free shipping appends a newline, the label, a space and the formatted
                // 4.99.
                if (!mBestOffer.isSellerCdiscount() && price > 0 && priceString != null)
                {
                    deliveryTime.append("\n").append(getString(R.string.product_price_starting_from)).append(" ").append(priceString);
                }

                if (deliveryTime != null)
                {
                    mTvShippingTime.setText(deliveryTime);
                    mTvShippingTime.setVisibility(View.VISIBLE);
                }
                else
                {
                    mTvShippingTime.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // Without shipping data, only a free-shipping offer changes the views: it shows the
            // free label and hides the time line; otherwise both keep their state.
            if (mBestOffer.isHasFreeShipping())
            {
                mTvShippingFree.setVisibility(View.VISIBLE);
                mTvShippingTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Load CTA = Add To Basket.
     */
    private void loadCallToAction()
    {
        // An unavailable best offer disables the add button with its normal label; an available
        // one leaves the button as it is.
        if (!mProductDetailContext.getCurrentProduct().getOffers().getBestOffer().getIsAvailable())
            handleAddToBasketButton(false, false);
    }

    /**
     * Add product to cart
     */
    void addProductToBasket()
    {
        // The button is disabled and shows the "added" label before the activity adds the selected
        // variant with the analytics origin.
        handleAddToBasketButton(false, true);

        ((CDiscountBaseActivity) getActivity()).addProductToBasket(mProductVariantContext, mOmnitureOrigin);
    }

    /**
     * When the product was just added, only the enabled state and the "added" label change.
     * Otherwise the selected state is also cleared and the label is the long one on smartphones
     * and the short one elsewhere.
     */
    void handleAddToBasketButton(boolean isEnabled, boolean isProductAddedToBasket)
    {
        mBtnAddToBasket.setEnabled(isEnabled);
        if (isProductAddedToBasket)
        {
            mBtnAddToBasket.setText(R.string.product_button_added);
        }
        else
        {
            mBtnAddToBasket.setSelected(false);

            mBtnAddToBasket.setText(UIUtils.isSmartPhone(getActivity()) ? R.string.product_button_addtobasket : R.string.product_button_add);
        }
    }

    /**
     * Each message lowers the counter and posts the next message one second later. When the
     * counter reaches 0, the button is re-enabled and the counter reset.
     * With DELAY_ADDTOBASKET = 1, this takes two messages and one second.
     */
    private void handleAddToBasketDelayer()
    {
        if (addToBasketDelay > 0)
        {
            addToBasketDelay--;
            // The message content is ignored; mHdAddToBasketDelayer calls back into this method
            // for each delivery.
            mHdAddToBasketDelayer.sendEmptyMessageDelayed(0, 1000);
        }
        else
        {
            handleAddToBasketButton(true, false);
            // Reset so the next add goes through the same wait.
            addToBasketDelay = DELAY_ADDTOBASKET;
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment.
     */
    public Handler mHdAddToBasketDelayer = new Handler()
    {
        // Every message, whatever its what value, moves the countdown one step.
        public void handleMessage(Message msg)
        {
            handleAddToBasketDelayer();
        }
    };

    /**
     * Inits the spinners.
     */
    private void initSpinners()
    {
        // One adapter for the main (size) spinners and one for the secondary (property) spinners,
        // shared by the normal and sticky pairs.
        final ProductVariantSpinnerAdapter mSpinnerAdapterVariantSize = new ProductVariantSpinnerAdapter(getActivity(), R.layout.spinner_simple_dropdown_item);
        final ProductVariantSpinnerAdapter mSpinnerAdapterVariantProperty = new ProductVariantSpinnerAdapter(getActivity(), R.layout.spinner_simple_dropdown_item);

        // LinkedHashMap keeps the normal pair before the sticky pair when iterated; keys are size
        // spinners and values are their property spinners.
        Map<Spinner, Spinner> mapSpinners = new LinkedHashMap<>();
        mapSpinners.put(mSpSize, mSpProperty);
        mapSpinners.put(mSpStickySize, mSpStickyProperty);

        ProductUtils.initSpinners(getActivity(), mProductVariantContext, mapSpinners, mSpinnerAdapterVariantSize, mSpinnerAdapterVariantProperty, new ProductUtils.VariantSpinnersListener() {

            // Both spinner changes redraw title, prices, banners and header, so the selected
            // variant's price and savings are shown.
            @Override
            public void onMainItemSelected(int position)
            {
                loadProductNameAndPrices();
                loadSavingsStressAndFlashSale();
                loadHeader();
            }

            @Override
            public void onSecondaryItemSelected(int position)
            {
                loadProductNameAndPrices();
                loadSavingsStressAndFlashSale();
                loadHeader();
            }

            // Lock flags live in fragment fields so ProductUtils can read and set them across its
            // callbacks; nothing else in this class changes them.
            @Override
            public boolean isSpinnerMainLocked()
            {
                return mLockSpinnerSize;
            }

            @Override
            public boolean isSpinnerSecondaryLocked()
            {
                return mLockSpinnerProperty;
            }

            @Override
            public void setSpinnerMainLocked(boolean isLocked)
            {
                mLockSpinnerSize = isLocked;
            }

            @Override
            public void setSpinnerSecondaryLocked(boolean isLocked)
            {
                mLockSpinnerProperty = isLocked;
            }
        });
    }

    /**
     * Header hook for subclasses; empty by default.
     */
    void loadHeader()
    {
    };

    /**
     * Load buttons and infos related to selected seller.
     */
    private void loadStockAndSellerBlock()
    {
        // Stock text is chosen in this order: a Template product with no variance items is out of
        // stock and hides the add button; an available best offer is in stock in green; a
        // pre-order shows pre-order text, but only outside offer mode; offer mode is in stock;
        // anything else is out of stock with the button hidden.
        if (mProductDetailContext.getCurrentProduct().getProductType().equals(ProductTypeEnum.Template) && (mProductDetailContext.getCurrentProduct().getVariance() == null || mProductDetailContext.getCurrentProduct().getVariance().getItems() == null || mProductDetailContext.getCurrentProduct().getVariance().getItems().isEmpty()))
        {
            mTvInStock.setText(R.string.stock_outofstock);
            handleAddToBasketDisplay(false);
        }
        else if (mProductDetailContext.getCurrentProduct().getOffers() != null && mProductDetailContext.getCurrentProduct().getOffers().getBestOffer() != null && mProductDetailContext.getCurrentProduct().getOffers().getBestOffer().getIsAvailable())
        {
            mTvInStock.setText(R.string.stock_instock);
            mTvInStock.setTextColor(getResources().getColor(R.color.bright_green));
        }
        else if (mProductDetailContext.getCurrentProduct().isPreOrder())
        {
            if (!mOfferMode)
            {
                mTvInStock.setText(R.string.stock_preorder);
                mTvInStock.setTextColor(getResources().getColor(R.color.bright_green));
            }
        }
        else if (mOfferMode)
        {
            mTvInStock.setText(R.string.stock_instock);
            mTvInStock.setTextColor(getResources().getColor(R.color.bright_green));
        }
        else
        {
            mTvInStock.setText(R.string.stock_outofstock);
            handleAddToBasketDisplay(false);
        }
        // Cleared before the subclass draws the current seller block.
        productOfferAdapter = null;

        handleCurrentSellerBlock();

        List<OfferItem> offerList = mProductDetailContext.getCurrentProduct().getOffers().getItems();
        // The other-sellers summary is built only when there is more than one offer item;
        // otherwise the hook gets null text and hidden offers.
        if (offerList != null && !offerList.isEmpty() && offerList.size() > 1)
        {
            ProductOfferAdapter productOtherOfferAdapter = new ProductOfferAdapter((CDiscountBaseActivity) getActivity(), mProductVariantContext, mStoreColor, false);

            int newOfferCount = 0;
            int usedOfferCount = 0;
            // The best offer is left out of its own group's count. Example: the adapter counts 3
            // new and 1 used, the best offer is new, so the text reads 2 new and 1 used.
            if (mProductDetailContext.getCurrentProduct().getOffers().getBestOffer() != null && mProductDetailContext.getCurrentProduct().getOffers().getBestOffer().isNewOffer())
                newOfferCount = productOtherOfferAdapter.getNewOffersCount() - 1;
            else
                newOfferCount = productOtherOfferAdapter.getNewOffersCount();

            if (mProductDetailContext.getCurrentProduct().getOffers().getBestOffer() != null && mProductDetailContext.getCurrentProduct().getOffers().getBestOffer().isUsedOffer())
                usedOfferCount = productOtherOfferAdapter.getUsedOffersCount() - 1;
            else
                usedOfferCount = productOtherOfferAdapter.getUsedOffersCount();

            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (newOfferCount != 0)
            {
                if (newOfferCount == 1)
                {
                    sb.append(getResources().getString(R.string.otherseller_new, newOfferCount));
                }
                else
                {
                    sb.append(getResources().getString(R.string.otherseller_new_plurals, newOfferCount));
                }

                // Finds the lowest sale price with eco tax among available variant contexts in
                // NewNew or NewRefurbished condition. A null minimum is replaced by any price, and
                // a non-null one only by a lower price. Example: prices null, 20, 15 give null,
                // then 20, then 15.
                Double price, minPrice = null;
                for (ProductVariantContext variantContext : productOtherOfferAdapter.getProductVariantContextAvailableList())
                {

                    price = null;
                    if (variantContext.getBestOffer() != null && variantContext.getBestOffer().getPrice() != null
                                    && (variantContext.getProductVariantItem().getProductCondition() == ProductConditionEnum.NewNew || variantContext.getProductVariantItem().getProductCondition() == ProductConditionEnum.NewRefurbished))
                    {
                        price = variantContext.getBestOffer().getPrice().getSalePriceWithEcoTax();
                    }

                    if (minPrice == null || (price != null && price < minPrice))
                    {
                        minPrice = price;
                    }
                }

                // The formatted minimum price is appended and colored red by a span from the old
                // text length to the new end.
                int lengh = sb.length();
                String formattedPrice = CDiscountUtils.getSimplePrice(minPrice);
                sb.append(formattedPrice);
                sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), lengh, lengh + formattedPrice.length(), 0);

            }

            if (usedOfferCount != 0)
            {
                // The "and" separator appears only when both new and used parts are present.
                if (newOfferCount != 0)
                    sb.append(getString(R.string.and_with_spaces));

                if (usedOfferCount == 1)
                {
                    sb.append(getResources().getString(R.string.otherseller_used, usedOfferCount));
                }
                else
                {
                    sb.append(getResources().getString(R.string.otherseller_used_plurals, usedOfferCount));
                }

                // Same minimum search for the used side, over the four used conditions.
                Double price, minPrice = null;
                for (ProductVariantContext variantContext : productOtherOfferAdapter.getProductVariantContextAvailableList())
                {
                    price = null;
                    if (variantContext.getBestOffer() != null && variantContext.getBestOffer().getPrice() != null
                                    && (variantContext.getProductVariantItem().getProductCondition() == ProductConditionEnum.UsedGoodCondition || variantContext.getProductVariantItem().getProductCondition() == ProductConditionEnum.UsedLikeNew
                                                    || variantContext.getProductVariantItem().getProductCondition() == ProductConditionEnum.UsedSatisfactoryCondition || variantContext.getProductVariantItem().getProductCondition() == ProductConditionEnum.UsedVeryGoodCondition))
                    {
                        price = variantContext.getBestOffer().getPrice().getSalePriceWithEcoTax();
                    }

                    if (minPrice == null || (price != null && price < minPrice))
                    {
                        minPrice = price;
                    }
                }

                int lengh = sb.length();
                String formattedPrice = CDiscountUtils.getSimplePrice(minPrice);
                sb.append(formattedPrice);
                sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), lengh, lengh + formattedPrice.length(), 0);
            }

            // The subclass shows the offers part when either count is positive, with the built
            // text and store color.
            boolean offersVisible = (newOfferCount > 0 || usedOfferCount > 0);
            handleOtherSellerViews(sb, mStoreColor, offersVisible);
        }
        else
        {
            // With one offer or none, the subclass gets null text and hides the other-seller
            // views.
            handleOtherSellerViews(null, mStoreColor, false);
        }
    }

    protected abstract void handleOtherSellerViews(SpannableStringBuilder text, int color, boolean offersVisible);

    protected abstract void handleCurrentSellerBlock();

    /**
     * Shows or hides the add button.
     */
    void handleAddToBasketDisplay(boolean isShown)
    {
        mBtnAddToBasket.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Load similar products.
     */
    private void loadSimilarProducts()
    {
        // A tap opens the tapped product through the subclass hook, with the store color and the
        // store name in upper case, or null when no store name is set.
        final AdapterView.OnItemClickListener similarProductClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String storeName = null;
                if (mStoreName != null)
                    storeName = mStoreName.toUpperCase(CDiscountUtils.getLocale());

                handleNavigateToProduct((Product) parent.getItemAtPosition(position), mStoreColor, storeName);
            }
        };

        // The first call sends the request; later calls only rebind the adapter if the request
        // already succeeded.
        if (isSimilarProductsLoading == false)
        {
            // With no similar products the section is hidden and the loading flag stays false, so
            // a later call checks again.
            if (mProductDetailContext.getCurrentProduct().getRelatedProducts().getSimilarProducts() == null
                            || mProductDetailContext.getCurrentProduct().getRelatedProducts().getSimilarProducts().isEmpty())
            {
                handleSimilarProductsDisplay(false);
                return;
            }

            isSimilarProductsLoading = true;
            handleSimilarProductsColor(mStoreColor);

            List<String> similarProductList = new ArrayList<String>();
            // At most eight ids are sent, in list order. Example: twelve similar products send the
            // first eight.
            int maxIndex = 0;
            for (SimilarProduct similarProduct : mProductDetailContext.getCurrentProduct().getRelatedProducts().getSimilarProducts())
            {
                if (maxIndex == 8)
                    break;

                similarProductList.add(similarProduct.getProductId());
                maxIndex++;
            }

            // SIMILAR-mode product request, cached for one minute.
            final GetProductSpiceRequest mGetProductSpiceRequest = new GetProductSpiceRequest(similarProductList, GetProductSpiceRequest.ProductModeEnum.SIMILAR);
            getSpiceManager().execute(mGetProductSpiceRequest, mGetProductSpiceRequest.getCacheKey(), DurationInMillis.ONE_MINUTE, new CDiscountRequestListener<GetProductResponse>()
            {

                @Override
                public void onRequestFailure(SpiceException e)
                {
                    super.onRequestFailure(e);
                    handleSimilarProductsDisplay(false);
                }

                @Override
                public void onRequestSuccess(GetProductResponse getProductResponse)
                {
                    super.onRequestSuccess(getProductResponse);

                    // A detached activity or an empty response hides the section.
                    if (getActivity() == null || getProductResponse == null || getProductResponse.getProducts() == null || getProductResponse.getProducts().isEmpty())
                    {

                        handleSimilarProductsDisplay(false);
                        return;
                    }

                    mSimilarProductAdapter = new SimilarProductAdapter(getActivity(), getProductResponse.getProducts());
                    // Item image size comes from the wall product image dimension.
                    mSimilarProductAdapter.setmImageSize(getActivity().getResources().getDimensionPixelSize(R.dimen.wall_product_image_size));
                    mTwvSimilarProducts.setAdapter(mSimilarProductAdapter);

                    mTwvSimilarProducts.setOnItemClickListener(similarProductClickListener);

                    handleSimilarProductsDisplay(true);
                }

            });
        }
        else
        {
            // After a rerun of loadData, the built adapter and click listener are put back on the
            // list and the section is shown in the store color.
            if (mSimilarProductAdapter != null)
            {
                mTwvSimilarProducts.setAdapter(mSimilarProductAdapter);
                mTwvSimilarProducts.setOnItemClickListener(similarProductClickListener);
                handleSimilarProductsDisplay(true);
                handleSimilarProductsColor(mStoreColor);
            }
        }
    }

    void handleNavigateToProduct(Product product, int storeColor, String storeColorLabel)
    {
    }

    protected abstract void handleSimilarProductsDisplay(boolean isVisible);

    void handleSimilarProductsColor(int storeColor)
    {
    }

    /**
     * Load associated products.
     */
    private void loadAssociatedProducts()
    {
        // With no associated products no request is sent, but the insurance offers are still
        // worked out with an empty associated list and drawn.
        if (mProductDetailContext.getCurrentProduct().getRelatedProducts().getAssociatedProducts() == null || mProductDetailContext.getCurrentProduct().getRelatedProducts().getAssociatedProducts().isEmpty())
        {
            List<AssociatedProduct> associatedProducts = new ArrayList<AssociatedProduct>();
            prepareAssociatedInsuranceList(associatedProducts);
            loadInsuranceProducts();
            
            return;

        }

        if (isAssociatedProductsLoading == false)
        {

            // The flag is set before the request; handleProductAssociatedViews with null and true
            // lets the subclass reset the section.
            isAssociatedProductsLoading = true;
            handleProductAssociatedViews(null, true);

            List<String> associatedProductList = new ArrayList<String>();

            // At most eight associated ids are sent, as with similar products.
            int maxIndex = 0;
            for (AssociatedProduct associatedProduct : mProductDetailContext.getCurrentProduct().getRelatedProducts().getAssociatedProducts())
            {
                if (maxIndex == 8)
                    break;

                associatedProductList.add(associatedProduct.getProductId());
                maxIndex++;
            }

            final GetProductSpiceRequest mGetProductSpiceRequest = new GetProductSpiceRequest(associatedProductList, GetProductSpiceRequest.ProductModeEnum.ASSOCIATED);
            getSpiceManager().execute(mGetProductSpiceRequest, mGetProductSpiceRequest.getCacheKey(), DurationInMillis.ONE_MINUTE, new CDiscountRequestListener<GetProductResponse>()
            {

                @Override
                public void onRequestFailure(SpiceException e)
                {
                    super.onRequestFailure(e);
                    handleProductAssociatedSection(false);
                }

                @Override
                public void onRequestSuccess(GetProductResponse getProductResponse)
                {
                    super.onRequestSuccess(getProductResponse);

                    if (getProductResponse == null || getProductResponse.getProducts() == null || getProductResponse.getProducts().isEmpty())
                    {
                        handleProductAssociatedSection(false);
                        return;
                    }

                    // NEED TO UPDATE CACHED OBJECT WITH FULL_ASSOCIATED
                    // PRODUCTS
                    mProductDetailContext.getCurrentProduct().updateWithFullAssociatedProducts(getProductResponse.getProducts());

                    List<AssociatedProduct> associatedProductList = new ArrayList<AssociatedProduct>();
                    associatedProductList.addAll(mProductDetailContext.getCurrentProduct().getRelatedProducts().getAssociatedProducts());
                    
                    // Insurances are drawn before the associated list is checked, so they still
                    // show when every associated product is already in the cart.
                    prepareAssociatedInsuranceList(associatedProductList);
                  
                    loadInsuranceProducts();

                    // Nothing left to offer after removing cart items hides the associated
                    // section.
                    if (mAssociatedProducts.isEmpty())
                    {
                        handleProductAssociatedSection(false);
                        return;
                    }

                    loadProductAssociatedAdapter();
                    // Image size is read through the application's current activity.
                    mAssociatedAdapter.setmImageSize(CDiscountApplication.getAppContext().getCurrentActivity().getResources()
                                    .getDimensionPixelSize(R.dimen.associated_product_image_size));

                    addProductAssociatedViewsFromAdapter();

                    handleProductAssociatedSection(true);
                }

            });
        }
        else
        {
            // On a later call, insurances are redrawn when their adapter exists; associated views
            // are re-added from the existing adapter only on tablets.
            if (mInsuranceAdapter != null)
            {
                loadInsuranceProducts();
            }

            if (UIUtils.isTablet(getActivity()) && mAssociatedAdapter != null)
            {
                addProductAssociatedViewsFromAdapter();
                handleProductAssociatedSection(true);
            }
        }
    }

    protected abstract void loadProductAssociatedAdapter();

    void addProductAssociatedViewsFromAdapter()
    {
    }
    
    protected abstract void loadProductInsuranceAdapter();

    void handleProductAssociatedViews(View v, boolean isReset)
    {
    }

    void handleProductAssociatedSection(boolean isAssociatedVisible)
    {
    }

    void handleProductInsuranceSection(boolean isInsuranceVisible)
    {
    }
    
    /**
     * Splits associated and insurance products into those already in the local cart and those
     * still to offer, and registers each cart match with the activity as an accessory of the
     * current product.
     */
    private void prepareAssociatedInsuranceList(List<AssociatedProduct> associatedProductList)
    {
        // Works on a copy, so removing cart items does not change the caller's list.
        mAssociatedProducts = new ArrayList<AssociatedProduct>(associatedProductList);
        mAssociatedProductInBasketList = new ArrayList<>();
        
        // A cart line counts as a match when it has the associated product's id under the current
        // product as parent; each match is kept and passed to addAssociatedProductToBasket.
        if (ShoppingCartHelper.getLocalShoppingCart() != null)
        {
            for (AssociatedProduct associatedProduct : associatedProductList)
            {
                ShoppingCartLineInput lineItem = ShoppingCartHelper.findLineByProductId(ShoppingCartHelper.getLocalShoppingCart().getLineItemList(), associatedProduct.getProductId(), null, null, mProductDetailContext.getCurrentProduct().getProductId());
    
                if (lineItem != null)
                {
                    mAssociatedProductInBasketList.add(associatedProduct);
                    AccessorySample accessorySample = new AccessorySample(associatedProduct, lineItem.getProductId(), lineItem.getVariantId());
                    ((CDiscountBaseActivity) getActivity()).addAssociatedProductToBasket(accessorySample);
                }
            }
        }
        
        // Cart items are removed from the offer list by equals.
        for(AssociatedProduct associatedProductInBasket : mAssociatedProductInBasketList)
        {
            mAssociatedProducts.remove(associatedProductInBasket);
        }
     
        boolean isWarrantyInBasket = false;
        boolean isInsuranceInBasket = false;
        mInsuranceProductInBasketList = new ArrayList<>();
        
        List<InsuranceWarrantyProduct> insuranceWarrantyProductList = mProductDetailContext.getCurrentProduct().getRelatedProducts().getInsuranceWarrantyProducts();
        // Each insurance found in the cart sets the flag for its type: Warranty, or insurance for
        // every other type.
        if (ShoppingCartHelper.getLocalShoppingCart() != null && insuranceWarrantyProductList != null)
        {       
            for (InsuranceWarrantyProduct insuranceProduct : insuranceWarrantyProductList)
            {
                ShoppingCartLineInput lineItem = ShoppingCartHelper.findLineByProductId(ShoppingCartHelper.getLocalShoppingCart().getLineItemList(), insuranceProduct.getProductId(), null, null, mProductDetailContext.getCurrentProduct().getProductId());
    
                if (lineItem != null)
                {
                    mInsuranceProductInBasketList.add(insuranceProduct);
                    AccessorySample accessorySample = new AccessorySample(insuranceProduct, lineItem.getProductId(), lineItem.getVariantId());
                    ((CDiscountBaseActivity) getActivity()).addAssociatedProductToBasket(accessorySample);
                    
                    if (insuranceProduct.getProductType().equals(ProductTypeEnum.Warranty))
                    {
                        isWarrantyInBasket = true;
                    }
                    else
                    {
                        isInsuranceInBasket = true;
                    } 
                }
                
                // Once a type is in the cart, the matched item and every later item of that type
                // go into the basket list, so they are removed below. Example: W1 in cart and W2
                // after it both go in.
                if ((isWarrantyInBasket && insuranceProduct.getProductType().equals(ProductTypeEnum.Warranty)) || (isInsuranceInBasket && !insuranceProduct.getProductType().equals(ProductTypeEnum.Warranty)))
                {
                    mInsuranceProductInBasketList.add(insuranceProduct);
                }
            }
        }

        // Removes the basket-list entries from insuranceWarrantyProductList.
        for(InsuranceWarrantyProduct insuranceProductInBasket : mInsuranceProductInBasketList)
        {
            insuranceWarrantyProductList.remove(insuranceProductInBasket);
        }
        
        int warrantyCount = 0;
        int insuranceCount = 0;
        mInsuranceProducts = new ArrayList<>();
        if (insuranceWarrantyProductList != null && !insuranceWarrantyProductList.isEmpty())
        {
            for (InsuranceWarrantyProduct insurance : insuranceWarrantyProductList)
            {
        
                if (!isWarrantyInBasket && warrantyCount != 2 && insurance.getProductType().equals(ProductTypeEnum.Warranty))
                {
                    warrantyCount++;
                    mInsuranceProducts.add(insurance);
                }
                else if (!isInsuranceInBasket && insuranceCount != 2 && insurance.getProductType().equals(ProductTypeEnum.Insurance))
                {
                    insuranceCount++;
                    mInsuranceProducts.add(insurance);
                }
                
                if (warrantyCount == 2 && insuranceCount == 2)
                    break;
            }
        }
        
        // On smartphones the associated list keeps the slots left over. Example: 2 warranties and
        // 1 insurance leave 4 - 3 = 1, so five associated products become the first one; three or
        // fewer are kept as they are.
        if (UIUtils.isSmartPhone(getActivity()))
        {            
            int mAssociatedProductCount = MAX_BOUND_PRODUCT_COUNT - warrantyCount - insuranceCount;
            List<AssociatedProduct> availableAssociatedProducts = mAssociatedProducts;
            mAssociatedProducts = new ArrayList<>();
            mAssociatedProducts.addAll(availableAssociatedProducts.size() > (MAX_BOUND_PRODUCT_COUNT - 1) ? availableAssociatedProducts.subList(0, mAssociatedProductCount) : availableAssociatedProducts);
        }
       
           
    }

    /**
     * Rebuilds the insurance rows from mInsuranceProducts; loadProductInsuranceAdapter must set
     * mInsuranceAdapter before it is used.
     */
    private void loadInsuranceProducts()
    {
        // Old rows are removed first, so reruns do not stack duplicate views.
        mLlInsurances.removeAllViews();
        List<InsuranceWarrantyProduct> insuranceProductList = mInsuranceProducts;
        if (insuranceProductList != null && !insuranceProductList.isEmpty())
        {
            loadProductInsuranceAdapter();
            mInsuranceAdapter.setShowAddToBasket(true);

            for (int i = 0; i < mInsuranceAdapter.getCount(); i++)
            {
                View v = mInsuranceAdapter.getView(i, null, null);
                mLlInsurances.addView(v);
            }

            mLlInsurances.setVisibility(View.VISIBLE);
            handleProductInsuranceSection(true);

            // A store color of 0 means none, so the associated title keeps its color.
            if (mStoreColor != 0)
                mTvProductAssociatedTitle.setTextColor(mStoreColor);
            
            handleProductAssociatedInsuranceBorder();
        }
        else
        {
            // With nothing to offer, the subclass hides the insurance section.
            handleProductInsuranceSection(false);
        }
    }

    void handleProductAssociatedInsuranceBorder()
    {
    }

    /**
     * Sends the product view tag to Ad4Push for the current store.
     */
    void sendAd4PushEvent()
    {
        // A store index of -1 means none, and no push tag is sent.
        int storeId = mProductDetailContext.getStoreNodeItemIndex();

        if (storeId != -1)
        {
            Ad4PushTags.sendFP(getA4S(), storeId);
        }
    }
    
    /**
     * Scroll callback; empty here for subclasses to override.
     */
    @Override
    public void onScrollChanged(int y)
    {
    }

    protected abstract void loadTechnicalDescription();

    protected abstract void loadStoreData();
    
    protected abstract void loadIsFavorite();

    protected abstract void loadLegalMentions();

    protected abstract void loadElligibleProduct();

    protected abstract void handleNewStressMessage(TextView tvStress);
    
    @Override
    public Map<String, Object> getData()
    {
        String productId = null;
        Boolean isAvailable = null;
        
        // Product id and availability come from the selected variant's current offer when present,
        // else from the product and its best offer.
        if(mProductVariantContext != null && mProductVariantContext.getProductVariantItem() != null && mProductVariantContext.getProductVariantItem().getCurrentOffer() != null)
        {
            productId = mProductVariantContext.getProductVariantItem().getProductId();
            isAvailable = mProductVariantContext.getProductVariantItem().getCurrentOffer().getIsAvailable();
        }
        else if(mProductDetailContext != null && mProductDetailContext.getCurrentProduct() != null && mProductDetailContext.getCurrentProduct().getOffers() != null && mProductDetailContext.getCurrentProduct().getOffers().getBestOffer() != null)
        {
            productId = mProductDetailContext.getCurrentProduct().getProductId();
            isAvailable = mProductDetailContext.getCurrentProduct().getOffers().getBestOffer().getIsAvailable();
        }
        
        // The resolver is updated only when both values are known and gets the negated
        // availability; its data map is returned in every case.
        if(productId != null && isAvailable != null)
        {
            NavigationOmnitureDataResolver.getInstance().setProduct(productId, !isAvailable);
        }
        
        return NavigationOmnitureDataResolver.getInstance().getData();
    }

    protected abstract void handleCommercialOperationUrl(String commercialOperationUrl);

    @Override
    public void onDestroyView()
    {
        // The flash-sale timer is canceled before the view goes away, so its ticks stop updating
        // the removed banner.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroyView();
    }
}
