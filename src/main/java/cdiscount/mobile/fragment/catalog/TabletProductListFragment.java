/*
 * Shows the tablet product grid for a node id, a store and category path, a search term, wall
 * blocks or an event sale, and builds a row of header filter views from category groups that
 * arrive through bus events. The node-id and event-sale factories put their values in the
 * arguments bundle, while the other factories set fields directly. onCreateView binds the views,
 * then onActivityCreated reads the arguments, wires endless scrolling and calls updateUi. updateUi
 * either resolves a bare node id through CatalogNavigationContext and then runs again, or updates
 * the title and loads results. Filter views are tracked by group id and rebound whenever
 * FiltersHelper's selected paths or ordering change.
 */
package cdiscount.mobile.fragment.catalog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.busevents.EventA4S;
import cdiscount.mobile.busevents.EventFilter;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.catalog.productlist.BaseProductListFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.FiltersHelper;
import cdiscount.mobile.listeners.EndlessScrollListener;
import cdiscount.mobile.models.FilterOrderBy;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.MediaItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.Shared.CategoryGroup;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.widget.TabletCatalogHeaderFilterView;

import com.bumptech.glide.Glide;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TabletProductListFragment extends BaseProductListFragment{

    public final static String TAG = TabletProductListFragment.class.getSimpleName();

    protected EndlessScrollListener mEndlessScrollListener;

    /**
     * Container that createFilterView appends each header filter view to, in creation order.
     */
    @InjectView(R.id.product_list_lyt_filters)
    LinearLayout        mLlFilters;

    /**
     * Maps a group id to its header filter view and stays null until updateCategories first gets
     * groups, which is why refreshFilterButton, refreshOrderBy and resetArrowIcons check it first.
     * The references are weak because mLlFilters already holds each view as a child, so a cleared
     * entry is skipped.
     */
    private Map<String, WeakReference<TabletCatalogHeaderFilterView>> filterViewsMap;
    /**
     * First non-null group list received; once it is set, later updateCategories calls do nothing,
     * so the filter row is built once per fragment instance.
     */
    private List<CategoryGroup> categoryGroups;


    /**
     * Product list for a store/category/subcategory
     */
    public static TabletProductListFragment newInstance(int nodeId) {
        // The id is read back in onActivityCreated, and updateUi resolves it into store nodes only
        // when no other source is set.
        TabletProductListFragment frag = new TabletProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("nodeId", nodeId);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Unlike the node-id and event-sale factories, these values are set straight on fields instead
     * of going into the arguments bundle.
     */
    public static TabletProductListFragment newInstance(NavigationNode storeNode, NavigationGroup rayonNavGroup, NavigationNode sousRayonNode, boolean showA4s) {
        TabletProductListFragment frag = new TabletProductListFragment();
        frag.mStoreNode = storeNode;
        frag.mRayonNavGroup = rayonNavGroup;
        frag.mSousRayonNode = sousRayonNode;
        frag.showA4sAds = showA4s;
        return frag;
    }

    /**
     * A non-null search term makes onActivityCreated apply search colors and makes
     * updateCategories use the search filter order.
     */
    public static TabletProductListFragment newInstance(String searchTerm, boolean isVisualSearch){
        TabletProductListFragment frag = new TabletProductListFragment();
        frag.mSearchTerm = searchTerm;
        frag.mIsVisualSearch = isVisualSearch;
        return frag;
    }

    public static TabletProductListFragment newInstance(String searchTerm, List<WallBlock> wallBlocks) {
        TabletProductListFragment frag = new TabletProductListFragment();

        frag.mSearchTerm = searchTerm;
        frag.mWallBlocks = wallBlocks;

        return frag;
    }

    /**
     * Stored under "eventSale" and read back in onActivityCreated; a non-null sale sends updateUi
     * straight to loading.
     */
    public static TabletProductListFragment newInstance(EventSale eventSale) {
        TabletProductListFragment frag = new TabletProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("eventSale", eventSale);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tablet_catalog_product_list, null);
        // Injection must come first so that mLlFilters exists before any filter view is added to
        // it.
        ButterKnife.inject(this, v);
        setListView((GridViewWithHeaderAndFooter) v.findViewById(R.id.list_view));
        mStickyView = v.findViewById(R.id.product_list_sticky);
        mProgressView = v.findViewById(R.id.progressContainer);
        mTvEmpty = (TextView) v.findViewById(android.R.id.empty);
        mTvTitle = (TextView) v.findViewById(R.id.product_list_tv_title);
        mTvEmpty.setVisibility(View.GONE);

        // The footer holds the paging spinner and legal mentions, and both start hidden.
        View footer = inflater.inflate(R.layout.gridview_loading, null);
        mViewFooterProgress = footer.findViewById(R.id.product_list_footer_progressContainer);
        ((GridViewWithHeaderAndFooter)getListView()).addFooterView(footer);
        mViewFooterProgress.setVisibility(View.GONE);
        mTvLegalMentions = (TextView)footer.findViewById(R.id.product_list_tv_legal_mentions);
        mTvLegalMentions.setVisibility(View.GONE);

        showSasAds = false;

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments exist only for the node-id and event-sale factories. In each of these cases
        // the absent key gives a null sale or a node id of -1; with other factories both fields
        // keep their earlier values.
        if(getArguments() != null) {
            mEventSale = getArguments().getParcelable("eventSale");
            nodeId = getArguments().getInt("nodeId", -1);
        }
        EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener(this,3) {
            // Fetches only when the server total exceeds the items shown and the page is ahead of
            // mCurrentPage: with 120 results, 40 loaded, page 2 and mCurrentPage 1 it loads more,
            // while at 120 of 120 it does nothing.
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                if (mTotalResultCount > totalItemsCount && mCurrentPage < page) {
                    checkAdBeforeGetWall(true);
                }
            }

            // Counts from the adapter, not the grid, and returns 0 until an adapter exists.
            @Override
            public int getRealTotalItemCount() {
                return mAdapter != null ? mAdapter.getCount() : 0;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Adapter countdowns run only while the grid is idle and are stopped during a
                // fling or touch scroll; super runs first so that endless-scroll tracking still
                // sees each change.
                if(scrollState == SCROLL_STATE_IDLE ) {
                    if(mAdapter != null){
                        mAdapter.startCountDown();
                    }
                }else if(scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL){
                    if(mAdapter != null){
                        mAdapter.stopCountDown();
                    }
                }
            }
        };
        mListView.setOnScrollListener(mEndlessScrollListener);

        // Seeds mPaths from FiltersHelper only when it is unset, giving refreshFilters a baseline
        // to compare against; an existing set is kept.
        if(mPaths == null ){
            mPaths = new HashSet<String>(FiltersHelper.getInstance().getPaths());
        }

        setListView(mListView);
        // This does nothing while filterViewsMap is still null, which is the case until category
        // groups arrive.
        refreshFilterButton();

        updateUi();

        // Runs after updateUi so that the search colors replace the store color it applied.
        if (mSearchTerm != null) {
            bindSearchUI();
        }
    }

    /**
     * Reports no header rows, since onCreateView adds only a footer to this grid.
     */
    @Override
    protected int getHeaderViewsCount() {
        int count = 0;
        return count;
    }



    @Override
    protected void updateUi() {

        // Starts from the navigation context's color. A store node overrides it with its own map
        // entry, or with the entry keyed -1 when its id is absent; a final value of -1 leaves the
        // backgrounds unchanged.
        int storeColor =  CatalogNavigationContext.getInstance().getStoreColor();

        if(mStoreNode != null) {
            if(CDiscountApplicationContext.getColorAndArrowMap().containsKey(mStoreNode.get_item().get_nodeid())){
                storeColor = CDiscountApplicationContext.getColorAndArrowMap().get(mStoreNode.get_item().get_nodeid()).getmMainColor();
            } else{
                storeColor = CDiscountApplicationContext.getColorAndArrowMap().get(-1).getmMainColor();
            }
        }

        if(storeColor != -1){
            mTvTitle.setBackgroundColor(storeColor);
            mStickyView.setBackgroundColor(storeColor);

        }

        // With no source set, only a node id is left to work from: -1 loads nothing, and any other
        // id asks the navigation context to resolve it as a store with no rayon or sous-rayon
        // selected.
        if (mStoreNode == null && mRayonNavGroup == null && mSousRayonNode == null && mSearchTerm == null && mEventSale == null) {
            if (nodeId != -1) {
                CatalogNavigationContext.getInstance().setSpiceManager(getSpiceManager())
                        .setStoreId(nodeId)
                        .setStoreIndex(-1)
                        .setRayonIndex(-1)
                        .setSousRayonIndex(-1)
                        .setCatalogContextListener(new CatalogNavigationContext.CatalogContextListener() {
                            @Override
                            public void onRequestSuccess() {
                                mProgressView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onNullNavigationResponse() {
                                mProgressView.setVisibility(View.GONE);
                                Log.e(TAG, "Error during the GetNavigation request, NavigationResponse is null.");
                            }

                            @Override
                            public void goToRayonIndex(int rayonIndex) {
                                mProgressView.setVisibility(View.GONE);
                                Log.e(TAG, "Error during GetNavigationRequest : Shouldn't use this method");
                            }

                            // Copies the resolved nodes and runs updateUi again; once a store node
                            // is set, that second run takes the title-and-load branch.
                            @Override
                            public void goToNodeID(NavigationNode navigationNode) {
                                mStoreNode = CatalogNavigationContext.getInstance().getStoreNode();
                                mRayonNavGroup =  CatalogNavigationContext.getInstance().getRayonNavGroup();
                                mSousRayonNode = CatalogNavigationContext.getInstance().getSousRayonNode();

                                updateUi();
                            }

                            @Override
                            public void onNullNavigationNode() {
                                mProgressView.setVisibility(View.GONE);
                                mTvEmpty.setVisibility(View.VISIBLE);

                                Log.e(TAG, "Error during the GetNavigation request, NavigationNode is null.");
                            }

                            @Override
                            public void onRequestFailure() {
                                mProgressView.setVisibility(View.GONE);
                                mTvEmpty.setVisibility(View.VISIBLE);
                                Log.e(TAG, "An error happened during the GetNavigation request.");
                            }
                        });
                CatalogNavigationContext.getInstance().getNavigation();
            }
        } else {
            // Any known source goes straight to the title and the results load.
            updateTitle();
            checkAdBeforeGetWall();
        }
    }

    @Override
    protected void handlePreloadPictures(Product product) {
        // Begins with the main media URL, then prefers the first item of the size-"300" list when
        // there is one. A product with both uses the item URL, and an empty result preloads
        // nothing.
        String productUri = null;
        if(product.getMedias().getMainMedia() != null){
            productUri = product.getMedias().getMainMedia().getUrl();
        }

        if(product.getMedias().getItems() != null && !product.getMedias().getItems().isEmpty()){
            List<MediaItem> mediaItemList = CDiscountUtils.generateMediaItemListBySize(product.getMedias().getItems(), "300");
            if(mediaItemList != null && !mediaItemList.isEmpty()){
                productUri = mediaItemList.get(0).getUrl();
            }
        }

        if(!TextUtils.isEmpty(productUri)) {
            Glide.with(getActivity()).load(productUri).preload();
        }
    }

    @Override
    public void refreshFilters(Set<String> paths) {

        FilterOrderBy newOrderBy = FiltersHelper.getInstance().getOrderBy();

        if(mPaths != null) {
            Set<String> intersect = new HashSet<>(FiltersHelper.getInstance().getPaths());
            intersect.retainAll(mPaths);

            // Nothing to reload when the selected paths and the order are unchanged
            if(intersect.size() == FiltersHelper.getInstance().getPaths().size() && intersect.size() == mPaths.size()
                    && mFilterOrderBy == newOrderBy) {

                resetArrowIcons();
                return;
            }
        }

        // A copy, so later changes inside FiltersHelper do not alter the baseline used for the
        // next comparison.
        mPaths = new HashSet<>(FiltersHelper.getInstance().getPaths());
        mFilterOrderBy = newOrderBy;


        ArrayList<CategoryFilter> newCatFilters = new ArrayList<CategoryFilter>(mPaths.size());

        if (mPaths != null) {
            // Each selected path becomes one CategoryFilter. An empty selection still replaces
            // mCategoryFilter with an empty list and reloads.
            for (String path : mPaths) {
                CategoryFilter filter = new CategoryFilter(path);
                newCatFilters.add(filter);
            }

            mCategoryFilter = newCatFilters;
            checkAdBeforeGetWall();
        }

        // Arrows are reset on both the reload path and the unchanged path.
        resetArrowIcons();

        refreshFilterButton();
    }

    @Override
    protected void refreshFilterButton() {
        if(filterViewsMap != null){
            for(WeakReference<TabletCatalogHeaderFilterView> filterView: filterViewsMap.values()){
                if(filterView != null && filterView.get() != null) {
                    filterView.get().bindNumberFilters();
                }
            }
        }
    }

    @Override
    public void refreshOrderBy(FilterOrderBy filterOrderBy) {
        if(filterViewsMap != null && filterOrderBy != null) {
            if(filterOrderBy != mFilterOrderBy ) {
                mFilterOrderBy = filterOrderBy;
            }
        }
    }

    @Override
    protected void loadCarrouselPush() {

    }

    @Override
    protected void updateTitle(String title, String number) {
        String strTitle = title;
        int nbResults = 0;
        try {
            nbResults = Integer.valueOf(number);
        } catch (Exception e){}
        if (number != null && nbResults > 0) {
            strTitle += " ";
            int i = R.string.product_list_number_of_product;
            if (nbResults > 1) i = R.string.product_list_number_of_products;
            strTitle +=getResources().getString(i, number);
        }

        mTvTitle.setText(strTitle);

    }

    @Override
    protected void bindSearchUI() {
        if (mSearchTerm != null) {
            mStickyView.setBackgroundResource(R.color.bright_gray_light_blue);
            mTvTitle.setBackgroundResource(R.color.bright_gray_light_blue);
            mTvTitle.setTextColor(getResources().getColor(R.color.account_dark_blue));
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onEvent(Object eventObject) {

        super.onEvent(eventObject);

        if (eventObject instanceof EventA4S) {
            EventA4S event = (EventA4S) eventObject;
            if (event.getEventType() == EventA4S.EventA4SType.ShowA4S && !showA4sAds) {
                showA4sAds = true;
                callA4S();
            }
            else if (event.getEventType() == EventA4S.EventA4SType.HideA4S && showA4sAds) {
                showA4sAds = false;
                getA4S().setView("");
            }
        }
        else if(eventObject instanceof EventFilter){
            EventFilter event = (EventFilter)eventObject;
            handleEventFilter(event);
        }
    }

    /**
     * Callbacks
     */
    private void handleEventFilter(EventFilter event){
        // Dispatches on the action. Sub-category display and back go to the view for the event's
        // group id, which is ignored if no view is mapped. refreshFilters gets null because it
        // reads paths from FiltersHelper anyway.
        if(event.getAction() == EventFilter.EventFilterAction.displaySubCategories){
            WeakReference<TabletCatalogHeaderFilterView> currentView = filterViewsMap.get(event.getFilterGroupId());
            if(currentView != null) {
                currentView.get().displaySubCategories(event.getSelectedCategoryGroup());
            }
        } else if(event.getAction() == EventFilter.EventFilterAction.backSubCategories){
            WeakReference<TabletCatalogHeaderFilterView> currentView = filterViewsMap.get(event.getFilterGroupId());
            if(currentView != null) {
                currentView.get().backSubCategories();
            }
        } else if(event.getAction() == EventFilter.EventFilterAction.refreshFilterButtons){
            refreshFilterButton();
        } else if (event.getAction() == EventFilter.EventFilterAction.refreshFilters) {
            refreshFilters(null);
        }else if(event.getAction() == EventFilter.EventFilterAction.updateCategoryGroups){
            updateCategories(event.getCategoryGroups());
        }
    }

    private void updateCategories(List<CategoryGroup> categoryGroups){

        // Resets FiltersHelper before building, then takes the slot order from config (a separate
        // list for search), or three "-1" ids when none is configured.
        if(this.categoryGroups == null && categoryGroups != null) {
            this.categoryGroups = categoryGroups;
            filterViewsMap = new HashMap<>();
            FiltersHelper.getInstance().reset();
            //Get order
            List<String> priorityFilters;

            if(mSearchTerm == null) {
                priorityFilters = ConfigHelper.getCdiscountConfig().getCatalog().getTabletFiltersOrder();
            } else {
                priorityFilters = ConfigHelper.getCdiscountConfig().getCatalog().getTabletSearchFiltersOrder();
            }

            if(priorityFilters == null){
                priorityFilters = Arrays.asList("-1", "-1", "-1");
            }

            List<String> groupIdsDone = new ArrayList<>();
            CategoryGroup currentCategoryGroup;
            // For each id, an exact unused match wins; otherwise the first unused group fills the
            // slot. With ids ["7","-1","-1"] and groups 3, 7 and 9: "7" takes group 7, the first
            // "-1" takes group 3, and the second takes group 9.
            for (String filterGroupId : priorityFilters) {
                CategoryGroup defaultCategoryGroup = null; //for default it can be not sent in the order ids
                for (int i = 0; i < categoryGroups.size(); i++) {
                    currentCategoryGroup = categoryGroups.get(i);
                    if (filterGroupId.equals(currentCategoryGroup.getGroupId()) && !groupIdsDone.contains(filterGroupId)) {
                        groupIdsDone.add(filterGroupId);
                        defaultCategoryGroup = null;
                        createFilterView(currentCategoryGroup, currentCategoryGroup.getGroupId());
                        break;
                    } else if (defaultCategoryGroup == null && !groupIdsDone.contains(currentCategoryGroup.getGroupId())) {
                        defaultCategoryGroup = currentCategoryGroup;
                    }
                }
                if (defaultCategoryGroup != null) {
                    createFilterView(defaultCategoryGroup, defaultCategoryGroup.getGroupId());
                    groupIdsDone.add(defaultCategoryGroup.getGroupId());
                }
            }

            //Create other categories
            List<CategoryGroup> otherCategoryGroups = new ArrayList<>();
            for (int i = 0; i < categoryGroups.size(); i++) {
                currentCategoryGroup = categoryGroups.get(i);
                if (!groupIdsDone.contains(currentCategoryGroup.getGroupId())) {
                    otherCategoryGroups.add(currentCategoryGroup);
                }
            }
            if (otherCategoryGroups.size() > 0) {
                createFilterView(otherCategoryGroups, TabletCatalogHeaderFilterView.GROUP_ID_FAKE_OTHER_FILTERS);
            }

            //Create order filter
            createFilterView(new ArrayList<CategoryGroup>(), TabletCatalogHeaderFilterView.GROUP_ID_FAKE_ORDER);

            refreshFilterButton();
        }
    }

    /**
     * Wraps one group in a list so that both overloads share a single builder.
     */
    private void createFilterView(CategoryGroup categoryGroup, String groupId){
        List<CategoryGroup> categories = new ArrayList<>(1);
        categories.add(categoryGroup);

        createFilterView(categories, groupId);
    }

    private void createFilterView(List<CategoryGroup> categoryGroups, String groupId){
        TabletCatalogHeaderFilterView filterView = new TabletCatalogHeaderFilterView((CDiscountTabletBaseActivity)getActivity(),
                                                                categoryGroups, groupId, mSearchTerm!= null);
        // A repeated group id replaces the map entry, but the earlier view stays in the layout.
        filterViewsMap.put(groupId, new WeakReference<>(filterView));
        mLlFilters.addView(filterView);
    }

    /**
     * Puts every live view's arrow back to its default state with bindArrow(true).
     */
    private void resetArrowIcons(){
        if(filterViewsMap == null){
            return;
        }
        //Reset arrow
        for(WeakReference<TabletCatalogHeaderFilterView> filterView : filterViewsMap.values()){
            if(filterView != null && filterView.get() != null) {
                filterView.get().bindArrow(true);
            }
        }
    }

}
