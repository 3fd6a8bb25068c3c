/*
 * Bombs deals screen that shows paged wall blocks supplied by BombsProductContext. On smartphones
 * it uses the fragment's ListView with a WallBlockAdapter, and on tablets it uses a grid with
 * header and footer and a TabletWallBlockAdapter. onActivityCreated adds a header image and the
 * scroll listener, then initialises the context with bombsProductListener, and onStart and
 * onDestroy forward the lifecycle to it. Scrolling near the end requests the next page.
 * setWallBlocks creates the adapter from the first batch and appends later batches, then clears
 * the loading flag. The list position is saved on pause and restored when the adapter is bound,
 * and EventA4S events switch the A4S screen view on or off.
 */
package cdiscount.mobile.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.BaseWallBlockAdapter;
import cdiscount.mobile.adapter.TabletWallBlockAdapter;
import cdiscount.mobile.adapter.WallBlockAdapter;
import cdiscount.mobile.busevents.EventA4S;
import cdiscount.mobile.context.BombsProductContext;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.Pagination;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;
import cdiscount.mobile.widget.AspectRatioImageView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;
import java.util.Map;

@Omniture(pageID = "Bombes")
public class BombsFragment extends CDiscountBaseListFragment implements GenericItemClickListener<WallBlock>, AbsListView.OnScrollListener, IOmnitureDataHandler {
    //
    // Constants
    //

    public static final String TAG = BombsFragment.class.getSimpleName();

    /**
     * Fraction of a page that must be reached before the next page loads: the request fires once
     * the end of the visible range passes totalItemCount - ITEM_PER_PAGE + ITEM_PER_PAGE * 0.66.
     */
    private static final float PROPORTION_UNTIL_LOADING_NEXT_PAGE = 0.66f;
    public static final int MAX_ITEMS = 20;
    public static final float AD_BIG_WIDTH = 640.0f;
    public static final float AD_BIG_HEIGHT = 240.0f;
    /**
     * Page size passed to loadBombs and used in the onScroll threshold.
     */
    public static int ITEM_PER_PAGE = 8;

    //
    // Fields
    //

    // CDiscount
    private int mCurrentPage = 0;
    /**
     * Prevents duplicate page requests: set in onScroll when a page is requested, and cleared in
     * setWallBlocks when a batch arrives.
     */
    private boolean mIsLoadingNextPage = false;
    /**
     * Created lazily by the first setWallBlocks call; its concrete type depends on whether the
     * device is a smartphone or a tablet.
     */
    private BaseWallBlockAdapter mWallBlockAdapter;
    /**
     * Together with mListTop, saved in onPause and applied once in bindSmartPhoneUI, which then
     * resets it to null so the position is not restored again.
     */
    private Integer mListIndex;
    private Integer mListTop;

    // A4S
    private boolean showA4sAds = true;

    // UI
    private TextView tvLegal;
    /**
     * Only assigned in the tablet branch of onActivityCreated; smartphones never use it.
     */
    private GridViewWithHeaderAndFooter gridView;

    //
    // Inherited methods
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here (false), because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bombs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set null divider
        this.getListView().setDividerHeight(0);

        //
        // Header
        //

        // Add Bombs top bar custom header
        AspectRatioImageView customBombsBarImg = new AspectRatioImageView(this.getActivity());

        customBombsBarImg.setImageResource(R.drawable.bombs_bg1);
        customBombsBarImg.setAdjustViewBounds(true);
        // The header spans the full width and takes its height from the image's content.
        customBombsBarImg.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        if (UIUtils.isSmartPhone(this.getActivity())) {
            customBombsBarImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // Added with isSelectable false so the header image does not react to taps; scroll
            // callbacks go to this fragment.
            this.getListView().addHeaderView(customBombsBarImg, null, false);
            this.getListView().setOnScrollListener(this);
        }
        else {
            // Tablets use the grid from the layout instead of the list, and the grid is made
            // visible once its header and listener are set.
            gridView = (GridViewWithHeaderAndFooter) this.getView().findViewById(R.id.list_view);
            gridView.addHeaderView(customBombsBarImg, null, false);
            gridView.setOnScrollListener(this);
            gridView.setVisibility(View.VISIBLE);
        }

