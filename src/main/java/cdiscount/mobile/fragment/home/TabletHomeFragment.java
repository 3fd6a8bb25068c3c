/*
 * Shows the tablet home wall as a grid with a header product view on top and a legal-mentions
 * footer, filled one page at a time. loadData renders the legal mentions and starts advertising
 * loading. The base-class callbacks handleAdvertisingInitView and handleBodyWall fill the header
 * and create or refresh a single TabletWallBlockAdapter. When the endless scroll listener asks for
 * a later page, checkAdBeforeGetWall posts loadMoreWall to the UI thread. loadMoreWall fetches and
 * filters that page and stages it in mNewWallBlocks and mSasBannerView, and addNewBlocks appends
 * it to the inherited mBodyWallBlockList. The inherited mCurrentPage and mTotalPageCount bound the
 * paging.
 */
package cdiscount.mobile.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.adapter.TabletWallBlockAdapter;
import cdiscount.mobile.busevents.EventA4S;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.catalog.ProductListFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.listeners.EndlessScrollListener;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Services.Wall.Response.GetWallResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Wall.GetWallSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.widget.TabletHomeFooterConditions;
import cdiscount.mobile.widget.wallblock.TabletHomeHeaderProductView;

import com.bumptech.glide.Glide;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.Iterator;
import java.util.List;

@Omniture(pageID = "Home")
public class TabletHomeFragment extends BaseHomeFragment implements IOmnitureDataHandler {

    public static final String TAG = TabletHomeFragment.class.getSimpleName();

    @InjectView(R.id.list_view)
    GridViewWithHeaderAndFooter productContainer;

    @InjectView(R.id.homeFooterCondition)
    TabletHomeFooterConditions homeFooterCondition;

    /**
     * Holds the page just received by loadMoreWall until addNewBlocks appends it; addNewBlocks
     * sets it back to null, so a null value means no page is waiting.
     */
    protected List<WallBlock> mNewWallBlocks = null;
    /**
     * Set to true when a next-page load starts. It is cleared on request failure or on a non-null
     * response; a null response leaves it set.
     */
    protected boolean mIsLoadingNextPage = false;

    protected boolean showSasAds = false;

    /**
     * Banner waiting to go in with the next page. addNewBlocks registers it under mCurrentPage and
     * then clears it.
     */
    protected SASBannerView mSasBannerView;

    /**
     * Created on the first handleBodyWall call and reused afterwards. Until then it is null, which
     * is why the header listener checks it.
     */
    private TabletWallBlockAdapter mAdapter;

