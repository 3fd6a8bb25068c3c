/*
 * Shows one store node of the catalog navigation tree as a column of its child navigation groups
 * and, on phones only, a horizontal strip filled from a wall request. A store is given either as a
 * node or as an index; onActivityCreated turns an index into a node, or sends the user back to the
 * store list when there is neither. Once a node is known, loadData fetches the navigation tree if
 * the node has no child groups, and bindData then builds one tagged row per group. onResume
 * requests the wall on phones, and initImagePushData splits its blocks into an image carousel or a
 * product list. Clicks go to the event bus on tablets and to CatalogActivity on phones, and the
 * fields mStoreNode and mStoreColor are shared by all of these steps.
 */
package cdiscount.mobile.fragment.catalog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountSubActivity;
import cdiscount.mobile.activity.catalog.CatalogActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.BaseCarrouselAdapter;
import cdiscount.mobile.adapter.ImageWallBlockCarrouselAdapter;
import cdiscount.mobile.adapter.NavigationGroupAdapter;
import cdiscount.mobile.adapter.WallBlockAdapter;
import cdiscount.mobile.busevents.EventRayon;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.NavigationNodeColor;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.Enums.WallEnums;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Services.Wall.Response.GetWallResponse;
import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.Shared.Enums.SortOrder;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.CMS.GetNavigationSpiceRequest;
import cdiscount.mobile.network.Services.Wall.GetWallSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;
import cdiscount.mobile.widget.CarrouselView;

import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.lucasr.twowayview.TwoWayView;

/**
 * The page identifier declared here goes with the map that getData builds from the current store
 * name.
 */
