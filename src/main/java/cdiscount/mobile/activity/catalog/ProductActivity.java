/*
 * Shows one product page. initActivity copies the intent extras (a preloaded product, product id,
 * scanned EAN, brand, store color and name, origin, store node index) into a ProductDetailContext
 * and sets up the Smart Ad banner. If the store node index is present, initActivity also sets the
 * page id and target. If a preloaded product is present, onResume shows it straight away.
 * Otherwise, if it has an id or EAN, onResume fetches it through RoboSpice and shows either
 * ProductFragment or a not-found fragment. mCurrentFragment records which fragment is in front,
 * and the action bar title, the back key and the up action all depend on it, returning to the
 * ProductFragment found by its tag.
 */
package cdiscount.mobile.activity.catalog;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountSmartAdActivity;
import cdiscount.mobile.context.ProductDetailContext;
import cdiscount.mobile.fragment.ProgressFragment;
import cdiscount.mobile.fragment.catalog.product.ProductFragment;
import cdiscount.mobile.fragment.catalog.product.ProductGalleryFragment;
import cdiscount.mobile.fragment.catalog.product.ProductSubFragment;
import cdiscount.mobile.fragment.myspace.WebViewFragment;
import cdiscount.mobile.fragment.search.ProductNotFoundFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.Response.GetProductResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Product.GetProductSpiceRequest;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.constants.ApplicationConstants;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting a full product view, and associated layouts
 *  Fragment will be instantiated accordingly to the type of product:  *
 *      - standard product -> ProductFragment
 *      - variation product -> ProductFragment
 * All related subfragments are managed by this Activity
 */
public class ProductActivity extends CDiscountSmartAdActivity {

    // ==============================================================================================
    // PROPERTIES
    // ==============================================================================================
    public static final String EXTRA_PRELOADED_PRODUCT = "PreloadedProduct";
    /**
     * These keys are shared with the activities that start this one, such as
     * CatalogActivity.navigateToProduct, so a caller must use the same strings.
     */
    public static final String EXTRA_PRODUCT_ID = "ProductId";
    public static final String EXTRA_STORE_COLOR = "StoreColor";
    public static final String EXTRA_STORE_NAME = "StoreName";
    public static final String EXTRA_PRODUCT_BRAND_NAME = "ProductBrandName";
    public static final String EXTRA_OMNITURE_ORIGIN = "OmnitureOrigin";
    static final String EXTRA_SUB_STORE_NAME = "SubStoreName";
    public static final int OFFER_CDISCOUNT_ID = -999;
    // ---------- UI MANAGEMENT RELATED PROPERTIES ----------
    /** Currently displayed fragment */
    private Fragment mCurrentFragment;

    /**
     * Holds the last response received in onRequestSuccess, which may be null.
     */
    private GetProductResponse getProductResponse;

    private OmnitureOriginEnum mOmnitureOrigin;


    public boolean isProductVariantColorAndSize() {
        // Returns false in every case in this class.
        return false;
    }

    // ==============================================================================================
    // LIFE CYCLE
    // ==============================================================================================


    public OmnitureOriginEnum getOmnitureOrigin() {
        return mOmnitureOrigin;
    }


