/*
 * Shows a paged list of products for a store node, a sale event or a search term, and appends
 * further pages on demand. A first load runs checkAdBeforeGetWall, then an optional banner fetch,
 * then getWallOnUiThread, then getWall, which resets the page counter, sends a search or wall
 * request and passes the result to showGetWallResponse. showGetWallResponse splits image pushes
 * from products, creates or refills the adapter, and updates the title, legal mentions and
 * visibility. Later pages follow the same banner step into loadMoreWall, which advances
 * mCurrentPage and appends through addNewBlocks. mIsLoadingNextPage is set before each load and
 * cleared in the request listeners, and subclasses supply the layout-specific parts through the
 * abstract methods.
 */
package cdiscount.mobile.fragment.catalog.productlist;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountSmartAdActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.adapter.BaseCarrouselAdapter;
import cdiscount.mobile.adapter.BaseWallBlockAdapter;
import cdiscount.mobile.adapter.ImageWallBlockCarrouselAdapter;
import cdiscount.mobile.adapter.TabletWallBlockAdapter;
import cdiscount.mobile.adapter.WallBlockAdapter;
import cdiscount.mobile.busevents.EventFilter;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.fragment.catalog.ProductListFragment;
import cdiscount.mobile.fragment.search.ProductNotFoundFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.FilterOrderBy;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.SearchEngine.Response.SearchResponse;
import cdiscount.mobile.models.Services.Wall.Enums.WallEnums;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Services.Wall.Response.GetWallResponse;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.SearchEngine.SearchSpiceRequest;
import cdiscount.mobile.network.Services.Wall.GetWallSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.utils.omniture.OmnitureWrapper;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import com.etsy.android.grid.StaggeredGridView;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Fragment de détail d'une liste de produits
 */
public abstract class BaseProductListFragment extends CDiscountBaseFragment implements View.OnClickListener, GenericItemClickListener<WallBlock> {

    /**
     * Argument key for the visual-search flag; the flag itself is kept in mIsVisualSearch and
     * changes how the title, tags and later-page terms are chosen.
     */
    public static final String ARG_IS_VISUAL_SEARCH = "isVisualSearch";

    /**
     * Scroll proportion, as a fraction between 0 and 1 of the list, at which the next page load is
     * meant to start.
     */
    protected static final float PROPORTION_UNTIL_LOADING_NEXT_PAGE = 0.66f;

    protected static final String KEY_NODE_ID = "nodeId";
    /**
     * Argument key for the Parcelable EventSale read in onActivityCreated; when one is present and
     * there is no search term, wall requests target the sale's node.
     */
    protected static final String EVENT_SALE = "eventSale";

    /**
     * Page size sent with every search and wall request, for the first page and for later pages
     * alike; it is static and not final, so a change affects every later request in all instances.
     */
    public static int ITEM_PER_PAGE = 8;

    /**
     * Ad slot layout: page n's banner sits at position 7 + 8·n, so 7 for page 0 and 23 for page 2;
     * addBannerView drops a banner when the list is too short to reach that slot.
     */
    public static int FIRST_AD_INDEX = 7;
    public static int ITEMS_BETWEEN_ADS = 8;

    // store parameters
    protected NavigationNode mStoreNode;
    /**
     * Store hierarchy: the most specific non-null level among store, group and sub-node picks the
     * node id for wall requests and the title text.
     */
    protected NavigationGroup mRayonNavGroup;
    protected NavigationNode mSousRayonNode;
    /**
     * When non-null, the first-page and later-page wall requests use the sale's node id, and
     * onResume tracks a sale page instead of a product listing.
     */
    protected EventSale mEventSale;
    /**
     * Sort order; null until the first load fills it with Relevance for searches or Sales for
     * store walls, while event-sale requests pass null sort fields as long as it stays null.
     */
    protected FilterOrderBy mFilterOrderBy = null;
    /**
     * Category filters sent with each request; getWall creates an empty list for searches when it
     * is null.
     */
    protected ArrayList<CategoryFilter> mCategoryFilter = null;
    protected Set<String> mPaths;

    // search parameters
    protected String mSearchTerm;
    /**
     * Search word returned by the search engine, first letter capitalised; for visual searches it
     * also replaces mSearchTerm and becomes the term sent for later pages.
     */
    protected String mSearchWord;
    protected boolean mIsVisualSearch;

    // controls
    protected View mProgressView;
    /**
     * Made visible while loadMoreWall fetches a page and hidden again once a non-null response
     * arrives.
     */
    protected View mViewFooterProgress;
    /**
     * Shown in place of the list when the product list is empty after a first-page load.
     */
    protected TextView mTvEmpty;
    protected TextView mTvLegalMentions;
    /**
     * Read in onResume for analytics, so it has to be bound before the fragment resumes.
     */
    protected TextView mTvTitle;
    protected AbsListView
            mListView;
    protected View mStickyView;
    protected View mPlaceholderView;

