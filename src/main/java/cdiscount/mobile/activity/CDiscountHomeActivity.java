/*
 * Hosts the main screen: it shows one section at a time as a fragment, sends launch extras and
 * deep links on to other screens, and manages a banner ad and a catalog interstitial ad. onCreate
 * builds the banner, opens the section given in the intent (Home by default), resumes a pending
 * sale, and then runs the deep-link redirects. Every section change goes through
 * onNavigationDrawerItemSelected or the store and basket handlers. These set mCurrentMenuElement
 * and pageIdBanner, call loadBannerAd, and then swap the fragment. The setFragment override
 * refreshes the drawer after every swap, so pageIdBanner must be set before loadBannerAd runs.
 */
package cdiscount.mobile.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.catalog.CatalogActivity;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.activity.search.SearchResultsActivity;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.context.BasketNotificationContext;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.account.UserAccountFragment;
import cdiscount.mobile.fragment.basket.BasketEmptyFragment;
import cdiscount.mobile.fragment.basket.BasketFragment;
import cdiscount.mobile.fragment.catalog.RootCatalogFragment;
import cdiscount.mobile.fragment.deals.DealsHomeFragment;
import cdiscount.mobile.fragment.dialog.SharingDialogFragment;
import cdiscount.mobile.fragment.drawer.NavigationDrawerFragment;
import cdiscount.mobile.fragment.home.BombsFragment;
import cdiscount.mobile.fragment.home.HomeFragment;
import cdiscount.mobile.fragment.myspace.MyFavoritesFragment;
import cdiscount.mobile.fragment.myspace.NotificationsListFragment;
import cdiscount.mobile.fragment.myspace.WebViewFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.NavigationTreeLeaf;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.GetHomeCarrousel.InnerModels.HomeCarrouselItem;
import cdiscount.mobile.models.Services.GetHomeCarrousel.Response.GetHomeCarrouselResponse;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.CDiscountUtils;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import java.util.Date;

/**
 * Serves as the drawer's selection callback and as the click listener for the home view whose id
 * is home_ll_mesronds, which opens the Ronds section.
 */
public class CDiscountHomeActivity extends CDiscountBaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, View.OnClickListener{
    @SuppressWarnings("unused")
    private final static String TAG = CDiscountHomeActivity.class.getSimpleName();

    /**
     * Section index extra. onCreate falls back to the Home index when it is missing; onNewIntent
     * treats -1 as "no section given" and then looks at the intent data instead.
     */
    public static final String EXTRA_SECTION_ID = "extraSection";
    /**
     * Subsection ordinal extra, read only when the Account section is opened; values below zero
     * are ignored.
     */
    public static final String EXTRA_SUBSECTION_ID = "extraSubSection";
    /**
     * When this extra is true, onResume shows the update dialog. The extra is read on each
     * onResume and is not removed here, so the dialog appears each time the activity resumes with
     * the same intent.
     */
    public static final String EXTRA_SECTION_NEW_VERSION = "extraNewVersion";
    /**
     * Basket identifier extra. redirectURLscheme removes it before fetching the cart, so one
     * intent starts at most one fetch.
     */
    public static final String EXTRA_BASKET_GUID = "extraBasketGUID";
    public static final String EXTRA_ADD_BUY_POINTS = "addBuyPoints";
    /*
	 * Navigation drawer
	 */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Section currently selected, or null before the first selection. It makes repeat selections
     * no-ops, chooses the active action-bar icon and sets what the drawer highlights.
     */
    private MenuElement mCurrentMenuElement;
    /**
     * Stays null until Account is opened with a subsection extra. After that the value is kept, so
     * later Account selections without the extra reopen the same subsection.
     */
    private Integer mSubSectionOrdinal = null;
    private DrawerLayout mDrawerLayout;