        //
        // Bombs container
        //

        // Init
        BombsProductContext.init(this.getActivity(), this.bombsProductListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The context's lifecycle follows the fragment's: started here, destroyed in onDestroy
        // before the fragment's own teardown.
        BombsProductContext.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // GA Tracking
        GoogleAnalyticsUtils.sendGABombsDisplay();

        // Call A4S
        callA4S();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Records the first visible position and the pixel offset of its view, using an offset of
        // 0 when the list has no children yet.
        this.mListIndex = this.getListView().getFirstVisiblePosition();
        View v = this.getListView().getChildAt(0);
        this.mListTop = (v == null) ? 0 : v.getTop();
    }

    @Override
    public void onDestroy() {
        BombsProductContext.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Product countdowns run only while the list is idle and stop during touch scrolls or
        // flings; this happens only on smartphones, where the adapter is a WallBlockAdapter.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (UIUtils.isSmartPhone(this.getActivity())) {
                ((WallBlockAdapter) this.mAdapter).startCountDown();
            }
        }
        else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (UIUtils.isSmartPhone(this.getActivity())) {
                ((WallBlockAdapter) this.mAdapter).stopCountDown();
            }
        }
    }


    /**
     * When user scrolls the long bombs list, load the next page when approach the end of the list
     * */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 24 loaded items and 8 per page, the threshold is 24 - 8 + 5.28 = 21.28, so the next
        // page is requested once firstVisibleItem + visibleItemCount reaches 22.
        if (!this.mIsLoadingNextPage && (firstVisibleItem + visibleItemCount > totalItemCount - ITEM_PER_PAGE + ITEM_PER_PAGE * PROPORTION_UNTIL_LOADING_NEXT_PAGE)) {
            // Set before the page number is increased and the request is made, so further scroll
            // callbacks do nothing until setWallBlocks delivers the page.
            this.mIsLoadingNextPage = true;
            this.mCurrentPage++;

            // Load next page of bombs
            BombsProductContext.getInstance().loadBombs(this.mCurrentPage, ITEM_PER_PAGE);
        }
    }

    //
    // EventBus methods
    //

    @Override
    public void onEvent(Object eventObject) {
        super.onEvent(eventObject);

        // Each event only changes state when it differs from the current one, so a repeated Show
        // or Hide event is ignored.
        if(eventObject instanceof  EventA4S) {
            EventA4S event = (EventA4S) eventObject;
            if(event.getEventType() == EventA4S.EventA4SType.ShowA4S && !showA4sAds) {
                showA4sAds = true;
                callA4S();
            }
            else if(event.getEventType() == EventA4S.EventA4SType.HideA4S && showA4sAds) {
                showA4sAds = false;
                this.getA4S().setView("");
            }
        }
    }

    //
    // IOmnitureDataHandler interface
    //

    @Override
    public Map<String, Object > getData() {
        // setBombs must come before getData so that the data describes the Bombs page.
        NavigationOmnitureDataResolver.getInstance().setBombs();
        return NavigationOmnitureDataResolver.getInstance().getData();
    }

    @Override
    public void onItemClicked(WallBlock item) {
        // Null items are ignored.
        if (item != null) {
            // Smartphone case
            if (UIUtils.isSmartPhone(this.getActivity())) {
                // Create product intent
                Intent intent = new Intent(this.getActivity(), ProductActivity.class);
                // Smartphones open ProductActivity directly, with the product id and the
                // BombsProduct origin as extras.
                intent.putExtra("ProductId", item.getProduct().getProductId());

                // Omniture
                intent.putExtra("OmnitureOrigin", OmnitureOriginEnum.BombsProduct.toString());

                // Navigate
                this.startActivity(intent);
            }
            // Tablet case
            else {
                // Tablets pass every block in the adapter together with the clicked one, so
                // product navigation has the whole loaded list.
                CatalogNavigationContext.getInstance().navigateToProduct(this.getActivity(), this.mWallBlockAdapter.getWallBlocks(), item);
            }
        }
    }

    //
    // Bombs container methods
    //

    private BombsProductContext.BombsProductContextListener bombsProductListener = new BombsProductContext.BombsProductContextAdapterListener() {
        @Override
        public void setWallBlocks(List<WallBlock> wallBlocks) {

            // Later batches are appended to the existing adapter, and in every case the loading
            // flag is cleared at the end so onScroll can request another page.
            if (mWallBlockAdapter != null) {
                // Update adapter's datas
                mWallBlockAdapter.addWallBlocks(wallBlocks);
                mWallBlockAdapter.notifyDataSetChanged();
            }
            else {
                // Smartphone UI
                if (UIUtils.isSmartPhone(getActivity())) {
                    // The fragment itself is passed as the item click listener, which routes taps
                    // to onItemClicked.
                    mWallBlockAdapter = new WallBlockAdapter(getActivity(), wallBlocks, R.layout.listitem_bomb_product, OmnitureOriginEnum.Bombs, BombsFragment.this);
                    bindSmartPhoneUI(mWallBlockAdapter);
                }
                else {
                    // The tablet adapter also takes the current store color from
                    // CatalogNavigationContext.
                    mWallBlockAdapter = new TabletWallBlockAdapter(getActivity(), wallBlocks, R.layout.listitem_tablet_cell, wallBlocks.size(), CatalogNavigationContext.getInstance().getStoreColor(), OmnitureOriginEnum.Bombs, BombsFragment.this);
                    bindTabletUI(mWallBlockAdapter);
                }
            }

            // Can now load a new page
            mIsLoadingNextPage = false;
        }

        @Override
        public void refreshLegalMentions(List<WallBlock> wallBlocks) {
            // The footer is inflated and added only on the first call; later calls reuse tvLegal
            // and just refresh its text.
            if (tvLegal == null) {
                View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_legal_mentions, null);
                tvLegal = (TextView) footerView.findViewById(R.id.tv_legal_mentions);
                getListView().addFooterView(footerView);
            }

            CDiscountUtils.refreshLegalMentions(tvLegal, wallBlocks, false, false, getActivity());
        }

        @Override
        public void setPagination(Pagination pagination) {
            pagination.getTotalPageCount();
        }

    };

    /**
     * Bind UI in case of smartphones
     *
     * @param wallBlockAdapter adapter to display in the list
     */
    private void bindSmartPhoneUI(BaseWallBlockAdapter wallBlockAdapter) {
        this.setListAdapter(wallBlockAdapter);

        // The saved scroll position is applied only once, after the adapter is set.
        if (this.mListIndex != null) {
            this.getListView().setSelectionFromTop(this.mListIndex, this.mListTop);
            this.mListIndex = null;
        }

        // Posted so the countdown starts on a later pass of the UI thread, after the adapter has
        // been attached.
        this.getListView().post(new Runnable() {
            @Override
            public void run() {
                ((WallBlockAdapter) mAdapter).startCountDown();
            }
        });
    }

    /**
     * Bind UI in case of tablets
     *
     * @param wallBlockAdapter adapter to display in the grid
     */
    private void bindTabletUI(BaseWallBlockAdapter wallBlockAdapter) {

        // Tablets hide the progress view themselves, because the adapter goes to the grid rather
        // than through setListAdapter.
        if (this.mLltProgress != null) {
            this.mLltProgress.setVisibility(View.INVISIBLE);
        }

        mAdapter = wallBlockAdapter;

        gridView.setAdapter(this.getListAdapter());
    }

    /**
     * Called from onResume and when a ShowA4S event re-enables the screen view.
     */
    private void callA4S() {
        if (showA4sAds) {
            Ad4PushTags.sendView(this.getA4S(), "screen_bombs");
        }
    }

}
