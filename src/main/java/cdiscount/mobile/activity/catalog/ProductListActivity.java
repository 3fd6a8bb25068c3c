/*
 * Shows a product list in one of three modes chosen from intent extras: a deals sale, a search
 * term, or catalog navigation when neither is given. In catalog mode the store, rayon and
 * sous-rayon are resolved from a cached navigation response, and the list fragment is updated once
 * they are known. A right-side drawer shares one container between a filter fragment and an
 * order-by fragment. Closing or validating the drawer pushes the chosen ordering or filter paths
 * back into the list fragment. navigateToProduct passes the current store, search or sale context
 * on to the product detail screen.
 */
package cdiscount.mobile.activity.catalog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.search.SearchResultsActivity;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.context.ProductDetailContext;
import cdiscount.mobile.fragment.catalog.FilterFragment;
import cdiscount.mobile.fragment.catalog.OrderByFragment;
import cdiscount.mobile.fragment.catalog.ProductListFragment;
import cdiscount.mobile.fragment.catalog.TabletProductListFragment;
import cdiscount.mobile.fragment.catalog.productlist.BaseProductListFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.NavigationNodeColor;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationItem;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Shared.CategoryGroup;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.network.Services.CMS.GetNavigationSpiceRequest;
import cdiscount.mobile.utils.constants.ApplicationConstants;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends ProductActivity implements DrawerLayout.DrawerListener, OrderByFragment.OrderByFragmentListener, FilterFragment.FilterFragmentListener {

    public static final String EXTRA_STORE_INDEX = "StoreIndex";
    public static final String EXTRA_RAYON_INDEX = "RayonIndex";
    public static final String EXTRA_SOUS_RAYON_INDEX = "SousRayonIndex";
    public static final String EXTRA_STORE_ID = "StoreId";
    public static final String EXTRA_SEARCH_TERM = "searchTerm";
    public static final String EXTRA_IS_VISUAL_SEARCH = "isVisualSearch";
    /**
     * Despite the key's name, navigateToProduct stores the store node id under it, not an index.
     */
    public static final String EXTRA_STORE_NODE_ITEM_INDEX = "StoreNodeItemIndex";
    public static final String EXTRA_PRODUCTLIST_NAVIGATIONTREELEAF = "extraProductListNavigationTreeLeaf";
    public static final String EXTRA_DEALS_SALE = "dealsSale";
    public static final String EXTRA_SEARCH_RESULT = "searchResult";

    private DrawerLayout mDrawerLayout;
    private BaseProductListFragment mFragment;
    /**
     * The three navigation levels stay null until the cached navigation response resolves them in
     * onCreate. navigateToProduct and the ad targeting read them afterwards.
     */
    private NavigationNode mStoreNode;
    private NavigationGroup mRayonNavGroup;
    private NavigationNode mSousRayonNode;
    private String mSearchTerm;
    private FilterFragment mFilterFragment;
    private OrderByFragment mOrderByFragment;
    /**
     * Holds whichever drawer fragment is currently in R.id.filter_drawer, compared by reference to
     * tell filter mode from order-by mode.
     */
    private Fragment mCurrentFragment;
    private EventSale mEventSale;
    /**
     * Assigned only after the cached navigation response passes the null checks in onCreate, so
     * the getter returns null before then or on failure.
     */
    private GetNavigationResponse getNavigationResponse;
    private SASBannerView mBannerView;
    //Smart Ad Server
    private String pageId = "";
    /**
     * Sent as the ad target with every interstitial request and shown in the interstitial log
     * lines.
     */
    private String target = "startup";
    private SASInterstitialView mInterstitialView;
    private SASAdView.AdResponseHandler interstitialResponseHandler;

    /**
     * Must run before loadInterstitialAd, which uses mInterstitialView, pageId and the response
     * handler set up here. onCreate calls the two back to back, only for searches with
     * SmartAdServer enabled.
     */
    private void initInterstitialView() {
        // Interstitial
        mInterstitialView = new SASInterstitialView(this);

        // use the mInterstitial to set your customized loader view instead of the standard one.
        View loaderView = this.getLayoutInflater().inflate(R.layout.loading_panel, null);
        loaderView.setBackgroundColor(Color.WHITE);
        mInterstitialView.setLoaderView(loaderView);

        // add a listener to be notify of the interstitial ad state change
        mInterstitialView.addStateChangeListener(new SASAdView.OnStateChangeListener() {
            @Override
            public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                switch (stateChangeEvent.getType()) {
                    case 0: // expanded
                        Log.i("Sample", "Interstitial MRAID state : EXPANDED");
                        break;
                    case 2: // hidden
                        Log.i("Sample", "Interstitial MRAID state : HIDDEN");
                        break;
                    case 1: // default
                        Log.i("Sample", "Interstitial MRAID state : DEFAULT");
                        break;
                    default:
                        break;
                }
            }
        });

        // prepare a response handler to be notify of the loading/failure of the interstitial ad.
        interstitialResponseHandler = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement sasBasicAdElement) {
                Log.i("Sample", "Interstitial loading completed " + pageId + " " + target);
            }

            @Override
            public void adLoadingFailed(Exception e) {
                // don't throw exception, just loggue it
                Log.i("Sample", "Interstitial loading failed " + pageId + " " + target + " - Error : " + e.getMessage());
            }
        };

        // Set after the handler is built; the handler reads pageId only when it logs, so its
        // messages show this value rather than the initial empty string.
        pageId = ConfigHelper.getLibrarySmartAdServerParam("smart_ad_interstitiel_inapp_search");
    }

    private void loadInterstitialAd() {
        // load the interstitial ad
        mInterstitialView.loadAd(ConfigHelper.getLibrarySmartAdServerSiteID(),
                pageId,
                ConfigHelper.getLibrarySmartAdServerFormatIdInterstitial(), true, target,
                interstitialResponseHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionBarOverlayMode = true;
        super.onCreate(savedInstanceState);

        // Set up drawers
        mDrawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
        // Locked closed so the user cannot swipe it open; only openDrawer opens it, and
        // closeDrawer, the listener callbacks and onBackPressed close it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setFocusableInTouchMode(false);

        mSearchTerm = getIntent().getStringExtra(EXTRA_SEARCH_TERM);
        boolean mIsVisualSearch = getIntent().getBooleanExtra(EXTRA_IS_VISUAL_SEARCH, false);
        mEventSale = getIntent().getParcelableExtra(EXTRA_DEALS_SALE);

        // A context that already exists is kept, so a store color set earlier survives; a new one
        // is created only when missing.
        if (productDetailContext == null) {
            productDetailContext = new ProductDetailContext();
        }

        // Catalog mode: neither a search term nor a sale was passed, so the store, rayon and
        // sous-rayon come from the intent indexes or the store id.
        if (mSearchTerm == null && mEventSale == null) {
            // Set the actionbar title
            setActionBarTitle(R.string.catalog_title);

            // The fragment is built here with null navigation nodes; mFragment.update fills them
            // in later, inside the cache callback.
            navigateToProductList();

            // Reads only the cached navigation response, stored under the request class's simple
            // name; no network request is made here. The cache miss case depends on the cache's
            // behaviour.
            getSpiceManager().getFromCache(GetNavigationResponse.class, GetNavigationSpiceRequest.class.getSimpleName(), 0L, new RequestListener<GetNavigationResponse>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // Any failure, including the invalid data cases below that call this with
                    // null, shows a toast and closes the screen.
                    Toast.makeText(ProductListActivity.this, R.string.unknown_error, Toast.LENGTH_LONG).show();
                    ProductListActivity.this.finish();
                }

                @Override
                public void onRequestSuccess(GetNavigationResponse getNavigationResponseParam) {
                    // Only the first navigation group's child nodes are used as the store list, so
                    // each link of that chain must be non-null.
                    if (getNavigationResponseParam == null || getNavigationResponseParam.get_groupList() == null || getNavigationResponseParam.get_groupList().get(0) == null || getNavigationResponseParam.get_groupList().get(0).get_childNodeList() == null) {
                        onRequestFailure(null);
                    } else {
                        getNavigationResponse = getNavigationResponseParam;
                        // Stores are reordered before any lookup, so EXTRA_STORE_INDEX refers to
                        // positions in this reordered list.
                        List<NavigationNode> storeNodeList = CDiscountApplicationContext.hardCodeNavigationNodesOrder(getNavigationResponse.get_groupList().get(0).get_childNodeList());

                        if (storeNodeList == null) {
                            onRequestFailure(null);
                        } else {

                            int storeIndex = getIntent().getIntExtra(EXTRA_STORE_INDEX, -1);
                            // The index wins over the id: the id search below runs only if no
                            // store was picked by index.
                            if (mStoreNode == null && storeIndex != -1) {
                                mStoreNode = storeNodeList.get(storeIndex);
                            }

                            int storeId = getIntent().getIntExtra(EXTRA_STORE_ID, -1);
                            if (mStoreNode == null && storeId != -1) {
                                // Matches on the item node id. If no store matches, mStoreNode
                                // stays null and the fallback branch below builds a node from the
                                // id alone.
                                for (NavigationNode tmpNode : storeNodeList) {
                                    if (tmpNode.get_item().get_nodeid() == storeId) {
                                        mStoreNode = tmpNode;
                                        break;
                                    }
                                }
                            }


                            if (mStoreNode != null) {
                                // Find the store color
                                if (productDetailContext.getStoreColor() == -1) {
                                    NavigationNodeColor navigationNodeColor = CDiscountApplicationContext.getColorAndArrowMap().get(mStoreNode.get_item().get_nodeid());
                                    if (navigationNodeColor == null) {
                                        navigationNodeColor = CDiscountApplicationContext.getColorAndArrowMap().get(-1);
                                    }

                                    productDetailContext.setStoreColor(navigationNodeColor.getmMainColor());

                                }
                                int rayonIndex = getIntent().getIntExtra(EXTRA_RAYON_INDEX, -1);
                                // The rayon is chosen only when its index fits in the store's
                                // child group list. For example, index 3 with 2 groups leaves
                                // mRayonNavGroup null and skips the sous-rayon.
                                if (mRayonNavGroup == null && rayonIndex != -1 && mStoreNode.get_childGroupList() != null && mStoreNode.get_childGroupList().size() > rayonIndex) {
                                    List<NavigationGroup> rayonNodeList = mStoreNode.get_childGroupList();
                                    mRayonNavGroup = rayonNodeList.get(rayonIndex);

                                    int SousRayonIndex = getIntent().getIntExtra(EXTRA_SOUS_RAYON_INDEX, -1);

                                    if (mSousRayonNode == null && SousRayonIndex != -1) {
                                        List<NavigationNode> sousRayonList = mRayonNavGroup.get_childNodeList();
                                        mSousRayonNode = sousRayonList.get(SousRayonIndex);
                                        // Only when a sous-rayon is resolved does the list
                                        // fragment get updated and the filter drawer get wired.
                                        // Otherwise mFilterFragment and mOrderByFragment stay null
                                        // and the fragment keeps its null nodes.
                                        mDrawerLayout.setDrawerListener(ProductListActivity.this);

                                        mFragment.update(mStoreNode, mRayonNavGroup, mSousRayonNode);

                                        mFilterFragment = new FilterFragment(ProductListActivity.this);
                                        mOrderByFragment = new OrderByFragment(ProductListActivity.this, false);
                                        setFilterDrawer();
                                    }

                                }

                                //Smart Ads
                                String pageIdBanner = ConfigHelper.getLibrarySmartAdServerParam("smart_ad_lp_fp_se_" + String.valueOf(mStoreNode.get_item().get_nodeid()));
                                // The banner page id key is the prefix plus the store node id, so
                                // store 10 reads "smart_ad_lp_fp_se_10". An empty or missing value
                                // leaves the banner page id unchanged.
                                if (!TextUtils.isEmpty(pageIdBanner)) {
                                    setPageIdBanner(pageIdBanner);
                                }
                                // The target joins the store and sous-rayon names with
                                // ApplicationConstants.SAS_TARGET_SEPARATOR, and is set only when
                                // a sous-rayon is known.
                                if (mSousRayonNode != null) {
                                    setTargetBanner(mStoreNode.get_item().get_name() + ApplicationConstants.SAS_TARGET_SEPARATOR + mSousRayonNode.get_item().get_name());
                                }
                            } else if(storeId != -1) {
                                // The store id did not match any store, so a stand-alone node
                                // carries only that id with an empty name. Store and rayon stay
                                // null, and the fragment lists by this id alone.
                                mSousRayonNode = new NavigationNode();
                                NavigationItem navItem = new NavigationItem();
                                navItem.set_nodeid(storeId);
                                navItem.set_name("");

                                mSousRayonNode.set_item(navItem);
                                setPageIdBanner(null);
                                mFragment.update(mStoreNode, mRayonNavGroup, mSousRayonNode);
                                mDrawerLayout.setDrawerListener(ProductListActivity.this);
                                mFilterFragment = new FilterFragment(ProductListActivity.this);
                                mOrderByFragment = new OrderByFragment(ProductListActivity.this, false);
                                setFilterDrawer();
                            } else {
                                // Neither index nor id gave a store, so there is nothing to list
                                // and the screen closes.
                                ProductListActivity.this.finish();
                            }

                        }
                    }
                }

            });
        } else {

            // A sale takes priority over a search term when both extras are present.
            if (mEventSale != null) {
                setActionBarTitle(R.string.menu_deals);
                // The tablet layout gets its own fragment subclass; both receive the same sale.
                mFragment = isTablet() ? TabletProductListFragment.newInstance(mEventSale) : ProductListFragment.newInstance(mEventSale);
                setPageIdBanner(null);
                // Deals always use the fixed deals blue, overwriting any color already in
                // productDetailContext.
                setStoreColor(getResources().getColor(R.color.deals_blue));

            } else if (mSearchTerm != null) {
                //Smart Ad Server
                if (ConfigHelper.isLibraryEnabled(Library.SmartAdServer)) {
                    // Interstitiels
                    initInterstitialView();
                    // The interstitial is requested immediately after setup, and only for
                    // searches.
                    loadInterstitialAd();
                }

                setActionBarTitle(R.string.search_title);
                mFragment = isTablet() ? TabletProductListFragment.newInstance(mSearchTerm, mIsVisualSearch) : ProductListFragment.newInstance(mSearchTerm, mIsVisualSearch);
                // The search banner uses a fixed page id parameter and targets the raw search
                // term.
                setPageIdBanner(ConfigHelper.getLibrarySmartAdServerParam("smart_ad_search"));
                setTargetBanner(mSearchTerm);
            }
            // Unlike navigateToProductList, which passes a null tag, this fragment is added under
            // BaseProductListFragment.TAG.
            setFragment(mFragment, false, BaseProductListFragment.TAG);
            // In sale and search modes the drawer and both drawer fragments are always set up,
            // unlike catalog mode where this depends on the cache result.
            mDrawerLayout.setDrawerListener(ProductListActivity.this);
            mFilterFragment = new FilterFragment(ProductListActivity.this);
            mOrderByFragment = new OrderByFragment(ProductListActivity.this, false);
            setFilterDrawer();
        }

    }

    @Override
    protected void subSetContentView() {
        setContentView(R.layout.activity_product_list);
    }

    private void navigateToProductList() {
        mFragment = ProductListFragment.newInstance(mStoreNode, mRayonNavGroup, mSousRayonNode);
        setFragment(mFragment, false, null);
    }

    /**
     * Store and sub-store extras are sent only in catalog mode with a sous-rayon; search comes
     * next, then sale. In the id-only fallback mStoreNode is null, so only an empty SubStoreName
     * goes out. If none of these branches apply, no StoreName or OmnitureOrigin is sent.
     */
    public void navigateToProduct(Product product, String pbrandname) {
        Intent i = new Intent(this, ProductActivity.class);
        i.putExtra("PreloadedProduct", product);
        i.putExtra("ProductId", product.getProductId());
        i.putExtra("ProductBrandName", pbrandname);
        i.putExtra("StoreColor", productDetailContext.getStoreColor());
        if (mSousRayonNode != null) {
            if (mStoreNode != null) {
                i.putExtra("StoreId", mStoreNode.get_item().get_nodeid());
                i.putExtra("StoreName", mStoreNode.get_item().get_name());
                i.putExtra(EXTRA_STORE_NODE_ITEM_INDEX, mStoreNode.get_item().get_nodeid());
            }
            i.putExtra("SubStoreName", mSousRayonNode.get_item().get_name());
            i.putExtra("OmnitureOrigin", OmnitureOriginEnum.Product.toString());

        } else if (mSearchTerm != null) {
            i.putExtra("StoreName", mSearchTerm);
            i.putExtra("OmnitureOrigin", OmnitureOriginEnum.AutocompleteProduct.toString());
        } else if (mEventSale != null) {
            i.putExtra("StoreName", getString(R.string.menu_deals));
            i.putExtra("OmnitureOrigin", OmnitureOriginEnum.DealRoomProduct.toString());
        }
        startActivity(i);
    }

    public GetNavigationResponse getGetNavigationResponse() {
        return getNavigationResponse;
    }

    /**
     * Sale mode belongs to the Ronds menu section; search and catalog both report Store.
     */
    @Override
    public int getHomeSection() {
        if (mEventSale != null) {
            return MenuElement.Ronds.getIndex();
        }

        return MenuElement.Store.getIndex();
    }

    /**
     * Filter and order-by share R.id.filter_drawer, so showing one replaces the other. The
     * reference check avoids recommitting the fragment already shown. commitAllowingStateLoss does
     * not throw if the activity state was already saved, as can happen when this runs from the
     * async cache callback.
     */
    public void setFilterDrawer() {
        if (mCurrentFragment != mFilterFragment) {
            FragmentTransaction ft;
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.filter_drawer, mFilterFragment);
            ft.commitAllowingStateLoss();
            mCurrentFragment = mFilterFragment;
        }
    }

    public void setOrderByDrawer() {
        if (mCurrentFragment != mOrderByFragment) {
            FragmentTransaction ft;
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.filter_drawer, mOrderByFragment);
            ft.commitAllowingStateLoss();
            mCurrentFragment = mOrderByFragment;
        }
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.END);
    }

    private void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.END);
    }


    public int getStoreColor() {
        return productDetailContext.getStoreColor();
    }

    private void setStoreColor(int mStoreColor) {
        productDetailContext.setStoreColor(mStoreColor);
    }

    /**
     * Requires both drawer fragments to exist, which is true only after one of the setup paths in
     * onCreate has created them.
     */
    public void adjustFragmentsToActionBar() {
        boolean isShowing = getSupportActionBar().isShowing();

        mOrderByFragment.adjustToActionBar(isShowing);
        mFilterFragment.adjustToActionBar(isShowing);
    }

    /**
     * Callers must pass an ArrayList, since the list is cast before being handed to the filter
     * fragment.
     */
    public void updateFilter(List<CategoryGroup> categoryGroups) {
        mFilterFragment.updateFilters((ArrayList<CategoryGroup>) categoryGroups);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    /**
     * Ordering is applied whenever the drawer closes with order-by showing. Filters are applied
     * only through onFilterValidateClicked; closing in filter mode just collapses the open group.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        if (mCurrentFragment == mOrderByFragment) {
            mFragment.refreshOrderBy(mOrderByFragment.getFilterOrderBy());
        } else if(mCurrentFragment == mFilterFragment) {
            mFilterFragment.closeGroup();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onCloseClicked() {
        closeDrawer();
    }

    @Override
    public void onFilterCloseClicked() {
        closeDrawer();
    }

    @Override
    public void onFilterValidateClicked() {
        // The drawer is closed before the refresh, and the paths are read from the filter fragment
        // at that moment.
        closeDrawer();
        mFragment.refreshFilters(mFilterFragment.getPaths());
    }

    /**
     * Back closes an open drawer first, so the activity is left only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        // Is the drawer opened ?
        if(mDrawerLayout.isDrawerOpen(Gravity.END)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // In search mode every menu item, including the home button, opens SearchResultsActivity
        // and is reported as handled; other modes defer to the base class.
        if (mSearchTerm != null) {
            Intent intent = new Intent(this, SearchResultsActivity.class);
            startActivity(intent);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

}