    /**
     * Created again on every store selection by initInterstitialView, so each catalog visit loads
     * a new interstitial.
     */
    private SASInterstitialView mInterstitialView;
    private SASAdView.AdResponseHandler interstitialResponseHandler;
    private FrameLayout mBannerViewContainer;
    private SASBannerView mBannerView;
    private SASAdView.AdResponseHandler bannerResponseHandler;

    /**
     * Page id for the banner. An empty string hides the banner view in loadBannerAd. Drawer
     * selections reset it to empty, and only Bombs, Account, Home and Basket set a page id.
     */
    private String pageIdBanner = "";
    private String targetBanner = "";
    private String pageId = "";
    /**
     * Targeting value passed with every interstitial load and included in its log lines.
     */
    private String target = "startup";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // The layout must be set first, because initBannerView looks up the banner container in
        // it. The banner must exist before goToSection, which loads a banner ad for the chosen
        // section.
        initBannerView();
        // Missing extra means Home. The first call always gets through the same-section check,
        // because mCurrentMenuElement starts as null.
        goToSection(getIntent().getIntExtra(EXTRA_SECTION_ID, MenuElement.Home.getIndex()));

        // handleEventSaleClick puts this extra on the relaunch intent when the user must log in
        // first, so after login the sale is opened here.
        if (getIntent().getParcelableExtra("dealsSale") != null) {
            EventSale sale = getIntent().getParcelableExtra("dealsSale");
            handleEventSaleClick(sale);
        }

        // Runs after the initial section is shown, so any screen started by a deep link opens on
        // top of the home content.
        redirectURLscheme();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The drawer fragment is looked up and set up on each resume, and this is the first time
        // the field gets a value. Until then, setFragment and onCreateOptionsMenu skip their
        // drawer logic.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);