    @Override
    protected void initActivity() {

        // Init ProductDetailContext from Intent
        productDetailContext = new ProductDetailContext();
        // getParcelableExtra yields null when no product was preloaded; onResume then falls back
        // to fetching by id or EAN.
        productDetailContext.setCurrentProduct((Product) getIntent().getParcelableExtra(EXTRA_PRELOADED_PRODUCT));
        productDetailContext.setProductId(getIntent().getStringExtra(EXTRA_PRODUCT_ID));
        productDetailContext.setProductBrandName(getIntent().getStringExtra(EXTRA_PRODUCT_BRAND_NAME));
        // A brand passed as an extra takes priority. If none was passed, the preloaded product's
        // brand name is used, and the Smart Ad target is built from it below.
        if (productDetailContext.getProductBrandName() == null && productDetailContext.getCurrentProduct() != null &&
                productDetailContext.getCurrentProduct().getBrand() != null) {
            productDetailContext.setProductBrandName(productDetailContext.getCurrentProduct().getBrand().getName());
        }
        // If the caller sent no color, the dark blue resource is used.
        productDetailContext.setStoreColor(getIntent().getIntExtra(EXTRA_STORE_COLOR, getResources().getColor(R.color.cdiscount_dark_blue)));
        productDetailContext.setStoreName(getIntent().getStringExtra(EXTRA_STORE_NAME));
        productDetailContext.setSubStoreName(getIntent().getStringExtra(EXTRA_SUB_STORE_NAME));

        // A non-null EAN marks a scanned product. It picks the scan-specific not-found layout, and
        // showProductDetailFragment replaces the store name with the product name.
        productDetailContext.setProductEAN(getIntent().getStringExtra("SCAN_RESULT")); // from scan

        // For Omniture + ActionBar title
        if (getIntent().getStringExtra(EXTRA_OMNITURE_ORIGIN) != null) {
            // valueOf requires an exact constant name and throws IllegalArgumentException for any
            // other string.
            mOmnitureOrigin = OmnitureOriginEnum.valueOf(getIntent().getStringExtra(EXTRA_OMNITURE_ORIGIN));
        } else {
            // Other origins default value
            mOmnitureOrigin = OmnitureOriginEnum.None;
        }
        // No fragment is set yet at this point, so the title is chosen from the origin alone.
        initActionBarTitle();


        // Smart Ad
        productDetailContext.setStoreNodeItemIndex(getIntent().getIntExtra("StoreNodeItemIndex", -1));

        // Need to fetch the Product information
        if (productDetailContext.getProductId() != null || productDetailContext.getProductEAN() != null) {
            // A progress fragment holds the screen while onResume fetches the product.
            setFragment(new ProgressFragment());
        }

        // set the Smart Ad in the header of the product page
        if (-1 != productDetailContext.getStoreNodeItemIndex()) {
            // The parameter key ends with the node index; for index 5 the key is
            // smart_ad_lp_fp_se_5. The banner page id is set only if a non-empty value comes back.
            final String pageIdBanner = ConfigHelper.getLibrarySmartAdServerParam("smart_ad_lp_fp_se_" + String.valueOf(productDetailContext.getStoreNodeItemIndex()));
            if (!TextUtils.isEmpty(pageIdBanner)) {
                setPageIdBanner(pageIdBanner);
            }

            // The target joins store name, sub-store name and brand with the separator. Java
            // string concatenation writes a null part as the text null.
            final String targetIdBanner = productDetailContext.getStoreName() +
                    ApplicationConstants.SAS_TARGET_SEPARATOR +
                    productDetailContext.getSubStoreName() +
                    ApplicationConstants.SAS_TARGET_SEPARATOR +
                    productDetailContext.getProductBrandName();
            setTargetBanner(targetIdBanner);
        }
    }

    private void initActionBarTitle() {
        // Sub-fragments and web views get the generic back title. Otherwise the origin picks it:
        // bombs, deals, or the catalog title.
        if (mCurrentFragment instanceof ProductSubFragment || mCurrentFragment instanceof WebViewFragment) {
            setActionBarTitle(R.string.navigation_back);
        } else {
            if (mOmnitureOrigin.equals(OmnitureOriginEnum.BombsProduct)) {
                setActionBarTitle(R.string.bombs_title);
            } else if (mOmnitureOrigin.equals(OmnitureOriginEnum.DealRoom)) {
                setActionBarTitle(R.string.menu_deals);
            } else {
                setActionBarTitle(R.string.catalog_title);
            }
        }
    }