@Omniture(pageID = "Rayon")
public class RayonFragment extends CDiscountBaseFragment implements View.OnClickListener,
        IOmnitureDataHandler, GenericItemClickListener<WallBlock>
{
    private RelativeLayout mLytHeader;
    protected View mHeaderView;
    LinearLayout mLlList;
    TextView mTvTitle;
    View mSeparatorView;
    /**
     * Set by newInstance or resolved in onActivityCreated, and replaced by the navigation
     * context's store node after a successful fetch in loadData; it stays null only when the
     * fragment redirects away.
     */
    NavigationNode mStoreNode;
    /**
     * Main color looked up by node id; bindData paints the title and separator with it, and
     * product navigation passes it on.
     */
    int mStoreColor;
    private TwoWayView mTwoWayListView;

    private CarrouselView<WallBlock> mCvPush;
    private LinearLayout mTwoWayListViewProgress;
    private WallBlockAdapter wallBlockAdapter;
    private ImageWallBlockCarrouselAdapter imageWallBlockCarrouselAdapter;

    /**
     * Both lists are rebuilt from scratch by initImagePushData on every wall response, so the
     * carousel click handler indexes the same list the carousel adapter was built from.
     */
    private List<WallBlock> mPushWallBlockList;
    private List<WallBlock> mProductWallBlockList;

    /**
     * The wall request asks for best sellers first: sales sorted in descending order.
     */
    private final SortField carouselSortField = SortField.Sales;
    private final SortOrder carouselSortOrder = SortOrder.Descending;
    /**
     * -1 means no index was given; the index is only read when no node was passed in.
     */
    int mStoreIndex = -1;

    /**
     * Assigned only on tablets in onCreateView and stays null on phones, so every use is guarded
     * by the same isTablet check.
     */
    TabletRayonHeaderView headerCurrentRayon;

    private List<NavigationGroup> mNavigationGroups;
    /**
     * True only when the latest wall response held at least one qualifying image block; it picks
     * carousel mode over product-strip mode.
     */
    private boolean isImagePushMode = false;

    /**
     * A non-null node wins and the index is ignored; with a null node the index is stored only if
     * present. For example, newInstance(3, null) leaves mStoreNode null and mStoreIndex 3, while
     * newInstance(null, null) leaves both unset, so onActivityCreated redirects to the stores
     * screen.
     */
    public static RayonFragment newInstance(Integer storeIndex, NavigationNode storeNode)
    {
        RayonFragment frag = new RayonFragment();
        if (storeNode == null)
        {
            if (storeIndex != null)
                frag.mStoreIndex = storeIndex;
        }
        else
        {
            frag.mStoreNode = storeNode;
            frag.initStoreColor();
        }
        return frag;

    }

    /**
     * Looks up the color entry keyed by the node id and falls back to the entry keyed -1; the map
     * must hold that fallback whenever the id is absent, since getmMainColor is called on the
     * result without a null check.
     */
    void initStoreColor()
    {
        if (mStoreNode != null)
        {
            NavigationNodeColor navNodeColor = CDiscountApplicationContext.getColorAndArrowMap().get(mStoreNode.get_item().get_nodeid());
            if (navNodeColor == null)
                navNodeColor = CDiscountApplicationContext.getColorAndArrowMap().get(-1);
            mStoreColor = navNodeColor.getmMainColor();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_catalog_rayon, container, false);
        // The header layout wraps the wall strip and is hidden as a whole when a response has
        // neither images nor products.
        mLytHeader = (RelativeLayout) v.findViewById(R.id.rayon_lyt_wall_products);
        mLlList = (LinearLayout) v.findViewById(R.id.rayon_ll_list);
        mCvPush = (CarrouselView) v.findViewById(R.id.cv_image_push);
        mTwoWayListView = (TwoWayView) v.findViewById(R.id.twListView1);
        mTwoWayListViewProgress = (LinearLayout) v.findViewById(R.id.progressContainer);
        mTvTitle = (TextView) v.findViewById(R.id.rayon_tv_title);
        mSeparatorView = v.findViewById(R.id.wall_product_separator_view);
        mCvPush.setup(true, false, 0);

        // Tablets use the dedicated header view and hide the phone header; phones do the reverse
        // and never assign headerCurrentRayon.
        if (UIUtils.isTablet(getActivity()))
        {
            v.findViewById(R.id.headerSmartPhone).setVisibility(View.GONE);
            headerCurrentRayon = (TabletRayonHeaderView) v.findViewById(R.id.headerCurrentRayon);
        }
        else
        {
            v.findViewById(R.id.headerCurrentRayon).setVisibility(View.GONE);
        }

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // An index is resolved against the first group of the cached navigation response, with its
        // children reordered by hardCodeNavigationNodesOrder; for index 2 the third node in that
        // order is taken. This needs the navigation response to be cached already, and the color
        // lookup matches initStoreColor.
        if (mStoreNode == null && mStoreIndex != -1)
        {
            List<NavigationNode> listNodes = CDiscountApplicationContext.hardCodeNavigationNodesOrder(
                    (List) CatalogNavigationContext.getInstance().getGetNavigationResponse().get_groupList().get(0).get_childNodeList());
            mStoreNode = listNodes.get(mStoreIndex);
            NavigationNodeColor navNodeColor = CDiscountApplicationContext.getColorAndArrowMap().get(mStoreNode.get_item().get_nodeid());
            if (navNodeColor == null)
                navNodeColor = CDiscountApplicationContext.getColorAndArrowMap().get(-1);
            mStoreColor = navNodeColor.getmMainColor();
        }
        // With no node there is nothing to show, so loadData is skipped: tablets post a GoStores
        // event and phones ask the hosting sub-activity to go to the stores screen.
        if (mStoreNode == null)
        {
            if (UIUtils.isTablet(getActivity()))
                CDiscountApplication.getEventBus().post(new EventRayon(EventRayon.EventRayonAction.GoStores));
            else
                ((CDiscountSubActivity) getActivity()).goToStores();
        }
        else
        {
            loadData();
        }
    }

    /**
     * A node without child groups needs the navigation tree first, fetched from the configured
     * root catalog id with a second argument of 2. bindData runs on success and on failure alike,
     * so a failed fetch renders whatever groups the node already had.
     */
    void loadData()
    {
        if (mStoreNode.get_childGroupList() == null || mStoreNode.get_childGroupList().isEmpty())
        {
            showProgressDialog();
            int nodeID = ConfigHelper.getCdiscountConfig().getCatalog().getRootCatalogId();
            GetNavigationSpiceRequest mNavigationSpiceRequest = new GetNavigationSpiceRequest(nodeID, 2);
            getSpiceManager().execute(mNavigationSpiceRequest, GetNavigationSpiceRequest.class.getSimpleName(), -1L, new CDiscountRequestListener<GetNavigationResponse>()
            {
                @Override
                public void onRequestFailure(SpiceException spiceException)
                {
                    super.onRequestFailure(spiceException);
                    hideProgressDialog();
                    bindData();
                }

                @Override
                public void onRequestSuccess(GetNavigationResponse getNavigationResponse)
                {
                    super.onRequestSuccess(getNavigationResponse);
                    // Ajout à la CatalogNavigationContext
                    hideProgressDialog();
                    if (getNavigationResponse != null)
                    {
                        // The response is stored in the shared navigation context and the store
                        // node is then read back from it; if the context returns no store node,
                        // the current node is kept.
                        CatalogNavigationContext.getInstance().setNavigationResponse(getNavigationResponse);
                        if (CatalogNavigationContext.getInstance().getStoreNode() != null)
                        {
                            mStoreNode = CatalogNavigationContext.getInstance().getStoreNode();
                            mNavigationGroups = (List) mStoreNode.get_childGroupList();
                        }
                    }
                    // bindData reads the groups from mStoreNode again, so the assignment above is
                    // overwritten with the same list.
                    bindData();
                }
            });
        }
        else
        {
            bindData();
        }
    }

    /**
     * Rows are produced by calling the adapter's getView directly with no convertView or parent
     * and are added to a plain LinearLayout. Each row is tagged with its position so that onClick
     * can map a tap back to mNavigationGroups.
     */
    private void bindData()
    {
        mNavigationGroups = (List) mStoreNode.get_childGroupList();
        NavigationGroupAdapter adapter = new NavigationGroupAdapter(getActivity(),
                mNavigationGroups,

                mStoreNode);
        int nbGroups = adapter.getCount();
        for (int i = 0; i < nbGroups; i++)
        {
            View v = adapter.getView(i, null, null);
            mLlList.addView(v);
            v.setTag(i);
            v.setOnClickListener(this);
        }

        // The node name goes through the pipe-cleaning utility before being shown.
        mTvTitle.setText(CDiscountUtils.getStringCleanedPipes(mStoreNode.get_item().get_name()));
        mTvTitle.setBackgroundColor(mStoreColor);
        mSeparatorView.setBackgroundColor(mStoreColor);

        // On tablets the header shows the node, and its back button posts a GoBack event instead
        // of acting on the activity directly.
        if (UIUtils.isTablet(getActivity()))
        {
            headerCurrentRayon.bindView(mStoreNode);
            headerCurrentRayon.getBackButton().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CDiscountApplication.getEventBus().post(new EventRayon(EventRayon.EventRayonAction.GoBack));
                }
            });
        }
    }


    /**
     * The wall is requested again on every resume, and the screen view is sent to both tracking
     * helpers each time.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        getWall();
        sendGaData();

        Ad4PushTags.sendView(getA4S(), "screen_navigation");

    }

    void sendGaData()
    {
        // Skipped when onActivityCreated redirected away for lack of a store node.
        if (mStoreNode != null)
            GoogleAnalyticsUtils.sendGAMagasinDisplay(mStoreNode);
    }

    /**
     * Phones request the wall for the store node's id, and only when a node exists. Tablets clear
     * the rayon group and sous-rayon node in the navigation context and let the activity redirect
     * to its wall, so no request is made from here.
     */
    void getWall()
    {
        if (UIUtils.isSmartPhone(getActivity()))
        {
            if (mStoreNode != null)
                getWall(mStoreNode.get_item().get_nodeid());
        }
        else
        {
            CatalogNavigationContext.getInstance().setRayonNavGroup(null);
            CatalogNavigationContext.getInstance().setSousRayonNode(null);
            ((CDiscountBaseActivity) getActivity()).redirectToWall();
        }
    }

    void getWall(int nodeId)
    {
        if (UIUtils.isSmartPhone(getActivity()))
        {
            // The request asks for the first page, starting at 0, with 20 items.
            int carouselItemPerPage = 20;
            GetWallSpiceRequest mGetWallSpiceRequest = new GetWallSpiceRequest(nodeId, carouselSortField,
                    carouselSortOrder, 0, carouselItemPerPage);

            // Registering the request in the cancellable list lets the base fragment cancel it
            // with the others.
            getmCancellableSpiceRequestList().add(mGetWallSpiceRequest);

            // The result is cached under the request's own key for 600000 ms, so a resume within
            // ten minutes can be served from the cache.
            getSpiceManager().execute(mGetWallSpiceRequest, mGetWallSpiceRequest.getCacheKey(), 600000L, new CDiscountRequestListener<GetWallResponse>()
            {
                @Override
                public void onRequestSuccess(GetWallResponse response)
                {
                    if (response != null)
                    {
                        Log.d(CDiscountBaseFragment.TAG, "Success : getWallBlockList count = " +
                                (response.getWallBlockList() != null ? String.valueOf(response.getWallBlockList().size())
                                        : "NULL"));

                        // The blocks must be classified before the branch, because
                        // initImagePushData sets both lists and isImagePushMode.
                        initImagePushData(response);

                        // Carousel mode hides the product strip completely, even when the response
                        // also carried product blocks.
                        if (isImagePushMode)
                        {
                            mCvPush.setVisibility(View.VISIBLE);
                            mTwoWayListView.setVisibility(View.GONE);

                            // Rebuilt on every response so the carousel shows the list the click
                            // handler reads.
                            imageWallBlockCarrouselAdapter = null;
                            if (imageWallBlockCarrouselAdapter == null)
                            {
                                imageWallBlockCarrouselAdapter = new ImageWallBlockCarrouselAdapter(RayonFragment.this.getActivity(), mPushWallBlockList, new BaseCarrouselAdapter.OnImageClickListener()
                                {
                                    @Override
                                    public void onImageClick(int imageIndex)
                                    {
                                        // imageIndex is a position in mPushWallBlockList, the list
                                        // the current adapter was built from.
                                        WallBlock wallBlock = mPushWallBlockList.get(imageIndex);
                                        Intent resultIntent = null;

                                        // GoToWall redirects to the target node id only when a
                                        // target exists, and GoToProductSheet opens
                                        // ProductActivity with the target as the ProductId extra.
                                        // Any other action, Undefined included, leaves
                                        // resultIntent null, so the tap does nothing.
                                        switch (wallBlock.getActionType())
                                        {
                                            case GoToWall:
                                                if(wallBlock.getClickTarget() != null)
                                                {
                                                    ((CDiscountBaseActivity)getActivity()).redirectToNodeID(wallBlock.getClickTarget(), true);
                                                }
                                                break;
                                            case GoToProductSheet:
                                                String productId = null;
                                                if (wallBlock.getClickTarget() != null)
                                                {
                                                    productId = wallBlock.getClickTarget();
                                                }
                                                if (productId != null)
                                                {
                                                    resultIntent = new Intent(getActivity(), ProductActivity.class);
                                                    resultIntent.putExtra("ProductId", productId);
                                                }
                                                break;
                                        }
                                        if (resultIntent != null)
                                        {
                                            startActivity(resultIntent);
                                        }
                                    }
                                });
                            }
                            mCvPush.loadCarrousel(imageWallBlockCarrouselAdapter);
                        }
                        else
                        {
                            // With no images and no products the whole header is hidden, and the
                            // method returns before the progress container at the end is hidden.
                            if (mProductWallBlockList == null|| mProductWallBlockList.size() == 0)
                            {
                                mLytHeader.setVisibility(View.GONE);
                                return;
                            }
                            else
                            {
                                mCvPush.setVisibility(View.GONE);
                                mTwoWayListView.setVisibility(View.VISIBLE);

                                // The first response creates the adapter and attaches the item
                                // listener. Later responses only swap in the new list and reattach
                                // the same adapter.
                                if (wallBlockAdapter == null)
                                {
                                    wallBlockAdapter = new WallBlockAdapter(RayonFragment.this.getActivity(), mProductWallBlockList, OmnitureOriginEnum.Product, RayonFragment.this);
                                    wallBlockAdapter.setmImageSize(RayonFragment.this.getResources().getDimensionPixelSize(R.dimen.wall_product_image_size));
                                    mTwoWayListView.setAdapter(wallBlockAdapter);
                                    mTwoWayListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                    {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                        {
                                            // The tapped block's product is opened with the store
                                            // color and the store name upper-cased in the app
                                            // locale, just as onItemClicked does.
                                            Product product = ((WallBlock) parent.getItemAtPosition(position)).getProduct();
                                            ((CatalogActivity) getActivity()).navigateToProduct(product, mStoreColor, mStoreNode.get_item().get_name().toUpperCase(CDiscountUtils.getLocale()), OmnitureOriginEnum.Product);
                                        }
                                    });
                                }
                                else
                                {
                                    wallBlockAdapter.setWallBlocks(mProductWallBlockList);
                                    wallBlockAdapter.notifyDataSetChanged();
                                    mTwoWayListView.setAdapter(wallBlockAdapter);
                                }
                            }

                        }
                        // The progress container is hidden only once content has been shown in one
                        // of the two modes.
                        mTwoWayListViewProgress.setVisibility(View.GONE);
                    }
                    else
                    {
                        Log.e(CDiscountBaseFragment.TAG, "ERROR : RESPONSE IS NULL!");
                    }
                }
            });
        }
        else
        {
            ((CDiscountBaseActivity) getActivity()).redirectToWall();
        }

    }

    /**
     * Each call replaces both lists and resets the flag, so data never carries over between
     * responses. Because && binds tighter than ||, an image block with a non-empty value qualifies
     * when it has a target and a GoToWall or GoToProductSheet action, or when its action is
     * Undefined even with no target. For example, one Undefined image block without a target plus
     * one product block gives one push block and one product block, and carousel mode is shown. An
     * image block with an empty value goes down the product branch and is kept only if it carries
     * a product.
     */
    private void initImagePushData(GetWallResponse response)
    {
        mPushWallBlockList = new ArrayList<WallBlock>();
        mProductWallBlockList = new ArrayList<WallBlock>();
        isImagePushMode = false;
        if (response.getWallBlockList() == null)
            return;

        for (WallBlock wallBlock : response.getWallBlockList())
        {
            if (wallBlock.getBlockType() == WallEnums.BlockType.Image && !TextUtils.isEmpty(wallBlock.getValue()))
            {
                if (!TextUtils.isEmpty(wallBlock.getClickTarget()) &&
                        (wallBlock.getActionType() == WallEnums.ActionType.GoToWall || wallBlock.getActionType() == WallEnums.ActionType.GoToProductSheet) ||
                        wallBlock.getActionType() == WallEnums.ActionType.Undefined)
                {
                    mPushWallBlockList.add(wallBlock);
                    // This flag is reset at the start of each response, so it reflects only whether
                    // the latest response holds a qualifying image block.
                    isImagePushMode = true;
                }
            }
            else
            {
                if (wallBlock.getProduct() != null)
                {
                    mProductWallBlockList.add(wallBlock);
                }
            }
        }

    }

    /**
     * Called back by WallBlockAdapter; it opens the block's product with the same arguments as the
     * strip's item click listener.
     */
    @Override
    public void onItemClicked(WallBlock wallBlock)
    {
        Product product = wallBlock.getProduct();
        ((CatalogActivity) getActivity()).navigateToProduct(product, mStoreColor, mStoreNode.get_item().get_name().toUpperCase(CDiscountUtils.getLocale()), OmnitureOriginEnum.Product);
    }

    /**
     * Only rows built by bindData carry a tag, and the tag is the group position. Tablets post a
     * GoSousRayonIndex event with that index. Phones pass the node and group when the index is
     * within mNavigationGroups, and otherwise fall back to the index-only navigation.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getTag() != null)
        {
            int index = (Integer) v.getTag();
            if (UIUtils.isTablet(getActivity()))
            {
                EventRayon event = new EventRayon(EventRayon.EventRayonAction.GoSousRayonIndex);
                event.setRayonIndex(index);
                CDiscountApplication.getEventBus().post(event);
            }
            else
            {
                NavigationGroup currentNavGroup;
                if (mNavigationGroups != null && mNavigationGroups.size() > index)
                {
                    currentNavGroup = mNavigationGroups.get(index);
                    ((CatalogActivity) getActivity()).navigateToRayonIndex(mStoreNode, currentNavGroup, index);
                }
                else
                {
                    ((CatalogActivity) getActivity()).navigateToRayonIndex(index);
                }
            }
        }
    }

    /**
     * Returns null until onActivityCreated has resolved a node, and stays null when the fragment
     * redirected away.
     */
    public NavigationNode getStoreNode()
    {
        return mStoreNode;
    }

    /**
     * The store name is written into the shared resolver singleton before its map is read, so the
     * data always names the current store; mStoreNode must be non-null at this point.
     */
    @Override
    public Map<String, Object> getData()
    {
        NavigationOmnitureDataResolver.getInstance().setMagasin(mStoreNode.get_item().get_name());
        return NavigationOmnitureDataResolver.getInstance().getData();
    }


}