        // Initialize NavigationDrawerFragment
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, mDrawerLayout);

        // Forces onCreateOptionsMenu to run again now that the drawer field is set; that method
        // inflates the global menu only when it can see the drawer is closed.
        supportInvalidateOptionsMenu();

        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.refresh(mCurrentMenuElement);
        }

        boolean mIsNewVersion = getIntent().getBooleanExtra(EXTRA_SECTION_NEW_VERSION, false);
        if (mIsNewVersion) {
            showAppUpdateAlertDialog();
        }

        // Reloads the banner for the current pageIdBanner each time the activity returns to the
        // foreground.
        loadBannerAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // -1 means the new intent names no section, so it is handled as a URL-scheme link.
        int sectionIndex = intent.getIntExtra(EXTRA_SECTION_ID, -1);
        if (sectionIndex != -1) {
            goToSection(sectionIndex);
        } else {
            Uri data = intent.getData();
            if (data != null) {
                String url = data.toString();
                // Strips the configured scheme prefix and keeps the rest as the page passed to
                // MySpaceActivity. For example, with a 9-character prefix and a 15-character data
                // string, the last 6 characters become "ExtraUrl".
                url = url.substring(ConfigHelper.getUrlScheme(true).length(), url.length());

                Intent newIntent = new Intent(this, MySpaceActivity.class);
                newIntent.putExtra("ExtraUrl", url);
                startActivity(newIntent);
            }
            redirectURLscheme();
        }


    }

    /**
     * Checks three deep-link sources in priority order, and at most one acts per call: a stored
     * product-list node id, a navigation-leaf extra, then a basket identifier extra.
     */
    private void redirectURLscheme() {

        // The stored node id is cleared right after the redirect, so it opens only once.
        if (PreferenceHelper.getBranchProdListNodeId() != null) {
            redirectToNodeID(PreferenceHelper.getBranchProdListNodeId(), true);
            PreferenceHelper.setBranchProdListNodeId(null);
        }
        //Rayon url scheme
        else if (getIntent().getParcelableExtra("extraProductListNavigationTreeLeaf") != null) {
            NavigationTreeLeaf leaf = getIntent().getParcelableExtra("extraProductListNavigationTreeLeaf");

            // A sous-rayon index of -1 means the link stops at rayon level, so the catalog opens
            // at that rayon. Any other value opens the product list at that sous-rayon. The extra
            // key spellings differ between the two branches.
            if (leaf.getSousRayonIndex() == -1) {
                Intent urlSchemeIntentToRayon = new Intent(this, CatalogActivity.class);
                urlSchemeIntentToRayon.putExtra("navNodeId", leaf.getStoreId());
                urlSchemeIntentToRayon.putExtra("rayonIndex", leaf.getRayonIndex());

                startActivity(urlSchemeIntentToRayon);
            } else {
                Intent urlSchemeIntentToProductList = new Intent(this, ProductListActivity.class);
                urlSchemeIntentToProductList.putExtra("StoreId", leaf.getStoreId());
                urlSchemeIntentToProductList.putExtra("RayonIndex", leaf.getRayonIndex());
                urlSchemeIntentToProductList.putExtra("SousRayonIndex", leaf.getSousRayonIndex());
                urlSchemeIntentToProductList.putExtra("StoreColor", leaf.getStoreColor());
                startActivity(urlSchemeIntentToProductList);
            }
        }
        //Basket scheme
        else if (getIntent().getStringExtra(EXTRA_BASKET_GUID) != null) {

            String basketGUID = getIntent().getStringExtra(EXTRA_BASKET_GUID);
            // Removed before the asynchronous fetch, so a later call on the same intent does not
            // fetch the cart again.
            getIntent().removeExtra(EXTRA_BASKET_GUID);

            // Blocks the screen while the cart loads; both callbacks hide the dialog again.
            showProgressDialog();
            ShoppingCartHelper.getShoppingCart(getSpiceManager(), true, basketGUID, new SyncedTaskListener() {

                @Override
                public void onSyncedTaskSuccess(Object o) {
                    hideProgressDialog();
                    // Skips the switch when the activity is already finishing by the time the
                    // fetch returns. The Basket index is routed on to onActionItemBasketClicked.
                    if(this != null && !isFinishing())
                        onNavigationDrawerItemSelected(MenuElement.Basket.getIndex());
                }

                @Override
                public void onSyncedTaskFailed(Object errorObject) {
                    hideProgressDialog();
                    // On failure the current section stays as it is and only a short error toast
                    // is shown.
                    Toast.makeText(CDiscountHomeActivity.this, getString(R.string.basket_error_title), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void setFragment(Fragment fragment, boolean addToBackStrack, String tag) {
        // After every fragment swap the drawer is refreshed to match mCurrentMenuElement. The null
        // check covers swaps made from onCreate, before onResume has found the drawer.
        super.setFragment(fragment, addToBackStrack, tag);
        if (mNavigationDrawerFragment != null) {
            mNavigationDrawerFragment.refresh(mCurrentMenuElement);
        }
    }

    public void navigateToWebView(String title, String url) {
        navigateToWebView(title, url, true);
    }

    private void navigateToWebView(String title, String url, boolean addToBackStack) {
        // Replaces the content without changing mCurrentMenuElement, so the drawer keeps
        // highlighting the section that was shown before.
        mCurrentFragment = WebViewFragment.newInstance(title, url);

        setFragment(mCurrentFragment, addToBackStack, WebViewFragment.TAG);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // initBannerView leaves mBannerView null when the container exists but the ad library is
        // disabled, so the banner is set up again on each selection.
        if(mBannerView == null) {
            initBannerView();
        }

        // Cleared first so that sections without their own ad page end with a hidden banner.
        pageIdBanner = "";
        MenuElement newMenuElement = MenuElement.getMenuElementByIndex(position);

        // Selecting the section already shown does nothing further and keeps the current fragment.
        if (newMenuElement == mCurrentMenuElement)
            return;

        // Check first if it is the basket or the store selection
        // which are not managed by the Navigation Drawer
        if (newMenuElement == MenuElement.Store) {
            onActionItemStoreClicked();
            return;
        } else if (newMenuElement == MenuElement.Basket) {
            onActionItemBasketClicked();
            return;
        }

        // Share only opens a dialog, so the section on screen stays current.
        if (newMenuElement != MenuElement.Share)
            mCurrentMenuElement = newMenuElement;

        Fragment fragment = null;

        // An unknown index gives null and falls back to Home. mCurrentMenuElement stays null in
        // that case, so repeating the same unknown index rebuilds Home.
        if(newMenuElement == null)
            newMenuElement = MenuElement.Home;

        String tag;
        switch (newMenuElement) {

            case Bombs:
                fragment = new BombsFragment();
                tag = BombsFragment.TAG;

                pageIdBanner = ConfigHelper.getLibrarySmartAdServerParam("smart_ad_bombs");

                break;
            case Ronds:
                fragment = DealsHomeFragment.newIntance();
                tag = DealsHomeFragment.TAG;
                break;
            case Account:
                // The subsection extra is stored only when it is zero or more. After that, the
                // stored field decides whether UserAccountFragment opens on a subsection.
                if (getIntent() != null && getIntent().getIntExtra(EXTRA_SUBSECTION_ID, -1) > -1) {
                    mSubSectionOrdinal = getIntent().getIntExtra(EXTRA_SUBSECTION_ID, 0);
                }
                if (mSubSectionOrdinal != null && mSubSectionOrdinal > -1) {
                    fragment = new UserAccountFragment();
                    fragment = UserAccountFragment.newInstance(mSubSectionOrdinal);
                } else {
                    fragment = new UserAccountFragment();
                }
                tag = UserAccountFragment.TAG;
                pageIdBanner = ConfigHelper.getLibrarySmartAdServerParam("smart_ad_my_space");
                break;
            case Favorites:
                fragment = new MyFavoritesFragment();
                tag = MyFavoritesFragment.TAG;
                break;

            case Notifications:
                fragment = NotificationsListFragment.newInstance();
                tag = NotificationsListFragment.TAG;
                break;
            case Share:
                // A null tag leaves the fragment unchanged. The drawer is refreshed so its
                // highlight goes back to the current section after tapping Share.
                tag = null;
                // show the dialog to share the application
                SharingDialogFragment.newInstance(null, null, null, null).show(getSupportFragmentManager(), "share");
                mNavigationDrawerFragment.refresh(mCurrentMenuElement);
                break;
            case Country:
                // Opens the country picker without a fragment swap. A change of country comes back
                // later as an EventShippingCountry.
                tag = null;
                CatalogNavigationContext.getInstance().navigateToSelectShippingCountry(this);
                break;
            case Home:
            default:
                // HomeFragment receives the drawer index plus one; for example, position 0 passes
                // 1.
                fragment = HomeFragment.newInstance(position + 1);
                tag = "home";
                pageIdBanner = ConfigHelper.getLibrarySmartAdServerParam("smart_ad_home");
                break;
        }

        // Runs after the switch has chosen pageIdBanner, so the banner matches the new section or
        // is hidden when no page id was set.
        this.loadBannerAd();

        // Only cases that built a fragment and a tag swap the content; Share and Country leave it
        // unchanged.
        if (fragment != null && tag != null)
            setFragment(fragment, tag);
    }

    /**
     * Shows the root catalog, reloads the banner with the current pageIdBanner, and then requests
     * an interstitial ad.
     */
    private void onActionItemStoreClicked() {
        if (mCurrentMenuElement == MenuElement.Store)
            return;

        mCurrentMenuElement = MenuElement.Store;
        setFragment(RootCatalogFragment.newInstance(), RootCatalogFragment.TAG);
        this.loadBannerAd();
        this.loadInterstitiel();
    }

    private void loadInterstitiel(){
        // Interstitials are only built and loaded when the ad library is enabled in the config.
        if(ConfigHelper.isLibraryEnabled(Library.SmartAdServer)) {
            this.initInterstitialView();
            this.loadInterstitialAd();
        }
    }

    private void initInterstitialView() {
        // The loader view is an inflated loading panel on a white background, shown while the ad
        // loads.
        mInterstitialView = new SASInterstitialView(this);

        final View v = getLayoutInflater().inflate(R.layout.loading_panel, null);
        v.setBackgroundColor(Color.WHITE);
        mInterstitialView.setLoaderView(v);

        mInterstitialView.addStateChangeListener(new SASAdView.OnStateChangeListener() {
            @Override
            public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                // The state listener only logs MRAID state changes; it changes nothing on screen.
                switch (stateChangeEvent.getType()) {
                    case 0:
                        Log.i("Sample", "Interstitial MRAID state : EXPANDED");
                        break;
                    case 1:
                        Log.i("Sample", "Interstitial MRAID state : DEFAULT");
                        break;
                    case 2:
                        Log.i("Sample", "Interstitial MRAID state : HIDDEN");
                        break;
                    default:
                        break;
                }
            }
        });

        interstitialResponseHandler = new SASAdView.AdResponseHandler() {

            @Override
            public void adLoadingCompleted(SASAdElement adElement) {
                Log.i("Sample", "Interstitial loading completed "+pageId+" "+target);
            }

            @Override
            public void adLoadingFailed(Exception e) {
                Log.i("Sample", "Interstitial loading failed "+pageId+" "+target+" - Error : "+e.getMessage());
            }
        };
        // pageId is set at the end of set-up and read by loadInterstitialAd, so
        // initInterstitialView must run before each load.
        pageId = ConfigHelper.getLibrarySmartAdServerParam("smart_ad_interstitiel_inapp_catalog");
    }

    private void loadInterstitialAd() {
        // Loads with the configured site id, the catalog interstitial page and the interstitial
        // format, using the "startup" target and the logging handler.
        mInterstitialView.loadAd (ConfigHelper.getLibrarySmartAdServerSiteID(), pageId, ConfigHelper.getLibrarySmartAdServerFormatIdInterstitial(), true, target, interstitialResponseHandler);
    }

    private void onActionItemBasketClicked() {
        if (mCurrentMenuElement == MenuElement.Basket)
            return;
        mCurrentMenuElement = MenuElement.Basket;
        // The basket page id is set before loadBannerAd, so the banner loads for the basket rather
        // than the previous section.
        pageIdBanner = ConfigHelper.getLibrarySmartAdServerParam("smart_ad_basket");
        this.loadBannerAd();
        setFragment(BasketFragment.newInstance(), BasketFragment.TAG);
    }

    /**
     * These two methods swap the basket content between its empty and filled fragments;
     * mCurrentMenuElement stays Basket.
     */
    public void showEmptyBasketFragment() {
        setFragment(BasketEmptyFragment.newInstance(), BasketEmptyFragment.TAG);
    }

    public void showBasketFragment() {
        setFragment(BasketFragment.newInstance(), BasketFragment.TAG);
    }

    public void goToSection(int sectionOrdinal) {
        // Same path as a drawer tap, including the same-section check and the banner reload.
        onNavigationDrawerItemSelected(sectionOrdinal);
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();

        // Puts the action bar in standard navigation, hides the title text in favour of the header
        // logo, and refreshes the basket icon.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setLogo(R.drawable.header_logo);
        BasketNotificationContext.getInstance().refreshBasketIcon();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The global menu and custom action bar are used only while the drawer is known and
        // closed. Otherwise the base class builds the menu.
        if (mNavigationDrawerFragment != null && !mNavigationDrawerFragment.isDrawerOpen()) {
            inflateGlobalMenu(menu);
            // On the Basket section the basket icon is set inactive; onPrepareOptionsMenu then
            // shows the active icon for the current section.
            if (mCurrentMenuElement == MenuElement.Basket)
                BasketNotificationContext.getInstance().setBasketIconActive(false);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = null;
        // Only Store and Basket have an active icon, which makes the action-bar item of the shown
        // section stand out.
        if (mCurrentMenuElement == MenuElement.Store)
            menuItem = menu.findItem(R.id.action_stores);
        else if (mCurrentMenuElement == MenuElement.Basket)
            menuItem = menu.findItem(R.id.action_basket);
        if (menuItem != null)
            menuItem.setIcon(mCurrentMenuElement.getIconActiveResId());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Close the navigation drawer
        mDrawerLayout.closeDrawer(Gravity.START);

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_basket:
                onActionItemBasketClicked();
                break;
            case R.id.action_stores:
                onActionItemStoreClicked();
                break;
            // Search opens a separate activity and leaves the current section and
            // mCurrentMenuElement unchanged.
            case R.id.action_search: {
                Intent intent = new Intent(this, SearchResultsActivity.class);
                startActivity(intent);
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back from any non-home fragment returns to Home. From Home, or when no fragment is set,
        // the default back handling runs.
        if (mCurrentFragment != null && !(mCurrentFragment instanceof HomeFragment)) {
            goToSection(MenuElement.Home.getIndex());
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_ll_mesronds)
            goToSection(MenuElement.Ronds.getIndex());
    }

    public void goToCarrouselItem(GetHomeCarrouselResponse mGetHomeCarrouselResponse, int position) {
        // position indexes the carousel list directly. A null item, or a node id that is null or
        // negative, does nothing.
        HomeCarrouselItem item = mGetHomeCarrouselResponse.get_homeCarrouselItemList().get(position);
        if (item != null) {
            Integer storeNodeId = item.get_nodeId();
            if (storeNodeId != null && storeNodeId > -1) {
                Intent intent = new Intent(this, CatalogActivity.class);
                // The cast selects the int overload of putExtra, so the catalog receives a
                // primitive int node id.
                intent.putExtra("navNodeId", (int)storeNodeId);
                startActivity(intent);
            }
        }
    }

    private void initBannerView()
    {
        mBannerViewContainer = (FrameLayout) findViewById(R.id.banner_container);

        // If the container exists and the ad library is disabled, the container is hidden and no
        // banner view is created. In every other case a banner view is built, and it is attached
        // only when the container was found.
        if(mBannerViewContainer != null && !ConfigHelper.isLibraryEnabled(Library.SmartAdServer)) {
            mBannerViewContainer.setVisibility(View.GONE);
        } else {
            mBannerView = new SASBannerView(this);

            if(mBannerViewContainer != null) {
                mBannerViewContainer.removeAllViews();
                mBannerViewContainer.addView(mBannerView);
            }

            final View v = getLayoutInflater().inflate(R.layout.loading_panel, null);
            v.setBackgroundColor(Color.WHITE);

            bannerResponseHandler = new SASAdView.AdResponseHandler() {

                @Override
                public void adLoadingCompleted(SASAdElement sasAdElement) {
                    // Visibility changes are posted with runOnUiThread, so they run on the UI
                    // thread whichever thread delivers the ad callback. The container becomes
                    // visible only after an ad loads.
                    CDiscountHomeActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            mBannerViewContainer.setVisibility(View.VISIBLE);
                        }
                    });
                    Log.i("Sample", "Banner loading completed "+pageIdBanner+" "+targetBanner);
                }

                @Override
                public void adLoadingFailed(Exception e) {
                    CDiscountHomeActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            mBannerViewContainer.setVisibility(View.GONE);
                        }
                    });
                    Log.i("Sample", "Banner loading failed: " +  e.getMessage());
                }

            };
        }
    }

    private void loadBannerAd() {
        if(mBannerView != null) {
            // An empty page id hides the banner view itself; the container keeps whatever
            // visibility the last ad callback gave it.
            if("".equals(pageIdBanner)) {
                CDiscountHomeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        mBannerView.setVisibility(View.GONE);
                    }
                });
            } else {
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.loadAd(ConfigHelper.getLibrarySmartAdServerSiteID(), pageIdBanner, ConfigHelper.getLibrarySmartAdServerFormatIdBanner(), true, targetBanner, bannerResponseHandler);
            }
        }
    }

    public void dialHelpDesk(){
        try {
            // ACTION_DIAL only opens the dialer with the help number filled in; no call is placed.
            // If no dialer exists, the exception is caught and nothing happens.
            String uri = String.format("tel:%s",ConfigHelper.getCdiscountConfig().getHelpPhoneNumber());
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBannerView != null) {
            // The banner view is released when the activity is destroyed; interstitial views are
            // not released here.
            mBannerView.onDestroy();
        }

    }

    private void showAppUpdateAlertDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        final String appPackageName = getPackageName();
                        try {
                            // Tries the store app's market scheme first and falls back to the web
                            // store page when no app handles that scheme.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.update_alert_message)).setPositiveButton(getString(R.string.update_my_app), dialogClickListener)
                .setNegativeButton(getString(R.string.update_close_alert), dialogClickListener).show();
    }

    /** Method to log out the user from the app */
    public void logOut() {
        // The customer is logged out before the UI refreshes, so the fragment and the drawer's
        // connect button reflect the logged-out state.
        CDiscountUtils.logOutCustomer(this);
        if (mCurrentFragment instanceof FragmentRefreshable)
            ((FragmentRefreshable) mCurrentFragment).refreshUI();
        mNavigationDrawerFragment.refreshConnectButton();
    }

    /** Interface to refresh any fragment UI after a customer account status changes (connected/disconnected) */
    public interface FragmentRefreshable {
        void refreshUI();
    }

    public void handleEventSaleClick(EventSale sale) {
        if (sale != null) {

            Date now = new Date();
            // A sale whose end date is equal to or before now counts as ended and only shows a
            // toast.
            if (!sale.get_endDate().after(now)) {
                Toast.makeText(this, R.string.deals_error_sale_ended, Toast.LENGTH_SHORT).show();
            } else {
                if (CDiscountApplicationContext.isUserLogged())
                    goToSale(sale);
                else {
                    // A guest is sent to login with an intent that reopens this activity on Ronds
                    // with the sale attached. onCreate then calls handleEventSaleClick again, once
                    // the user is logged in.
                    Intent loginIntent = new Intent(this, UserAuthenticationActivity.class);
                    Intent intentToStart = new Intent(this, CDiscountHomeActivity.class);
                    intentToStart.putExtra(EXTRA_SECTION_ID, MenuElement.Ronds.getIndex());
                    intentToStart.putExtra("dealsSale", sale);
                    loginIntent.putExtra("intentToStart", intentToStart);
                    startActivity(loginIntent);
                }
            }
        }
    }

    private void goToSale(EventSale sale) {
        CatalogNavigationContext.getInstance().navigateToProductList(this, sale);
    }

    @Override
    public void onEvent(Object objectEvent) {
        // The base class handles every event first; this activity only adds handling for
        // shipping-country changes.
        super.onEvent(objectEvent);
        if (objectEvent instanceof EventShippingCountry) {
            handleEventShippingCountry((EventShippingCountry) objectEvent);
        }
    }

    private void handleEventShippingCountry(final EventShippingCountry event) {
        if (event.getEventShippingCountryAction() == EventShippingCountry.EventShippingCountryAction.CountryCodeUpdated) {

            // The activity is rebuilt so every section reloads for the new country. Before
            // Honeycomb, recreate is not available, so the same intent is restarted with
            // transitions suppressed by overridePendingTransition(0, 0).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    }
}