    protected EndlessScrollListener mEndlessScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_tablet_home, null);

        headerProductView = new TabletHomeHeaderProductView(getActivity());

        ButterKnife.inject(this, rootView);

        // addHeaderView needs productContainer, which is only set by ButterKnife.inject, so this
        // call must come after the injection.
        productContainer.addHeaderView(headerProductView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared link handler must not keep this fragment's activity once it is destroyed.
        if (ConditionLinkMovementMethod.movementContext == getActivity()) {
            ConditionLinkMovementMethod.movementContext = null;
        }
    }

    @Override
    protected void loadData() {
        showProgressDialog();
        String legalMentions = loadLegalMentions();
        // displayLegalMentions calls length() on this value, so loadLegalMentions must return a
        // non-null string, empty when there is nothing to show.
        displayLegalMentions(legalMentions);
        loadAdvertising();
    }

    /** SHOW / HIDE header after check visibility */
    @Override
    protected void handleAdvertisingContainerDisplay(boolean visible) {
        // GONE removes the header's space from the grid instead of leaving a blank area.
        headerProductView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handleAdvertisingInitView(List<WallBlock> adBlockList, LinearLayout mHomeHeaderListView) {

        // The listener passed here routes header clicks to navigation and refreshes the grid once
        // header images have loaded.
        headerProductView.bindView(adBlockList,
                headerProductViewListener);

        headerProductView.invalidate();

    }

    @Override
    protected void handleBodyWall(final List<WallBlock> mHeaderWallBlockList, final int totalItemCount) {
        // The base class processes the list first. The grid is only built or refreshed while the
        // fragment is attached, because getActivity() returns null after detach.
        super.handleBodyWall(mHeaderWallBlockList, totalItemCount);
        if (getActivity() != null) {

            if (mAdapter == null) {
                OmnitureOriginEnum omnitureOriginEnum = OmnitureOriginEnum.None;
                // Cells take the store color from the navigation context and get no origin tag. A
                // tap passes both the whole list and the tapped block to navigateToProduct.
                mAdapter = new TabletWallBlockAdapter(getActivity(), mHeaderWallBlockList, R.layout.listitem_tablet_cell, totalItemCount, CatalogNavigationContext.getInstance().getStoreColor(), omnitureOriginEnum,
                    new GenericItemClickListener<WallBlock>() {
                        @Override
                        public void onItemClicked(WallBlock wallBlock) {
                            CatalogNavigationContext.getInstance().navigateToProduct(getActivity(), mHeaderWallBlockList, wallBlock);
                        }
                    });
            }else{
                // Later calls put the new data into the existing adapter, discard the banners
                // already placed, and scroll back to the top of the refreshed wall.
                mAdapter.setWallBlocks(mHeaderWallBlockList);
                mAdapter.resetBannerViews();
                // A list shorter than FIRST_AD_INDEX drops the staged banner. For example, if that
                // index were 6 and 4 blocks arrived, mSasBannerView becomes null.
                if (mAdapter.getWallBlocks().size() < ProductListFragment.FIRST_AD_INDEX) {
                    mSasBannerView = null;
                }
                productContainer.smoothScrollToPosition(0);
            }

            // Binding runs on both paths, so each refresh also installs a new scroll listener that
            // wraps this adapter.
            bindWallBlocksAdapterToListView(mAdapter);
            headerProductView.invalidate();
            headerProductView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Charge une bannière publicitaire si besoin, puis récupère le mur
     */
    private void checkAdBeforeGetWall(final boolean loadMoreWall) {
        // The flag is raised before any asynchronous work starts.
        mIsLoadingNextPage = true;

        boolean showSasAds = false;
        if (!showSasAds) {
            getWallOnUiThread(loadMoreWall, null);
        } else {
            final SASBannerView bannerView = new SASBannerView(getActivity());
            final String pageId = null;
            if (pageId != null) {
                bannerView.loadAd(ConfigHelper.getLibrarySmartAdServerSiteID(), pageId, ConfigHelper.getLibrarySmartAdServerFormatIdProductListAd(), true, "", new SASAdView.AdResponseHandler() {
                    @Override
                    public void adLoadingCompleted(SASAdElement adElement) {
                        Log.i(TAG, "Banner loading completed for pageId = " + pageId);
                        adElement.setOpenClickInApplication(false);
                        getWallOnUiThread(loadMoreWall, bannerView);
                    }

                    @Override
                    public void adLoadingFailed(Exception e) {
                        Log.i(TAG, "Banner loading failed: - Error : " + e.getMessage() + " pageId = " + pageId);
                        getWallOnUiThread(loadMoreWall, null);
                    }
                });
            } else {
                getWallOnUiThread(loadMoreWall, null);
            }
        }
    }

    /**
     * Posts the follow-up to the UI thread so that loadMoreWall or loadAdvertising touches views
     * there, whichever thread called this. Nothing runs if the fragment has no activity.
     */
    private void getWallOnUiThread(final boolean loadMoreWall, final SASBannerView bannerView) {
        Runnable uiRunnable = new Runnable() {
            @Override
            public void run() {
                // true continues paging with the given banner, which may be null; false calls
                // loadAdvertising instead.
                if (loadMoreWall) {
                    loadMoreWall(bannerView);
                } else {
                    loadAdvertising();
                }
            }
        };
        if (getActivity() != null) {
            getActivity().runOnUiThread(uiRunnable);
        }
    }

    private void bindWallBlocksAdapterToListView(final TabletWallBlockAdapter mAdapter) {
        productContainer.setAdapter(mAdapter);

        EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener(this, 3) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Only a requested page above mCurrentPage starts a fetch. With mCurrentPage 2, a
                // request for page 2 is ignored and a request for page 3 calls
                // checkAdBeforeGetWall(true).
                if (mCurrentPage < page) {
                    checkAdBeforeGetWall(true);
                }
            }

            @Override
            public int getRealTotalItemCount() {
                // This reads the adapter passed to the bind method, not the field, and returns 0
                // if that adapter is null.
                return (mAdapter != null) ? mAdapter.getCount() : 0;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Cell countdowns run only while the grid is idle; they stop as soon as the user
                // drags or flings.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mAdapter.startCountDown();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    mAdapter.stopCountDown();
                }
            }
        };
        productContainer.setOnScrollListener(mEndlessScrollListener);
        productContainer.invalidate();
    }

    private void loadMoreWall(final SASBannerView bannerView) {
        // The counter advances before the bound check, so it moves past the last page even when
        // nothing is fetched. With 5 pages and mCurrentPage 5, it becomes 6 and no request is
        // sent.
        mCurrentPage++;

        if (mTotalPageCount >= mCurrentPage) {
            showProgressDialog();
            final GetWallSpiceRequest mGetWallSpiceRequest = GetWallSpiceRequest.getHomeWallRequest(mCurrentPage);
            // RoboSpice caches the response under the request's own key for 300000 ms (five
            // minutes), so repeating a page request within that time can be served from the cache.
            getSpiceManager().execute(mGetWallSpiceRequest, mGetWallSpiceRequest.getCacheKey(), 300000L, new CDiscountRequestListener<GetWallResponse>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    // After hiding the dialog and letting the base listener handle the error, the
                    // flag is cleared so that a later scroll can retry.
                    hideProgressDialog();
                    super.onRequestFailure(e);
                    mIsLoadingNextPage = false;
                }

                @Override
                public void onRequestSuccess(GetWallResponse getWallResponse) {
                    hideProgressDialog();

                    if (getWallResponse != null) {
                        mIsLoadingNextPage = false;
                        mNewWallBlocks = getWallResponse.getWallBlockList();
                        // Legal mentions are refreshed from the page before filtering. Blocks
                        // without a product name are then removed, and the page is appended only
                        // if something remains.
                        CDiscountUtils.refreshLegalMentions(homeFooterCondition.getTvHomeLegalMention(), mNewWallBlocks, false, false, getActivity());
                        removeEmptyItems(mNewWallBlocks);
                        if (mNewWallBlocks != null && mNewWallBlocks.size() > 0) {
                            // The banner loaded for this page is staged so that addNewBlocks files
                            // it under the same page number.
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

    private void addNewBlocks() {
        if (null != mNewWallBlocks) {
            // Précharge les images des produits
            for (WallBlock block : mNewWallBlocks) {
                // Each check guards the next call in the chain. Only products with at least one
                // media item have their main image fetched into Glide's cache before display.
                if (block.getProduct() != null && block.getProduct().getMedias() != null && !block.getProduct().getMedias().getItems().isEmpty()) {
                    Glide.with(getActivity()).load(block.getProduct().getMedias().getMainMedia().getUrl()).preload();
                }
            }

            // The adapter is given the whole accumulated list rather than only the new page.
            mBodyWallBlockList.addAll(mNewWallBlocks);
            mAdapter.setWallBlocks(mBodyWallBlockList);
            // Banners are keyed by page number, so each page can carry its own banner, or none if
            // a null banner is staged.
            mAdapter.addBannerView(mCurrentPage, mSasBannerView);

            mAdapter.notifyDataSetChanged();
            // Both staged values are cleared so that a repeated call cannot append the same page
            // twice.
            mNewWallBlocks = null;
            mSasBannerView = null;
        }
    }

    /**
     * Removes items in place through the iterator, which avoids the
     * ConcurrentModificationException that removing inside a for-each loop would throw. A null or
     * empty list is left unchanged.
     */
    private void removeEmptyItems(List<WallBlock> wallBlocks) {
        if (wallBlocks != null && !wallBlocks.isEmpty()) {
            Iterator<WallBlock> i = wallBlocks.iterator();
            while (i.hasNext()) {
                WallBlock block = i.next();
                if (block == null || block.getProduct() == null || block.getProduct().getName() == null) {
                    i.remove();
                }
            }
        }
    }

    @Override
    protected void displayLegalMentions(String legalMentions) {
        // Non-empty text is parsed as HTML, so its links become URLSpans handled by
        // ConditionLinkMovementMethod. Empty text hides both the footer and the text view.
        if (legalMentions.length() > 0) {
            homeFooterCondition.getTvHomeLegalMention().setText(Html.fromHtml(legalMentions));
            // getInstance also stores this activity in the shared static field that the link
            // handler uses to open links.
            homeFooterCondition.getTvHomeLegalMention().setMovementMethod(ConditionLinkMovementMethod.getInstance(getActivity()));
            homeFooterCondition.setVisibility(View.VISIBLE);
            homeFooterCondition.getTvHomeLegalMention().setVisibility(View.VISIBLE);
            homeFooterCondition.autoHideWhenLoaded();
        } else {
            homeFooterCondition.setVisibility(View.GONE);
            homeFooterCondition.getTvHomeLegalMention().setVisibility(View.GONE);
        }
    }

    private TabletHomeHeaderProductView headerProductView;
    private TabletHomeHeaderProductView.TabletHomeHeaderProductViewListener headerProductViewListener = new TabletHomeHeaderProductView.TabletHomeHeaderProductViewListener() {

        @Override
        public void goToWallBlock(WallBlock wallBlock) {
            // Blocks without a click target do nothing. For GoToWall the target is used as a node
            // id, for GoToProductSheet as a product id, and other action types are ignored. The
            // host activity must be a CDiscountBaseActivity for the cast to succeed.
            if (wallBlock.getClickTarget() != null) {
                switch (wallBlock.getActionType()) {
                    case GoToWall:
                        ((CDiscountBaseActivity) getActivity()).redirectToNodeID(wallBlock.getClickTarget(), false);
                        break;
                    case GoToProductSheet:
                        Log.d(TAG, "ProductId : " + wallBlock.getClickTarget());
                        ((CDiscountBaseActivity) getActivity()).redirectToProductId(wallBlock.getClickTarget());
                        break;
                }
            }
        }

        @Override
        public void onImageLoaded() {
            // Refreshes the grid cells after header images load, but only once the adapter exists.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onEvent(final Object eventObject) {
        // Base handling runs first. A4S events act only on a change of state: ShowA4S while hidden
        // calls callA4S, HideA4S while shown resets the A4S view, and repeated events are ignored.
        super.onEvent(eventObject);
        if (eventObject instanceof EventShippingCountry) {
            handleEventShippingCountry(((EventShippingCountry) eventObject));
        } else if (eventObject instanceof EventA4S) {
            EventA4S event = (EventA4S) eventObject;

            if ((event.getEventType() == EventA4S.EventA4SType.ShowA4S) && !showA4sAds) {
                showA4sAds = true;
                callA4S();
            }
            else if ((event.getEventType() == EventA4S.EventA4SType.HideA4S) && showA4sAds) {
                showA4sAds = false;
                getA4S().setView("");
            }
        }
    }

    private void handleEventShippingCountry(EventShippingCountry event) {
        final EventShippingCountry.EventShippingCountryAction action = event.getEventShippingCountryAction();
        if (action == EventShippingCountry.EventShippingCountryAction.CountryCodeUpdated) {
        }
    }

    /**
     * A single shared instance serves every TextView. The activity it opens links with is a static
     * set by each getInstance call, so the most recent caller is used and onDestroy clears it for
     * its own activity.
     */
    public static class ConditionLinkMovementMethod extends LinkMovementMethod {
        static private ConditionLinkMovementMethod linkMovementMethod = new ConditionLinkMovementMethod();
        static private CDiscountTabletBaseActivity movementContext;

        public static ConditionLinkMovementMethod getInstance(Context context) {
            // The cast requires a CDiscountTabletBaseActivity; any other context throws
            // ClassCastException.
            movementContext = (CDiscountTabletBaseActivity)context;
            return linkMovementMethod;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

            int action = event.getAction();

            // Only a finger lift is examined; every other action gets the default link handling.
            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touch coordinates become layout coordinates by removing padding and adding
                // scroll. For example, a tap at x=50 with 10 px left padding and no scroll lands
                // at x=40 in the layout.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // The layout turns the point into a line and then a character offset, and only
                // spans that cover that offset count as a hit.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

                if (link.length != 0) {
                    // Only the first span at the offset is used.
                    String url = link[0].getURL();

                    // PDF links open in an external browser, and any other link starting with http
                    // (https included) opens in the in-app web view dialog. Every link is
                    // consumed, so the default handler never opens it.
                    if (url.contains(".pdf")) {
                        movementContext.launchBrowserIntent(url);
                        return true;
                    } else if (url.startsWith("http")) {
                        movementContext.showDialogWebView(url);
                        return true;
                    } else if (url.startsWith("https")) {
                        movementContext.showDialogWebView(url);
                        return true;
                    } else if (url.startsWith("tel")) {
                        return true;
                    } else if (url.startsWith("mailto")) {
                        return true;
                    }
                    // Other links are consumed without being opened
                    return true;
                }
            }
            // Taps that miss a link, and every action other than a finger lift, keep the default
            // LinkMovementMethod behaviour.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