    // ACTIVITY UI LIFE
    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume. Once a product is known, the existing fragment is refreshed
        // instead of being fetched again.
        if (productDetailContext.getCurrentProduct() != null) {
            // simply display the given product
            showProductDetailFragment();
        } else if (!StringUtils.isNullOrEmpty(productDetailContext.getProductId()) || !TextUtils.isEmpty(productDetailContext.getProductEAN())) {
            // fetch the product
            List<String> tempPIDList = new ArrayList<>();
            // Each list holds at most one entry and stays empty when that identifier is absent.
            // The request receives both lists.
            if (productDetailContext.getProductId() != null) {
                tempPIDList.add(productDetailContext.getProductId());
            }
            List<String> tempPEANList = new ArrayList<>();
            if (productDetailContext.getProductEAN() != null) {
                tempPEANList.add(productDetailContext.getProductEAN());
            }

            GetProductSpiceRequest mGetProductSpiceRequest = new GetProductSpiceRequest(tempPEANList, tempPIDList);

            // The result is cached under the request's cache key for one minute, so another resume
            // within that time can be served from the cache.
            getSpiceManager().execute(mGetProductSpiceRequest, mGetProductSpiceRequest.getCacheKey(), DurationInMillis.ONE_MINUTE, new CDiscountRequestListener<GetProductResponse>() {
                @Override
                public void onRequestFailure(SpiceException ex) {
                    super.onRequestFailure(ex);
                    // display product is not found
                    setFragment(ProductNotFoundFragment.newInstance(productDetailContext.getProductEAN() != null ? R.layout.fragment_scan_no_found : R.layout.fragment_search_no_found, null, false));
                }

                @Override
                public void onRequestSuccess(GetProductResponse getProductResponse) {
                    super.onRequestSuccess(getProductResponse);
                    ProductActivity.this.getProductResponse = getProductResponse;

                    // A null response, a null list or an empty list counts as not found. When
                    // several products come back, only the first is shown.
                    if (getProductResponse != null && getProductResponse.getProducts() != null && !getProductResponse.getProducts().isEmpty()) {
                        productDetailContext.setCurrentFullProduct(getProductResponse.getProducts().get(0));
                        showProductDetailFragment();
                    } else {
                        // display product is not found
                        setFragment(ProductNotFoundFragment.newInstance(productDetailContext.getProductEAN() != null ? R.layout.fragment_scan_no_found : R.layout.fragment_search_no_found, null, false));
                    }
                }
            });
        }
    }

    // ==============================================================================================
    // PRIVATE METHODS
    // ==============================================================================================

    // FRAGMENT MANAGEMENT
    // ==============================================================================================

    /**
     * Init related product detail Fragment
     * According to the type of product
     * @see ProductFragment
     */
    private void showProductDetailFragment() {
        // ProductFragment is added under this tag so that onBackPressed and onOptionsItemSelected
        // can find it again later.
        String tag = ProductFragment.TAG;

        if (productDetailContext.getProductEAN() != null) {
            // scanned product: use the product name as store name
            productDetailContext.setStoreName(productDetailContext.getCurrentProduct().getName());
        }

        // The fragment is created only the first time. On later resumes the existing fragment gets
        // the product instead of a new one being stacked.
        if (mCurrentFragment == null) {
            // ----- STANDARD PRODUCT : ProductFragment -----
            mCurrentFragment = ProductFragment.newInstance(productDetailContext, mOmnitureOrigin);
            setFragment(mCurrentFragment, false, true, tag);

        } else {
            // Only ProductFragment and ProductSubFragment get the product; any other current
            // fragment, such as a WebViewFragment, is left as it is.
            if (mCurrentFragment instanceof ProductFragment) {
                ((ProductFragment) mCurrentFragment).setFullProduct(productDetailContext.getCurrentProduct());

            } else if (mCurrentFragment instanceof ProductSubFragment) {
                ((ProductSubFragment) mCurrentFragment).refreshProduct(productDetailContext.getCurrentProduct());
            }
        }
    }


    // ==============================================================================================
    // OVERRIDEN METHODS
    // ==============================================================================================

    @Override
    protected void subSetContentView() {
        setContentView(R.layout.activity_subactivity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_basket, menu);

        initBasketActionItem(menu);

        return true;
    }

    @Override
    public int getHomeSection() {
        return mOmnitureOrigin.equals(OmnitureOriginEnum.BombsProduct) ? MenuElement.Bombs.getIndex()
                : mOmnitureOrigin.equals(OmnitureOriginEnum.DealRoom) ? MenuElement.Ronds.getIndex()
                : MenuElement.Store.getIndex();
    }

    // ==============================================================================================
    // INTERFACES
    // ==============================================================================================


    public void navigateToProduct(String pid, int mStoreColor, String mStoreName) {
        // Only the id is passed, with no preloaded product, so the new instance fetches the
        // product in onResume. It keeps the same store node index so its Smart Ad header stays the
        // same.
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra(ProductActivity.EXTRA_PRODUCT_ID, pid);
        intent.putExtra(ProductActivity.EXTRA_STORE_COLOR, mStoreColor);
        intent.putExtra(ProductActivity.EXTRA_STORE_NAME, mStoreName);
        intent.putExtra("StoreNodeItemIndex", productDetailContext.getStoreNodeItemIndex());
        startActivity(intent);
    }

    // ==============================================================================================
    // PUBLIC CONTRACT
    // ==============================================================================================

    public void showGallery(Product fullProduct, int position) {
        // mCurrentFragment is not updated, so title and up handling still act on the fragment that
        // was in front before the gallery.
        ProductGalleryFragment mProductGalleryFragment = new ProductGalleryFragment(fullProduct, position);
        setFragment(mProductGalleryFragment, true, null);
    }

    public void goToSubFragment(Fragment f) {
        // Recording the sub-fragment here is what lets back and up know they must return to
        // ProductFragment and reset the title.
        mCurrentFragment = f;
        String tag = "ProductSubFragment";
        setFragment(mCurrentFragment, true, tag);

        // update ActionBar title
        initActionBarTitle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base class has already handled the back press; mCurrentFragment is then reset to the
        // ProductFragment found by its tag so the title matches again.
        if (mCurrentFragment instanceof ProductSubFragment || mCurrentFragment instanceof WebViewFragment) {
            String tag = ProductFragment.TAG;
            mCurrentFragment = getSupportFragmentManager().findFragmentByTag(tag);

            // update ActionBar title
            initActionBarTitle();
        }

    }

    /**
     * Handle "home" up action at ProductSubFragment
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // if product sub fragment, return to product fragment
        if (mCurrentFragment instanceof ProductSubFragment || mCurrentFragment instanceof WebViewFragment) {
            // The up action pops the sub-fragment itself, restores ProductFragment as the current
            // fragment, and consumes the event by returning true.
            getSupportFragmentManager().popBackStack();
            String tag = ProductFragment.TAG;
            mCurrentFragment = getSupportFragmentManager().findFragmentByTag(tag);
            // update ActionBar title
            initActionBarTitle();
            return true;
        }
        else {
            // When ProductFragment is in front, the up action is handled by the base class.
            return super.onOptionsItemSelected(item);
        }
    }
}