    // Smart ad
    protected SASBannerView mSasBannerView;

    // variables for ads display
    protected boolean showSasAds = false;
    /**
     * Gates the A4S tags sent by callA4S on resume and on each update call.
     */
    protected boolean showA4sAds = true;
    protected int nodeId;

    // Adapter
    protected BaseWallBlockAdapter mAdapter;
    /**
     * Product blocks on screen; initImagePushData replaces it with a new list on every first-page
     * load, addNewBlocks grows it on later pages, and it is handed to the adapter.
     */
    protected List<WallBlock> mWallBlocks;
    /**
     * Zero-based index of the last requested page; getWall resets it to 0 and loadMoreWall
     * increments it before checking and requesting.
     */
    protected int mCurrentPage = 0;
    protected int mTotalResultCount = 0;
    /**
     * Marks a load in flight; set in checkAdBeforeGetWall and cleared by the request listeners.
     */
    protected boolean mIsLoadingNextPage = false;
    /**
     * Blocks of the page just received, held between a loadMoreWall listener and addNewBlocks,
     * which sets it back to null.
     */
    protected List<WallBlock> mNewWallBlocks = null;
    /**
     * Both legal-mention flags are passed to refreshLegalMentions on each first-page load and on
     * each wall page appended.
     */
    private boolean mShowLegalStartingPrice = false;
    private boolean mShowLegalSales = false;
    /**
     * Time of the last completed load; onResume compares it with the current time to decide
     * whether to reload.
     */
    private DateTime mLastUpdateDateTime;
    /**
     * Total page count from the last first-page response; loadMoreWall stops requesting once
     * mCurrentPage exceeds it.
     */
    private int mTotalPageCount;
    /**
     * Becomes true when initImagePushData finds a qualifying image block, which triggers the
     * carousel adapter and loadCarrouselPush.
     */
    private boolean isImagePushMode = false;
    /**
     * Image blocks split off from the product list; the carousel click listener looks entries up
     * in this field by position at click time.
     */
    private ArrayList<WallBlock> mPushWallBlockList;

    // Carrousel adapter
    protected ImageWallBlockCarrouselAdapter imageWallBlockCarrouselAdapter;


    /**
     * Starts a reload; called from onResume when the data is stale and from update after the store
     * hierarchy changes.
     */
    abstract protected void updateUi();

    abstract protected int getHeaderViewsCount();

    abstract protected void refreshFilterButton();

    abstract public void refreshFilters(Set<String> paths);

    abstract public void refreshOrderBy(FilterOrderBy orderBy);

    abstract protected void bindSearchUI();

    /**
     * Called once for each product of an appended page, before those blocks reach the adapter.
     */
    abstract protected void handlePreloadPictures(Product product);

    /**
     * Called from initImagePushData after the carousel adapter exists, whenever image pushes are
     * active.
     */
    abstract protected void loadCarrouselPush();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Parameters
        if (getArguments() != null) {
            // Without arguments, or without this key, mEventSale keeps its current value and the
            // list is driven by the store or the search fields.
            mEventSale = getArguments().getParcelable(EVENT_SALE);
        }

