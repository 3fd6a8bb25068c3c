/*
 * Shows a wall of products in a staggered grid for a store category, a search term or an event
 * sale, and slides the action bar and the sticky filter/order header away or back as the user
 * scrolls. Paging and wall loading come from the base class: changes to the filters, the sort
 * order or the title context call checkAdBeforeGetWall. A fetched page waits in mNewWallBlocks
 * until scrolling is idle, and addNewBlocks then merges it and forwards its products to an open
 * ProductViewPagerFragment. onActivityCreated must run before any scroll events, because it builds
 * the show/hide animations and registers this fragment as the grid's scroll listener.
 */
package cdiscount.mobile.fragment.catalog;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.catalog.productlist.BaseProductListFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.FilterOrderBy;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSaleImage;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.widget.AspectRatioImageView;
import cdiscount.mobile.widget.CarrouselView;

import com.bumptech.glide.Glide;
import com.etsy.android.grid.ExtendableListView;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductListFragment extends BaseProductListFragment implements
        Animation.AnimationListener, AbsListView.OnScrollListener {

    /**
     * Also used as the lookup tag, so ProductViewPagerFragment can find this fragment and request
     * the next wall page.
     */
    public static final String TAG = ProductListFragment.class.getSimpleName();

    /**
     * Number of clamped scroll events in one direction that onScroll counts before it toggles the
     * bar.
     */
    private static final int MAX_THRESHOLD = 3;
    // Fields

    private TextView mTvFilterCount;
    /**
     * Badge on the order button: its text is fixed to "1" and it stays hidden until refreshOrderBy
     * accepts a new order.
     */
    private TextView mTvOrderCount;
    /**
     * onClick tells the filter and order buttons apart by comparing the clicked view's identity
     * with this field.
     */
    private RelativeLayout mRltFilter;
    private RelativeLayout mRltOrder;
    private TextView mTvFilter;
    private TextView mTvOrder;
    private StaggeredGridView mStaggeredGridView;
    /**
     * Running sum of scroll deltas, clamped by onScroll to the range -mBarHeight to +mBarHeight.
     */
    private int scrollOffset = 0;
    private TranslateAnimation animHide;
    private TranslateAnimation animShow;
    /**
     * mBarHeight is read from resources in onActivityCreated, and mPreviousScrollY holds the
     * previous adjusted scroll position so onScroll can compute a delta.
     */
    private int mBarHeight, mPreviousScrollY = 0;
    /**
     * Set to true once the bar has been hidden by scrolling down, and back to false when it is
     * shown again or on resume.
     */
    private boolean mScrollDown = false;
    /**
     * Counts the clamped scroll events in the current direction and is reset to 0 when the
     * direction reverses.
     */
    private int mThreshold = 0;
    // Image carrousel
    private CarrouselView<WallBlock> mCvImagePushWallBlock;
    /**
     * Latest state from onScrollStateChanged; addNewBlocks merges a new page only while this state
     * is idle.
     */
    private int mScrollState;

    // Constructors
    public ProductListFragment() {
    }

    // Initialization
    public static ProductListFragment newInstance(NavigationNode storeNode, NavigationGroup rayonNavGroup,
            NavigationNode sousRayonNode) {

        // Category entry point: the store, rayon and sous-rayon nodes are set directly on the
        // instance, and updateUi later uses the sous-rayon name as the title.
        final ProductListFragment frag = new ProductListFragment();
        frag.mStoreNode = storeNode;
        frag.mRayonNavGroup = rayonNavGroup;
        frag.mSousRayonNode = sousRayonNode;
        return frag;
    }

    /**
     * With isVisualSearch set, updateUi capitalises the first letter of the search term before
     * showing it as the title.
     */
    public static ProductListFragment newInstance(String searchTerm, boolean isVisualSearch) {

        final ProductListFragment frag = new ProductListFragment();
        frag.mSearchTerm = searchTerm;
        frag.mIsVisualSearch = isVisualSearch;
        return frag;
    }

    /**
     * Search entry point that starts from wall blocks already supplied by the caller.
     */
    public static ProductListFragment newInstance(String searchTerm, List<WallBlock> wallBlocks) {

        final ProductListFragment frag = new ProductListFragment();
        frag.mSearchTerm = searchTerm;
        frag.mWallBlocks = wallBlocks;
        return frag;
    }

    // Instantiate a new fragment.
    public static ProductListFragment newInstance(EventSale eventSale) {

        // Instantiate a new fragment.
        final ProductListFragment frag = new ProductListFragment();

        // Save the parameters
        final Bundle bundle = new Bundle();
        // onActivityCreated reads this back under the same "eventSale" key.
        bundle.putParcelable("eventSale", eventSale);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the layout views, adds a header holding a hidden carousel, and adds a footer with
        // a paging spinner and legal mentions.
        final View v = inflater.inflate(R.layout.fragment_catalog_product_list, container, false);

        mStaggeredGridView = (StaggeredGridView) v.findViewById(R.id.grid_view);
        mStickyView = v.findViewById(R.id.product_list_sticky);
        mProgressView = v.findViewById(R.id.progressContainer);
        mTvEmpty = (TextView) v.findViewById(android.R.id.empty);

        mTvTitle = (TextView) v.findViewById(R.id.product_list_tv_title);
        mTvFilterCount = (TextView) v.findViewById(R.id.product_list_tv_filter_count);
        mTvOrderCount = (TextView) v.findViewById(R.id.product_list_tv_order_count);
        mRltFilter = (RelativeLayout) v.findViewById(R.id.product_list_rl_filter);
        mRltOrder = (RelativeLayout) v.findViewById(R.id.product_list_rl_order);
        mTvFilter = (TextView) v.findViewById(R.id.product_list_tv_filter);
        mTvOrder = (TextView) v.findViewById(R.id.product_list_tv_order);
        mTvEmpty.setVisibility(View.GONE);

        // Grid headers need ExtendableListView layout params, so the carousel is wrapped in this
        // full-width LinearLayout.
        final LinearLayout lytHeader = new LinearLayout(getActivity());
        lytHeader.setLayoutParams(new ExtendableListView.LayoutParams(ExtendableListView.LayoutParams.MATCH_PARENT,
                ExtendableListView.LayoutParams.WRAP_CONTENT));

        mCvImagePushWallBlock = new CarrouselView<>(getActivity());
        mCvImagePushWallBlock.setLayoutParams(new ExtendableListView.LayoutParams(
                ExtendableListView.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(
                        R.dimen.wall_product_height)));
        mCvImagePushWallBlock.setup(true, false, 0);
        // Stays hidden until loadCarrouselPush gives it an adapter.
        mCvImagePushWallBlock.setVisibility(View.GONE);
        lytHeader.addView(mCvImagePushWallBlock);
        // This wrapper becomes the grid's only header, so updateUi can treat a header count of 1
        // as "no event-sale image added yet".
        mStaggeredGridView.addHeaderView(lytHeader);

        // Footer for loading next page
        View footer = inflater.inflate(R.layout.gridview_loading, null);
        mViewFooterProgress = footer.findViewById(R.id.product_list_footer_progressContainer);
        mStaggeredGridView.addFooterView(footer);
        // Hidden until a next page is being loaded.
        mViewFooterProgress.setVisibility(View.GONE); // init GONE
        mTvLegalMentions = (TextView) footer.findViewById(R.id.product_list_tv_legal_mentions);
        mTvLegalMentions.setVisibility(View.GONE);

        // Info use of filter & order
        mTvOrderCount.setText("1");

        showSasAds = ConfigHelper.isLibraryEnabled(Library.SmartAdServer);
        // Search results get the dark-blue styling before the first layout.
        if (mSearchTerm != null) {
            bindSearchUI();
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The event sale is read here, after onCreateView, so the updateUi call at the end of this
        // method can see it.
        super.onActivityCreated(savedInstanceState);
        // Get extras
        if (getArguments() != null) {
            mEventSale = (EventSale) getArguments().getParcelable("eventSale");
        }

        mStaggeredGridView.setOnScrollListener(this);
        setListView(mStaggeredGridView);

        // Badge visibility starts from mPaths, which may already hold filter paths.
        refreshFilterButton();
        mTvOrderCount.setVisibility(View.GONE);
        mBarHeight = getResources().getDimensionPixelSize(R.dimen.bar_default_height);

        // Moves the header up by twice the bar height, and onAnimationEnd then commits the new
        // position through margins.
        animHide = new TranslateAnimation(0, 0, 0, -mBarHeight * 2);
        animHide.setFillAfter(true);
        animHide.setDuration(200);
        animHide.setAnimationListener(this);
        animShow = new TranslateAnimation(0, 0, 0, mBarHeight * 2);
        animShow.setFillAfter(true);
        animShow.setDuration(200);
        // The show slide waits 100 ms before it starts.
        animShow.setStartOffset(100);
        animShow.setAnimationListener(this);

        // update ui
        updateUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A returning user always sees the bar, and the direction flag is reset so the next
        // scroll-down starts counting from a shown state.
        showActionBarAndHeader();
        mScrollDown = false;
    }

    @Override
    public void onDestroy() {
        // The hosting activity's action bar may still be hidden by scrolling, so it is shown again
        // before the fragment goes away.
        final ActionBar actionBar = ((ActionBarActivity) (getActivity())).getSupportActionBar();
        if (!actionBar.isShowing()) {
            actionBar.show();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the filter layout is handled as the order button; both paths
        // load a drawer mode and then open the drawer.
        if (v == mRltFilter) {
            // Filter button clicked
            ((ProductListActivity) getActivity()).setFilterDrawer();
            ((ProductListActivity) getActivity()).openDrawer();
        } else {
            // Order button clicked
            ((ProductListActivity) getActivity()).setOrderByDrawer();
            ((ProductListActivity) getActivity()).openDrawer();
        }
    }

    @Override
    protected int getHeaderViewsCount() {
        // Reports the grid's header count, which includes the carousel wrapper and any event-sale
        // image.
        return ((StaggeredGridView) getListView()).getHeaderViewsCount();
    }

    @Override
    public void refreshOrderBy(FilterOrderBy filterOrderBy) {

        // The check compares references, so passing the same FilterOrderBy object again does not
        // trigger a reload.
        if ((filterOrderBy != null) && (filterOrderBy != mFilterOrderBy)) {

            mTvOrderCount.setVisibility(View.VISIBLE);
            mFilterOrderBy = filterOrderBy;
            // The header is shown again so the user sees the order badge while the wall reloads
            // with the new order.
            showActionBarAndHeader();
            checkAdBeforeGetWall();
        }
    }

    @Override
    protected void updateUi() {
        // A store colour of -1 or 0 from the activity counts as unset, and the colour is then
        // looked up in the global colour map by the store node's id.
        int storeColor = ((ProductListActivity) getActivity()).getStoreColor();
        if ((storeColor == -1 || storeColor == 0) && mStoreNode != null) {
            storeColor = CDiscountApplicationContext.getColorAndArrowMap()
                    .get(mStoreNode.get_item().get_nodeid()).getmMainColor();
        }

        // Only -1 skips tinting, so the title, sticky bar and both badge circles keep their
        // default styling in that case.
        if (storeColor != -1) {
            mTvTitle.setBackgroundColor(storeColor);
            mStickyView.setBackgroundColor(storeColor);
            // The badge backgrounds must be GradientDrawable shapes for this cast to succeed.
            GradientDrawable filterCountBackground = (GradientDrawable) mTvFilterCount.getBackground();
            filterCountBackground.setColor(storeColor);
            GradientDrawable orderCountBackground = (GradientDrawable) mTvOrderCount.getBackground();
            orderCountBackground.setColor(storeColor);
        }

        // Title priority is the sous-rayon name, then the search word, then the search term, then
        // the deals label for an event sale.
        if ((mSousRayonNode != null) || (mSearchTerm != null) || (mEventSale != null)) {
            if (mSousRayonNode != null) {
                mTvTitle.setText(CDiscountUtils.getStringCleanedPipes(mSousRayonNode.get_item().get_name()));
            } else if (mSearchWord != null) {
                mTvTitle.setText(mSearchWord);
            } else if (mSearchTerm != null) {
                if (mIsVisualSearch) {
                    mSearchTerm = CDiscountUtils.capitalizeFirstLetter(mSearchTerm);
                }
                mTvTitle.setText(mSearchTerm);
            } else if (mEventSale != null) {
                mTvTitle.setText(R.string.menu_deals);

                // A header count of 1 means only the carousel wrapper is present, so repeated
                // updateUi calls add the event image once.
                if ((mEventSale.get_images() != null) && !mEventSale.get_images().isEmpty() && mStaggeredGridView.getHeaderViewsCount() == 1) {
                    // custom image between header and list //
                    AspectRatioImageView imageView = new AspectRatioImageView(getActivity());

                    // Set padding to standardise margin
                    final int right = (int) CDiscountUtils.convertDpToPixel(3, getActivity());
                    final int top = (int) CDiscountUtils.convertDpToPixel(5, getActivity());
                    imageView.setPadding(0, top, right, 0);

                    // The header shows the second image; with a single image the view is still
                    // added and clickable, but it loads nothing.
                    if (mEventSale.get_images().size() >= 2) {
                        EventSaleImage img = mEventSale.get_images().get(1);
                        Glide.with(getActivity()).load(img.get_mediaUrl()).into(imageView);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the image opens a cancelable dialog with the sale's HTML
                            // content, and web, email, phone and map patterns are turned into
                            // links.
                            SpannableString message = new SpannableString(Html.fromHtml(mEventSale.get_content()));
                            Linkify.addLinks(message, Linkify.ALL);
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(message)
                                    .setCancelable(true).setNeutralButton(R.string.close, null)
                                    .create();

                            alertDialog.show();

                            // The message view exists only after show(), and it needs
                            // LinkMovementMethod for its links to respond to taps.
                            View view = alertDialog.findViewById(android.R.id.message);
                            if (view != null) {
                                ((TextView) view).setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    });
                    // Added as a non-selectable header below the carousel wrapper.
                    mStaggeredGridView.addHeaderView(imageView, null, false);
                }
            }

            // The filter and order buttons only become clickable in this branch, and the first
            // wall load is started here as well.
            mRltFilter.setOnClickListener(this);
            mRltOrder.setOnClickListener(this);
            checkAdBeforeGetWall();
        }
    }

    @Override
    protected void handlePreloadPictures(Product product) {
        // Warms Glide's cache with the product's main image so it shows quickly later; products
        // without a main media URL are skipped.
        String productUri = null;
        if (product.getMedias().getMainMedia() != null) {
            productUri = product.getMedias().getMainMedia().getUrl();
        }
        if (!TextUtils.isEmpty(productUri)) {
            Glide.with(getActivity())
                    .load(product.getMedias().getMainMedia().getUrl())
                    .preload();
        }
    }

    @Override
    public void refreshFilters(Set<String> paths) {

        // Equal sets are detected by intersection: {a,b} against {a,b} gives 2 = 2 = 2 and returns
        // early, while {a} against {a,b} gives 1 = 1 but not 2, so it reloads.
        if (mPaths != null) {
            final Set<String> intersect = new HashSet<String>(paths);
            intersect.retainAll(mPaths);

            if ((intersect.size() == paths.size()) && (intersect.size() == mPaths.size())) {
                // stop here no changes
                return;
            }
        }

        // A copy is kept, so later changes to the caller's set do not affect the stored paths.
        mPaths = new HashSet<String>(paths);
        ArrayList<CategoryFilter> newCatFilters = new ArrayList<CategoryFilter>(mPaths.size());
        if (mPaths != null) {
            for (String path : mPaths) {
                final CategoryFilter filter = new CategoryFilter(path);
                newCatFilters.add(filter);
            }

            // Each path becomes one CategoryFilter, and the wall is reloaded with the new filters.
            mCategoryFilter = newCatFilters;
            checkAdBeforeGetWall();
        }

        refreshFilterButton();
    }

    @Override
    protected void refreshFilterButton() {

        // The badge shows the number of active filter paths and is hidden when there are none.
        if (mPaths != null && mPaths.size() > 0) {
            mTvFilterCount.setVisibility(View.VISIBLE);
            mTvFilterCount.setText(String.valueOf(mPaths.size()));
        } else {
            mTvFilterCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Fill-after only moves the drawing, so the animation is cleared and the real position is
        // set through layout params to match what the user sees.
        mStickyView.clearAnimation();
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStickyView.getLayoutParams();
        if (animation == animHide) {
            // When hidden, the header is pulled up by one bar height and the BELOW rule is removed
            // by passing 0.
            params.setMargins(0, -mBarHeight, 0, 0);
            params.addRule(RelativeLayout.BELOW, 0);
        } else if (animation == animShow) {
            params.setMargins(0, 0, 0, 0);
            // When shown, the header is anchored under the placeholder again with no offset.
            params.addRule(RelativeLayout.BELOW, R.id.placeholder);
        }

        mStickyView.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Acts only when the bar is hidden, so repeated calls from onScroll do not restart the slide
     * animation.
     */
    private void showActionBarAndHeader() {
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (!actionBar.isShowing()) {
            actionBar.show();
            Log.d(TAG, "SHOW ActionBarAndHeader");
            mStickyView.startAnimation(animShow);
            ((ProductListActivity) getActivity()).adjustFragmentsToActionBar();
        }
    }

    /**
     * Acts only when the bar is visible; the activity then adjusts its fragments to the new action
     * bar state.
     */
    private void hideActionBarAndHeader() {
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar.isShowing()) {
            actionBar.hide();
            Log.d(TAG, "HIDE ActionBarAndHeader");
            mStickyView.startAnimation(animHide);
            ((ProductListActivity) getActivity()).adjustFragmentsToActionBar();
        }
    }

    @Override
    public void addNewBlocks() {

        // A pending page is merged only when scrolling is idle; otherwise it stays in
        // mNewWallBlocks until onScrollStateChanged calls this again.
        if ((mNewWallBlocks != null) && (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
            // Set data
            mWallBlocks.addAll(mNewWallBlocks);
            mAdapter.setWallBlocks(mWallBlocks);
            addBannerView(mSasBannerView);
            mAdapter.notifyDataSetChanged();
            // The grid's computed scroll is refreshed after the adapter changes, so onScroll
            // deltas stay consistent.
            computeScrollY(false);
            // An open product pager gets the same new products, so swiping past its last page
            // continues into the fresh results.
            ProductViewPagerFragment f = (ProductViewPagerFragment) getFragmentManager().findFragmentByTag(
                    ProductViewPagerFragment.TAG);
            if (f != null) {
                final List<Product> productList = new ArrayList<>();
                for (WallBlock wb : mNewWallBlocks) {
                    productList.add(wb.getProduct());
                }
                f.addMoreProducts(productList);
            }
            // Clearing the pending page lets onScroll request the next one.
            mNewWallBlocks = null;
            mSasBannerView = null;
        }
    }

    @Override
    protected void loadCarrouselPush() {
        // Called by the base class once carousel content exists, which reveals the header
        // carousel.
        mCvImagePushWallBlock.loadCarrousel(imageWallBlockCarrouselAdapter);
        mCvImagePushWallBlock.setVisibility(View.VISIBLE);
    }

    // //// AbsListView.OnScrollListener //////
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // The state is stored before addNewBlocks runs, because that method only merges while this
        // state is idle.
        mScrollState = scrollState;
        addNewBlocks();

        // No countdown to run before the first wall page has built the adapter.
        if (mAdapter == null) {
            return;
        }
        // Start countdown when scrolling is stopped
        if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mAdapter.startCountDown();
        } else if ((mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                || (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
            // Stop the countdown when touch or fling scrolling
            mAdapter.stopCountDown();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // mScrollY stays 0 when the grid has not computed its scroll, and that case falls into the
        // show branch below.
        int mScrollY = 0, translationY = 0;

        if (mStaggeredGridView.scrollYIsComputed()) {
            // The scroll position is offset by twice the bar height; translationY is positive when
            // moving back up and negative when scrolling down the list.
            mScrollY = mStaggeredGridView.getComputedScrollY() + mBarHeight * 2;
            translationY = mPreviousScrollY - mScrollY;
            mPreviousScrollY = mScrollY;

            // Prefetch starts once the user passes the item at 66% of the next page. For example,
            // with ITEM_PER_PAGE of 20 and mCurrentPage 1, the index is (int)(2 × 13.2) = 26.
            if (!mIsLoadingNextPage && mNewWallBlocks == null
                    && mScrollY > mStaggeredGridView.getItemOffsetY((int) ((float) (mCurrentPage + 1) * ((float) ITEM_PER_PAGE * 0.66f)))) {
                checkAdBeforeGetWall(true);
            }

        }

        // The show/hide helpers cast the activity, so nothing runs while the fragment is detached.
        if (getActivity() != null) {
            scrollOffset += translationY;

            // When scrolling up past the clamp, any partial count toward hiding is reset while the
            // bar is shown. While it is hidden, each event adds 1, and at 3 (or at mScrollY 0) the
            // bar is shown again.
            if ((scrollOffset > mBarHeight || mScrollY == 0)) {
                scrollOffset = mBarHeight;
                if (!mScrollDown && mThreshold != 0) {
                    mThreshold = 0; // On remet le seuil a 0
                } else if (mScrollDown && mThreshold < MAX_THRESHOLD) {
                    mThreshold++;
                }
                if (mThreshold == MAX_THRESHOLD || mScrollY == 0) {
                    showActionBarAndHeader();
                    mScrollDown = false; // Change de sens
                }
            } else if (scrollOffset < -mBarHeight) {
                scrollOffset = -mBarHeight;
                if (mScrollDown && mThreshold != 0) {
                    mThreshold = 0;
                } else if (!mScrollDown && mThreshold < MAX_THRESHOLD) {
                    mThreshold++;
                } else if (mThreshold == MAX_THRESHOLD) {
                    hideActionBarAndHeader();
                    mScrollDown = true; // Change de sens
                }
            }
        }

    }
    // //// End AbsListView.OnScrollListener //////

    @Override
    protected void bindSearchUI() {
        // Search results replace the store colour with a dark-blue bar, white texts and dark-blue
        // badge circles.
        if (mSearchTerm != null) {

            mStickyView.setBackgroundResource(R.color.account_dark_blue);
            mTvTitle.setBackgroundResource(R.color.account_dark_blue);
            mTvTitle.setTextColor(Color.WHITE);
            mTvFilterCount.setBackgroundResource(R.drawable.bg_filter_circle_dark_blue);
            mTvOrderCount.setBackgroundResource(R.drawable.bg_filter_circle_dark_blue);
            mTvFilter.setTextColor(Color.WHITE);
            mTvOrder.setTextColor(Color.WHITE);
        }
    }

}