        // Starting the clock here means an onResume shortly after creation finds a fresh timestamp
        // and skips updateUi.
        mLastUpdateDateTime = new DateTime();
    }

    @Override
    public void onResume() {
        super.onResume();

        Interval interval = null;

        if (mLastUpdateDateTime != null) {
            // getStandardMinutes truncates, so 29 min 59 s gives 29 and no reload, while exactly
            // 30 min gives a reload.
            interval = new Interval(mLastUpdateDateTime, new DateTime());
        }
        // refresh when the last update is at least 30 minutes old
        if (mLastUpdateDateTime == null
                || interval.toDuration().getStandardMinutes() >= 30) {
            updateUi();
        }

        // Store walls, with no search term and no sale, are tracked as product listings here;
        // searches are tracked in getWall's search listener instead, and sales get their own page
        // type.
        if (StringUtils.isNullOrEmpty(mSearchTerm) && mEventSale == null) {
            NavigationOmnitureDataResolver.getInstance().setProductListing();
            OmnitureWrapper.trackPage("Wall", NavigationOmnitureDataResolver.getInstance().getData(), getApplicationContext());
            GoogleAnalyticsUtils.sendGAProductListDisplay(mTvTitle.getText().toString());
        } else if (mEventSale != null) {
            NavigationOmnitureDataResolver.getInstance().setEventSale();
            OmnitureWrapper.trackPage("Wall", NavigationOmnitureDataResolver.getInstance().getData(), getApplicationContext());
        }

        // Tags are sent on every resume, whether or not the data was reloaded.
        callA4S();
    }

    protected AbsListView getListView() {
        return mListView;
    }

    protected void setListView(AbsListView listView) {
        mListView = listView;
    }

    protected BaseWallBlockAdapter getListAdapter() {
        return mAdapter;
    }

    protected void setListAdapter(BaseWallBlockAdapter adapter) {
        mAdapter = adapter;
    }

    protected void bindWallBlocksAdapterToListView(BaseWallBlockAdapter adapter) {
        if (getListView() instanceof StaggeredGridView) {
            ((StaggeredGridView) getListView()).setAdapter(adapter);
        } else {
            getListView().setAdapter(adapter);
        }
    }

    /**
     * Store navigation entry point: replaces all three levels at once, so a null lower level makes
     * the higher one the target, then sends tags and reloads.
     */
    public void update(NavigationNode storeNode, NavigationGroup rayonNavGroup, NavigationNode sousRayonNode) {
        mStoreNode = storeNode;
        mRayonNavGroup = rayonNavGroup;
        mSousRayonNode = sousRayonNode;
        callA4S();
        updateUi();
    }

    /**
     * Sends one tag by priority: visual search, then text search, then the store landing page with
     * its node id; with no search term and no store node nothing is sent.
     */
    protected void callA4S() {
        if (showA4sAds) {
            if (mIsVisualSearch && mSearchTerm != null) {
                Ad4PushTags.sendView(getA4S(), "screen_search_result_visual");
            } else if (mSearchTerm != null) {
                Ad4PushTags.sendView(getA4S(), "screen_search_result");
            } else if (mStoreNode != null) {
                int storeId = mStoreNode.get_item().get_nodeid();
                Ad4PushTags.sendLP(getA4S(), storeId);
            }
        }
    }

    @Override
    public void onItemClicked(WallBlock item) {
        // Blocks without a product, such as image blocks, are ignored.
        if (item != null && item.getProduct() != null) {
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            if (isTablet) {
                // On tablets navigation only happens inside a CDiscountTabletBaseActivity, and it
                // receives the whole list along with the clicked block.
                if (getActivity() instanceof CDiscountTabletBaseActivity)
                    CatalogNavigationContext.getInstance().navigateToProduct(getActivity(), mWallBlocks, item);
            }
            else {
                // The phone path casts the host to ProductListActivity and reads the product's
                // brand name, so both must be present.
                Toast.makeText(getActivity(), item.getProduct().getName(), Toast.LENGTH_SHORT).show();
                ((ProductListActivity) getActivity()).navigateToProduct(item.getProduct(), item.getProduct().getBrand().getName());
            }
        }
    }

    protected void computeScrollY(final boolean reset) {
        // Defers the scroll-offset computation to the next layout pass, when the new rows have
        // sizes; the listener removes itself, so each call runs once.
        getListView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                if (getListView() instanceof StaggeredGridView) {
                    ((StaggeredGridView) getListView()).computeScrollY(reset);
                }
                // removeOnGlobalLayoutListener exists from API 16; older platforms throw
                // NoSuchMethodError, and the older removeGlobalOnLayoutListener is called instead.
                try {
                    getListView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch (java.lang.NoSuchMethodError e) {
                    getListView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // mAdapter must be non-null by then; showGetWallResponse creates it before it
                // calls computeScrollY.
                mAdapter.startCountDown();
            }
        });
    }

    protected void updateTitle() {
        // Title comes from the most specific store level, else the visual search word, else the
        // text search term; node names have their pipes cleaned and get the result count.
        if (mStoreNode != null && mRayonNavGroup != null && mSousRayonNode != null) {
            updateTitle(CDiscountUtils.getStringCleanedPipes(mSousRayonNode.get_item().get_name()), String.valueOf(mTotalResultCount));
        } else if (mStoreNode != null && mRayonNavGroup != null) {
            updateTitle(CDiscountUtils.getStringCleanedPipes(mRayonNavGroup.get_name()), String.valueOf(mTotalResultCount));
        } else if (mStoreNode != null) {
            updateTitle(CDiscountUtils.getStringCleanedPipes(mStoreNode.get_item().get_name()), String.valueOf(mTotalResultCount));
        } else if (mSearchWord != null && mIsVisualSearch) {
            // Visual searches show the bare word with no count, and this branch does not go
            // through the two-argument updateTitle.
            mTvTitle.setText(mSearchWord);
        } else if (mSearchTerm != null) {
            updateTitle(mSearchTerm, String.valueOf(mTotalResultCount));
        }
    }

    /**
     * Left empty here, so a title with a count only appears where a subclass overrides this.
     */
    protected void updateTitle(String title, String number) {
    }

    protected void checkAdBeforeGetWall() {
        // First-page load: page 0 replaces the current list.
        checkAdBeforeGetWall(false);
    }

    /**
     * Fetches a banner first when ads are on, so the banner and its page reach the adapter
     * together; a failed ad or a missing config falls back to loading without a banner.
     */
    protected void checkAdBeforeGetWall(final boolean loadMoreWall) {

        // Set before any asynchronous step; the request listeners clear it.
        mIsLoadingNextPage = true;

        if (!showSasAds) {
            getWallOnUiThread(loadMoreWall, null);

        } else {
            final SASBannerView bannerView = new SASBannerView(getActivity());

            String sasKey = null;
            String pageId = null;
            if (mStoreNode != null) {
                // One config key per store node, e.g. node 123 gives "smart_ad_lp_pa_se_123"; all
                // searches share one key, and sale lists get no key and so no banner.
                sasKey = "smart_ad_lp_pa_se_" + String.valueOf(mStoreNode.get_item().get_nodeid());
            } else if (mSearchTerm != null) {
                sasKey = "smart_ad_lp_pa_search";
            }
            if (sasKey != null) {
                pageId = ConfigHelper.getLibrarySmartAdServerParam(sasKey);
            }

            // No page id configured for this key means no ad request, only the data load.
            if (pageId != null) {

                final String finalPageId = pageId;
                // Both callbacks continue through getWallOnUiThread, because the continuation
                // changes views.
                bannerView.loadAd(CDiscountSmartAdActivity.getSaSSiteId(), pageId, ConfigHelper.getLibrarySmartAdServerFormatIdProductListAd(), true, "", new SASAdView.AdResponseHandler() {

                    @Override
                    public void adLoadingCompleted(SASAdElement sasAdElement) {
                        Log.i(TAG, "Banner loading completed for pageId = " + finalPageId);
                        // Clicks on this ad open outside the app.
                        sasAdElement.setOpenClickInApplication(false);
                        getWallOnUiThread(loadMoreWall, bannerView);
                    }

                    @Override
                    public void adLoadingFailed(Exception e) {
                        Log.i(TAG, "Banner loading failed: - Error : " + e.getMessage() + " pageId = " + finalPageId);
                        getWallOnUiThread(loadMoreWall, null);
                    }
                });

            } else {
                getWallOnUiThread(loadMoreWall, null);
            }
        }
    }

    /**
     * Without an attached activity no load starts and mIsLoadingNextPage stays set.
     */
    private void getWallOnUiThread(final boolean loadMoreWall, final SASBannerView bannerView) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (loadMoreWall) {
                    loadMoreWall(bannerView);
                } else {
                    getWall(bannerView);
                }
            }
        };
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private void getWall(final SASBannerView bannerView) {

        // Page 0 is always requested here, and the list is hidden behind the progress view until a
        // response arrives.
        mCurrentPage = 0;
        getListView().setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);

        if (mSearchTerm != null) {
            // Searches default to relevance sorting; store walls default to sales further down.
            if (mFilterOrderBy == null) {
                mFilterOrderBy = FilterOrderBy.Relevance;
            }

            if (mCategoryFilter == null) {
                mCategoryFilter = new ArrayList<CategoryFilter>();
            }

            if (getSpiceManager() != null) {
                final SearchSpiceRequest searchSpiceRequest = new SearchSpiceRequest(mSearchTerm, ITEM_PER_PAGE, mCurrentPage, mFilterOrderBy.getSortOrder(), mFilterOrderBy.getSortField(), true, mCategoryFilter, mIsVisualSearch);
                // The first search page is cached under the request's key for 1000·60 ms, i.e. one
                // minute.
                getSpiceManager().execute(searchSpiceRequest, searchSpiceRequest.getCacheKey(), 1000L * 60, new CDiscountRequestListener<SearchResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        super.onRequestFailure(spiceException);
                        mIsLoadingNextPage = false;
                    }

                    @Override
                    public void onRequestSuccess(SearchResponse searchResponse) {
                        // A detached fragment ignores the response.
                        if (getActivity() == null) {
                            return;
                        }
                        if (searchResponse != null && searchResponse.getSearchAnswer() != null) {

                            mSearchWord = CDiscountUtils.capitalizeFirstLetter(searchResponse.getSearchAnswer().getSearchWord());
                            // Visual searches adopt the engine's word as the term, so later pages,
                            // the title and the not-found screen use it.
                            if (mIsVisualSearch) {
                                mSearchTerm = mSearchWord;
                            }
                            final ArrayList<WallBlock> wallBlocks = getWallBlocksWithSearchResponse(searchResponse);

                            // An empty result inside ProductListActivity swaps in the not-found
                            // fragment; in any other host it falls through and the empty text is
                            // shown.
                            if (wallBlocks.size() == 0 && getActivity() instanceof ProductListActivity) {
                                String s = mIsVisualSearch ? mSearchWord : mSearchTerm;
                                ((ProductListActivity) getActivity()).setFragment(ProductNotFoundFragment.newInstance(R.layout.fragment_search_no_found, s, mIsVisualSearch));
                            } else {
                                // Pagination is kept for loadMoreWall's bound check.
                                mTotalPageCount = searchResponse.getSearchAnswer().getPagination().getTotalPageCount();
                                mTotalResultCount = searchResponse.getSearchAnswer().getTotalResultCount();
                                showGetWallResponse(wallBlocks, mTotalResultCount, bannerView);

                                // Tablets publish the category groups on the event bus; phones
                                // push them straight into ProductListActivity.
                                if (UIUtils.isTablet(getActivity()))
                                    CDiscountApplication.getEventBus().post(new EventFilter(EventFilter.EventFilterAction.updateCategoryGroups, searchResponse.getSearchAnswer().getCategoryGroupList()));
                                else
                                    ((ProductListActivity) getActivity()).updateFilter(searchResponse.getSearchAnswer().getCategoryGroupList());

                                if (mIsVisualSearch) {
                                    NavigationOmnitureDataResolver.getInstance().searchVisual(true, mSearchWord);
                                    ((CDiscountBaseActivity) getActivity()).getA4S().trackEvent(1002L, "visual search");
                                } else {
                                    NavigationOmnitureDataResolver.getInstance().searchKeyword(true, mSearchWord);
                                }

                                OmnitureWrapper.trackPage("Search", NavigationOmnitureDataResolver.getInstance().getData(), getApplicationContext());

                                // mWallBlocks has just been rebuilt from this response by
                                // showGetWallResponse, so the list sent here is this page.
                                GoogleAnalyticsUtils.sendGASearchScan(mWallBlocks);
                            }
                        } else {
                            Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                        }
                        // The timestamp is refreshed even when the response is null, so onResume
                        // waits another 30 minutes.
                        mLastUpdateDateTime = new DateTime();
                        mIsLoadingNextPage = false;
                    }
                });
            }

        } else {
            GetWallSpiceRequest mGetWallSpiceRequest;
            if (mEventSale != null) {
                // The sale's node id is a string parsed with Integer.valueOf, which throws
                // NumberFormatException when it is not numeric.
                mGetWallSpiceRequest = new GetWallSpiceRequest(Integer.valueOf(mEventSale.get_nodeID()), mFilterOrderBy == null ? null : mFilterOrderBy.getSortField(),
                        mFilterOrderBy == null ? null : mFilterOrderBy.getSortOrder(), mCurrentPage, ITEM_PER_PAGE, mCategoryFilter);
            } else {
                if (mFilterOrderBy == null) {
                    mFilterOrderBy = FilterOrderBy.Sales;
                }
                int nodeId;
                // Most specific store level wins; when neither lower level is set, mStoreNode must
                // be non-null.
                if (mSousRayonNode != null) {
                    nodeId = mSousRayonNode.get_item().get_nodeid();
                } else if (mRayonNavGroup != null) {
                    nodeId = mRayonNavGroup.getNodeId();
                } else {
                    nodeId = mStoreNode.get_item().get_nodeid();
                }
                mGetWallSpiceRequest = new GetWallSpiceRequest(nodeId, mFilterOrderBy.getSortField(), mFilterOrderBy.getSortOrder(), mCurrentPage, ITEM_PER_PAGE, mCategoryFilter);
            }

            // Wall pages are cached for 1000·60·5 ms, i.e. five minutes.
            getSpiceManager().execute(mGetWallSpiceRequest, mGetWallSpiceRequest.getCacheKey(), 1000L * 60 * 5, new CDiscountRequestListener<GetWallResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    super.onRequestFailure(spiceException);
                    mIsLoadingNextPage = false;
                }

                @Override
                public void onRequestSuccess(GetWallResponse getWallResponse) {

                    if (getActivity() == null) {
                        return;
                    }

                    // A response without pagination is treated like a null one and leaves the list
                    // hidden behind the progress view.
                    if (getWallResponse != null && getWallResponse.getPagination() != null) {
                        mTotalPageCount = getWallResponse.getPagination().getTotalPageCount();
                        mTotalResultCount = getWallResponse.getTotalResultCount();
                        showGetWallResponse(getWallResponse.getWallBlockList(), mTotalResultCount, bannerView);

                        if (UIUtils.isTablet(getActivity()))
                            CDiscountApplication.getEventBus().post(new EventFilter(EventFilter.EventFilterAction.updateCategoryGroups, getWallResponse.getCategoryGroupList()));
                        else
                            ((ProductListActivity) getActivity()).updateFilter(getWallResponse.getCategoryGroupList());
                    } else {
                        Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                    }
                    mLastUpdateDateTime = new DateTime();
                    mIsLoadingNextPage = false;
                }
            });
        }
    }

    /**
     * Advances first, then checks: with mTotalPageCount 3, calls reaching pages 1, 2 and 3 request
     * data, while the next call moves mCurrentPage to 4 and requests nothing.
     */
    public void loadMoreWall(final SASBannerView bannerView) {
        mCurrentPage++;

        if (mTotalPageCount >= mCurrentPage) {
            mViewFooterProgress.setVisibility(View.VISIBLE);

            if (mSearchTerm != null) {
                // Visual searches continue with the engine's normalised word rather than the
                // original term.
                String s = mIsVisualSearch ? mSearchWord : mSearchTerm;
                final SearchSpiceRequest searchSpiceRequest = new SearchSpiceRequest(s, ITEM_PER_PAGE, mCurrentPage, mFilterOrderBy.getSortOrder(), mFilterOrderBy.getSortField(), true, mCategoryFilter, mIsVisualSearch);
                // Sent without a cache key, unlike the first search page.
                getSpiceManager().execute(searchSpiceRequest, new CDiscountRequestListener<SearchResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {

                        // A detached fragment returns before touching views.
                        if (getActivity() == null) {
                            return;
                        }

                        super.onRequestFailure(spiceException);
                        mIsLoadingNextPage = false;
                    }

                    @Override
                    public void onRequestSuccess(SearchResponse searchResponse) {
                        if (getActivity() == null) {
                            return;
                        }

                        if (searchResponse != null) {

                            mViewFooterProgress.setVisibility(View.GONE);
                            mNewWallBlocks = getWallBlocksWithSearchResponse(searchResponse);
                            // Blocks that are null, have no product or have an unnamed product are
                            // dropped before counting.
                            removeEmptyItems(mNewWallBlocks);
                            if (mNewWallBlocks.size() > 0) {
                                // The banner waits in the field for addNewBlocks, which registers
                                // it under mCurrentPage.
                                mSasBannerView = bannerView;
                                addNewBlocks();
                            }

                        } else {
                            Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                        }
                        mIsLoadingNextPage = false;
                    }
                });

            } else {
                GetWallSpiceRequest mGetWallSpiceRequest;
                if (mEventSale != null) {
                    mGetWallSpiceRequest = new GetWallSpiceRequest(Integer.valueOf(mEventSale.get_nodeID()), mFilterOrderBy == null ? null : mFilterOrderBy.getSortField(),
                            mFilterOrderBy == null ? null : mFilterOrderBy.getSortOrder(), mCurrentPage, ITEM_PER_PAGE, mCategoryFilter);
                } else {
                    int nodeId;
                    if (mSousRayonNode != null) {
                        nodeId = mSousRayonNode.get_item().get_nodeid();
                    } else if (mRayonNavGroup != null) {
                        nodeId = mRayonNavGroup.getNodeId();
                    } else {
                        nodeId = mStoreNode.get_item().get_nodeid();
                    }
                    mGetWallSpiceRequest = new GetWallSpiceRequest(nodeId, mFilterOrderBy.getSortField(), mFilterOrderBy.getSortOrder(), mCurrentPage, ITEM_PER_PAGE, mCategoryFilter);
                }

                getSpiceManager().execute(mGetWallSpiceRequest, mGetWallSpiceRequest.getCacheKey(), 1000L * 60 * 5, new CDiscountRequestListener<GetWallResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {

                        if (getActivity() == null) {
                            return;
                        }

                        super.onRequestFailure(spiceException);
                        mIsLoadingNextPage = false;
                    }

                    @Override
                    public void onRequestSuccess(GetWallResponse getWallResponse) {
                        if (getActivity() == null) {
                            return;
                        }

                        if (getWallResponse != null) {
                            // Only this branch clears the flag; a null response leaves it set.
                            mIsLoadingNextPage = false;
                            mViewFooterProgress.setVisibility(View.GONE);
                            mNewWallBlocks = getWallResponse.getWallBlockList();
                            // Legal mentions are recomputed from the new wall page before empty
                            // items are removed.
                            CDiscountUtils.refreshLegalMentions(mTvLegalMentions, mNewWallBlocks, mShowLegalStartingPrice, mShowLegalSales, getActivity());
                            removeEmptyItems(mNewWallBlocks);
                            if (mNewWallBlocks != null && mNewWallBlocks.size() > 0) {
                                mSasBannerView = bannerView;
                                addNewBlocks();
                            }
                        } else {
                            Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends the pending page, registers its banner (possibly null) under mCurrentPage, then
     * clears both pending fields so a repeated call does nothing.
     */
    protected void addNewBlocks() {
        if (mNewWallBlocks != null) {
            for (WallBlock wallBlock : mNewWallBlocks) {
                if (wallBlock.getProduct() != null) {
                    // Pictures are preloaded before the adapter is notified.
                    handlePreloadPictures(wallBlock.getProduct());
                }
            }
            mWallBlocks.addAll(mNewWallBlocks);
            mAdapter.setWallBlocks(mWallBlocks);
            mAdapter.addBannerView(mCurrentPage, mSasBannerView);
            mAdapter.notifyDataSetChanged();
            mNewWallBlocks = null;
            mSasBannerView = null;
        }
    }

    /**
     * Ties the banner to mCurrentPage. With fewer blocks than that page's ad position, the ad slot
     * would never be reached, so the banner is dropped.
     */
    protected void addBannerView(SASBannerView bannerView) {
        // For example, page 1 needs at least 7 + 8·1 = 15 blocks to keep its banner.
        if (mAdapter.getWallBlocks().size() < FIRST_AD_INDEX + ITEMS_BETWEEN_ADS * mCurrentPage) {
            bannerView = null;
        }
        mAdapter.addBannerView(mCurrentPage, bannerView);
    }

    /**
     * Removes entries in place with Iterator.remove, so the list must be modifiable; a null list
     * is left alone.
     */
    private void removeEmptyItems(List<WallBlock> wallBlocks) {
        if (wallBlocks != null) {
            Iterator<WallBlock> i = wallBlocks.iterator();
            while (i.hasNext()) {
                WallBlock wallBlock = i.next();
                if (wallBlock == null || wallBlock.getProduct() == null || wallBlock.getProduct().getName() == null) {
                    i.remove();
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Helpers
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    private ArrayList<WallBlock> getWallBlocksWithSearchResponse(SearchResponse searchResponse) {
        ArrayList<WallBlock> wallBlocks;
        // Wraps each product in a new WallBlock; any missing level of the response yields an empty
        // list, never null.
        if (searchResponse != null && searchResponse.getSearchAnswer() != null && searchResponse.getSearchAnswer().getSearchResultList() != null) {
            final List<Product> searchResultList = searchResponse.getSearchAnswer().getSearchResultList();
            wallBlocks = new ArrayList<WallBlock>(searchResultList.size());
            WallBlock wb;
            for (Product product : searchResultList) {
                wb = new WallBlock();
                wb.setProduct(product);
                wallBlocks.add(wb);
            }
        } else {
            wallBlocks = new ArrayList<WallBlock>();
        }
        return wallBlocks;
    }

    private void showGetWallResponse(List<WallBlock> wallBlocks, int totalItems, SASBannerView bannerView) {
        // The listeners may fire after detach, so nothing is touched without an activity.
        if (getActivity() == null) {
            return;
        }

        // This replaces mWallBlocks with a new list built from the response, so the adapter has to
        // be given it again below.
        initImagePushData(wallBlocks);

        // remove empty items
        removeEmptyItems(mWallBlocks);

        Log.d(TAG, "Success : get_wallblocklist count = " + (mWallBlocks != null ? String.valueOf(mWallBlocks.size()) : "NULL"));

        // The first response creates the adapter; later first-page loads reuse it and only swap
        // its data.
        if (mAdapter == null) {

            OmnitureOriginEnum omnitureOriginEnum;
            // manage search adapter case
            if (!StringUtils.isNullOrEmpty(mSearchTerm)) {
                omnitureOriginEnum = OmnitureOriginEnum.Search;
            } else if (mEventSale != null) {
                omnitureOriginEnum = OmnitureOriginEnum.DealRoom;
            } else {
                omnitureOriginEnum = OmnitureOriginEnum.ProductList;
            }

            // The phone branch casts the host to ProductListActivity for the store colour; tablets
            // read it from the navigation context.
            mAdapter = UIUtils.isTablet(getActivity()) ? new TabletWallBlockAdapter(getActivity(), mWallBlocks, R.layout.listitem_tablet_cell, totalItems, CatalogNavigationContext.getInstance().getStoreColor(), omnitureOriginEnum, this)
                    : new WallBlockAdapter(getActivity(), mWallBlocks, R.layout.listitem_product, totalItems, ((ProductListActivity) getActivity()).getStoreColor(), omnitureOriginEnum, this);
            // set adapter to the listView
            bindWallBlocksAdapterToListView(mAdapter);

            Point windowSize = CDiscountUtils.getWindowSize(getActivity());
            float imagePadding = getResources().getDimensionPixelSize(R.dimen.product_item_image_padding);
            float otherPadding = getResources().getDimensionPixelSize(R.dimen.product_item_padding_left_right);
            // Two cells per row: (width − 3·outer padding − 2·image padding) / 2, e.g. (1080 − 48
            // − 16) / 2 = 508 px for 16 px and 8 px paddings.
            mAdapter.setmImageSize((windowSize.x - 3.0f * otherPadding - 2.0f * imagePadding) * 0.5f);

        } else {

            // rebind the adapter if the list view has lost it
            if (getListView().getAdapter() == null) {
                // Adapter state is kept across reloads, but the list view can lose its binding, so
                // it is rebound here.
                bindWallBlocksAdapterToListView(mAdapter);
            }
            // assign the adapted data
            mAdapter.setWallBlocks(mWallBlocks);
            mAdapter.setTotalItemsCount(totalItems);
            // Banners are cleared because page numbering restarts at 0 with this load.
            mAdapter.resetBannerViews();

            getListView().smoothScrollToPosition(0);
        }

        // Registers this load's banner for page 0, subject to the slot-length check.
        addBannerView(bannerView);

        CDiscountUtils.refreshLegalMentions(mTvLegalMentions, mWallBlocks, mShowLegalStartingPrice, mShowLegalSales, getActivity());

        mProgressView.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();

        // Emptiness is judged after image pushes and empty items were removed, so a page of pushes
        // alone shows the empty text.
        if (mWallBlocks.size() == 0) {
            getListView().setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            getListView().setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }

        // The title is only updated when some store, sale or search context exists.
        if (mStoreNode != null || mRayonNavGroup != null || mSousRayonNode != null || mSearchTerm != null || mSearchWord != null || mEventSale != null) {
            updateTitle();
        }

        // true resets the staggered grid's scroll offset for the new list.
        computeScrollY(true);
    }

    /**
     * Splits incoming blocks: image blocks with a value go to the carousel only when their action
     * is usable, and all other blocks go to the product list.
     */
    private void initImagePushData(List<WallBlock> wallBlocks) {

        mWallBlocks = new ArrayList<WallBlock>();
        mPushWallBlockList = new ArrayList<WallBlock>();

        // A null list from the response would throw in this loop.
        for (WallBlock wallBlock : wallBlocks) {

            // manage disabled push wallBlock
            if (wallBlock.getBlockType() == WallEnums.BlockType.Image && !TextUtils.isEmpty(wallBlock.getValue())) {
                // Check on Android enabled item or undefined one (even click target is empty)
                if ((!TextUtils.isEmpty(wallBlock.getClickTarget()) && (wallBlock.getActionType() == WallEnums.ActionType.GoToWall || wallBlock.getActionType() == WallEnums.ActionType.GoToProductSheet))
                        || (wallBlock.getActionType() == WallEnums.ActionType.Undefined)) {
                    mPushWallBlockList.add(wallBlock);
                    isImagePushMode = true;
                }
            } else {
                mWallBlocks.add(wallBlock);
            }
        }

        // Checking for carrousel push activation
        if (isImagePushMode) {
            Log.d(TAG, "Carrousel Push ACTIVATED");

            // The carousel adapter is built only once; its click listener reads the current
            // mPushWallBlockList field.
            if (imageWallBlockCarrouselAdapter == null) {
                imageWallBlockCarrouselAdapter = new ImageWallBlockCarrouselAdapter(getActivity(), mPushWallBlockList, new BaseCarrouselAdapter.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        WallBlock pushWallBlock = mPushWallBlockList.get(position);
                        Intent resultIntent = null;
                        switch (pushWallBlock.getActionType()) {
                            case GoToWall:
                                // Opens the target node through the host activity, which is cast
                                // to CDiscountBaseActivity.
                                if (pushWallBlock.getClickTarget() != null) {
                                    ((CDiscountBaseActivity) getActivity()).redirectToNodeID(pushWallBlock.getClickTarget(), true);
                                }
                                break;
                            case GoToProductSheet:
                                String productID = null;
                                if (pushWallBlock.getClickTarget() != null) {
                                    productID = pushWallBlock.getClickTarget();
                                }
                                // Product pushes open ProductActivity with the click target as the
                                // "ProductId" extra; without a target nothing starts.
                                if (productID != null) {
                                    resultIntent = new Intent(getActivity(), ProductActivity.class);
                                    resultIntent.putExtra("ProductId", productID);
                                }
                                break;
                            default:
                                break;
                        }

                        if (resultIntent != null) {
                            startActivity(resultIntent);
                        }
                    }
                });
            }

            // Called on every load where push mode is on, even when this response brought no new
            // pushes.
            loadCarrouselPush();
        }
    }
}
