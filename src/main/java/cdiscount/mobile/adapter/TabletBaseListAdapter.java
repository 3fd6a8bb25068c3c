/*
 * Base tablet list adapter for wall blocks that also drives flash-sale countdown labels and
 * flipping product views. The cell count depends on the row layout: the product layout adds one
 * counter cell and one cell per banner, and getItemAt maps a cell position back to a wall block by
 * stepping over the counter and any ads. Three Handlers on the constructing thread's looper run
 * the timed work. Two runnables rewrite countdown TextViews every second from the end date held in
 * each view's tag, and a third starts the registered ViewFlippers after a delay. The countdown
 * runnables keep re-posting themselves until stopCountDown clears mCountersActive.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cdiscount.mobile.R;
import cdiscount.mobile.fragment.catalog.ProductListFragment;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.ui.SASWebView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

abstract class TabletBaseListAdapter extends BaseAdapter {
    /**
     * View-type ids: CELL_TYPE_COUNT is a type id like the others, not the number of types.
     */
    protected final static int CELL_TYPE_CARD = 0;
    protected final static int CELL_TYPE_COUNT = 1;
    protected final static int CELL_TYPE_AD = 2;
    protected final static int CELL_TYPE_TRIPLE = 3;
    protected final static int CELL_TYPE_DOUBLE = 4;
    protected boolean isLongPressAd = false;
    /**
     * Countdown handling
     */
    private Set<TextView> mCounterList = new HashSet<>();
    /**
     * Views in both countdown sets carry their end DateTime as their tag; the runnables read it on
     * each tick and drop views whose tag is null.
     */
    private Set<TextView> mCounterAtCostList = new HashSet<>();
    /**
     * Handlers
     */
    private final Handler mHandler = new Handler();
    /**
     * Separate handlers let the flipping callback and each countdown be cancelled on their own
     * with removeCallbacks.
     */
    private final Handler mHandlerFlipping = new Handler();
    private final Handler mHandlerAtCost = new Handler();
    private List<WallBlock> wallBlocks;
    private int mLayoutResID;
    private FavoriteProductList mFavoriteProductList;
    private int mTotalItemsCount;
    private SparseArray<SASBannerView> mBannerViews;
    /**
     * Handling of products, counters and banners for SDL
     */
    private Set<ViewFlipper> mStressList = new HashSet<>();
    /**
     * mCountersActive stops the countdown runnables from re-posting, and mFlippersActive lets
     * toggleFlipping skip calls that would not change state.
     */
    private boolean mCountersActive = false;
    private boolean mFlippersActive = false;
    private String countDownString;
    private String countDownAtCostPriceString;


    public TabletBaseListAdapter() {
    }

    public boolean isCountersActive() {
        return mCountersActive;
    }

    public void setmImageSize(float mImageSize) {
    }

    public List<WallBlock> getWallBlocks() {
        return wallBlocks;
    }

    public void setWallBlocks(List<WallBlock> wallBlocks) {
        this.wallBlocks = wallBlocks;
    }

    public void setTotalItemsCount(int mTotalItemsCount) {
        this.mTotalItemsCount = mTotalItemsCount;
    }

    public void setStringArticleCount(int mStringArticleCount, int mStringArticleCountPlural) {
    }

    /**
     * Number of non-null banners added to the adapter
     */
    private int mBannerCount = 0;

    public SparseArray<SASBannerView> getBannerViews() {
        return mBannerViews;
    }

    public void setBannerViews(SparseArray<SASBannerView> mBannerViews) {
        this.mBannerViews = mBannerViews;
    }

    /**
     * A null banner is still stored under its key but does not raise mBannerCount, so it adds no
     * cell to getCount and is not skipped by getItemAt. mBannerViews must already be set by the
     * data constructor, setBannerViews or resetBannerViews.
     */
    public void addBannerView(int key, SASBannerView bannerView) {
        mBannerViews.put(key, bannerView);
        if (bannerView != null)
            mBannerCount++;
    }

    public void resetBannerViews() {
        // The array is replaced rather than cleared, so one obtained earlier from getBannerViews
        // keeps its old contents.
        mBannerViews = new SparseArray<>();
        mBannerCount = 0;
    }

    /**
     * Data Constructor
     *
     * @param context
     * @param wallBlocks
     * @param layoutResID
     * @param count
     */
    private TabletBaseListAdapter(Context context, List<WallBlock> wallBlocks, int layoutResID, int count, int color, OmnitureOriginEnum omnitureOrigin) {
        // A null list is only logged; it is stored anyway and getCount then reports zero cells.
        if (wallBlocks == null) {
            Log.e("NavigationGroupAdapter", "the list given to NavigationGroupAdapter is null !");
        }
        this.wallBlocks = wallBlocks;
        mLayoutResID = layoutResID;
        mTotalItemsCount = count;
        // Get favorite product list from stocked favorite product
        if (mLayoutResID == R.layout.listitem_product || mLayoutResID == R.layout.listitem_bomb_product) {
            mFavoriteProductList = FavoriteProductList.getFavoriteProductList();
        }
        // Get Countdown strings for SDLs
        if (context != null) {
            // The product layout needs both the normal and the at-cost countdown formats, while
            // the bomb layout sets only countDownString.
            if (mLayoutResID == R.layout.listitem_product) {
                countDownString = context.getString(R.string.product_flashsale);
                countDownAtCostPriceString = context.getString(R.string.product_flashsale_atcosttime);
            } else if (mLayoutResID == R.layout.listitem_bomb_product)
                countDownString = context.getString(R.string.product_flashsale_bomb);
        }
        //Initialize banner view list
        mBannerViews = new SparseArray<>();
        mBannerCount = 0;

    }

    public TabletBaseListAdapter(Context context, List<WallBlock> wallBlocks, OmnitureOriginEnum omnitureOrigin) {
        // The public data constructor uses the wall product layout with a zero total count and
        // zero color.
        this(context, wallBlocks, R.layout.listitem_wall_product, omnitureOrigin);
    }

    private TabletBaseListAdapter(Context context, List<WallBlock> wallBlocks, int layoutResID, OmnitureOriginEnum omnitureOrigin) {
        this(context, wallBlocks, layoutResID, 0, 0, omnitureOrigin);
    }

    /**
     * Adapter methods implementation
     */
    @Override
    public int getCount() {
        int NB_MAX_WALL_PRODUCT_ITEMS;

        // If no data bound return 0
        // Else if this is the product view and products are greater that 0
        // return size of the list + 1 for the counter + banners if any
        // Else return the list size, capped at 16 for the wall product view
        if (wallBlocks == null) {
            NB_MAX_WALL_PRODUCT_ITEMS = 0;
        } else if (mLayoutResID == R.layout.listitem_product && wallBlocks.size() > 0) {
            NB_MAX_WALL_PRODUCT_ITEMS = 1 + wallBlocks.size() + mBannerCount;
        } else {
            NB_MAX_WALL_PRODUCT_ITEMS = 16;
            // Example: the product layout with 5 blocks and 2 banners gives 1 + 5 + 2 = 8 cells.
            // The wall product layout gives 16 for 20 blocks and 10 for 10 blocks. An empty list
            // under the product layout lands in this branch and yields 0.
            if (mLayoutResID != R.layout.listitem_wall_product || wallBlocks.size() < NB_MAX_WALL_PRODUCT_ITEMS) {
                NB_MAX_WALL_PRODUCT_ITEMS = wallBlocks.size();
            }
        }
        return NB_MAX_WALL_PRODUCT_ITEMS;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        // Positions past the end of the list, such as the extra counter or banner cells counted by
        // getCount, are logged and return null instead of throwing.
        try {
            item = wallBlocks.get(position);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WallblockAdapter", "getItem " + position + ", size is " + wallBlocks.size() + "; " + e.getLocalizedMessage());
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Helper method to reset favorite state of current displayed products
     */
    public void resetFavoriteState() {
        // Reinitialize favorite product list
        mFavoriteProductList = FavoriteProductList.getFavoriteProductList();
        // wallBlocks must be non-null here. Each product's favourite flag is cleared to null, then
        // the list is notified so visible rows are rebound.
        for (WallBlock item : wallBlocks) {
            item.getProduct().setIsFavorite(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Helper method to get item at position if any
     *
     * @param position
     * @return
     */
    public WallBlock getItemAt(int position) {
        WallBlock wb = null;
        // Cell 0 is the first block and cell 1 is the counter, which returns null. Later cells are
        // shifted back by one for the counter.
        if (position == 0) {
            wb = (WallBlock) getItem(position);
        } else if (position == 1) {
            //Is counter
        } else if (position - 1 < wallBlocks.size()) {
            // nbPubsBefore is 1 strictly between FIRST_AD_INDEX and FIRST_AD_INDEX +
            // ITEMS_BETWEEN_ADS, (position + 1) / ITEMS_BETWEEN_ADS beyond that, and 0 otherwise.
            // It is subtracted together with the counter cell.
            if (mBannerCount > 0) {
                // Skip the ads placed before this position
                int nbPubsBefore = 0;
                if (position > ProductListFragment.FIRST_AD_INDEX && position < ProductListFragment.FIRST_AD_INDEX + ProductListFragment.ITEMS_BETWEEN_ADS)
                    nbPubsBefore = 1;
                if (position > ProductListFragment.FIRST_AD_INDEX + ProductListFragment.ITEMS_BETWEEN_ADS)
                    nbPubsBefore = (position + 1) / ProductListFragment.ITEMS_BETWEEN_ADS;
                wb = (WallBlock) getItem(position - 1 - nbPubsBefore);
            } else {
                // Without banners, cell 3 maps to block 2.
                wb = (WallBlock) getItem(position - 1);
            }

        }
        return wb;
    }

    /**
     * Makes the inner web views of the ad consume long clicks
     */
    protected void setLongClickAdWebView(SASWebView webview) {
        // Only direct children are checked. A listener that returns true marks the long press as
        // handled, so it goes no further.
        int count = webview.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = webview.getChildAt(i);

            if (v instanceof WebView) {
                v.setLongClickable(true);
                v.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Flipping is scheduled on every call, 2 seconds later; toggleFlipping ignores it if the
     * flippers are already running.
     */
    public void startCountDown() {
        // Restart counters
        if (mCounterList.size() > 0 && !mCountersActive) {
            mHandler.postDelayed(mRunnable, 1000);
            mHandlerAtCost.postDelayed(mRunnableAtCostPrice, 1000);
            mCountersActive = true;
        }
        // Restart Flippers
        mHandlerFlipping.postDelayed(mRunnableFlipping, 2000);
    }

    public void stopCountDown() {
        // Stop counters
        if (mCountersActive) {
            // Both steps matter: removing callbacks cancels pending ticks, and clearing the flag
            // stops a tick that is already running from re-posting itself.
            mHandler.removeCallbacks(mRunnable);
            mHandlerAtCost.removeCallbacks(mRunnableAtCostPrice);
            mCountersActive = false;
        }
        // Stop Flippers
        mHandlerFlipping.removeCallbacks(mRunnableFlipping);
        // Flippers are stopped even when counters were not active.
        toggleFlipping(false);
    }

    private final Runnable mRunnable = new Runnable() {
        public void run() {
            // Each tick rewrites every registered label with the time left, formatted into
            // countDownString, then re-posts itself one second later while mCountersActive stays
            // true.
            if (mCountersActive) {
                // Check if counters list contains counters
                if (mCounterList != null && wallBlocks != null) {
                    // Loop into counter list
                    for (Iterator<TextView> i = mCounterList.iterator(); i.hasNext(); ) {
                        TextView textView = i.next();
                        DateTime dateEnd = (DateTime) textView.getTag();
                        if (textView != null && dateEnd != null) {
                            // Refresh countDown timers
                            long millisUntilFinished = DateTimeUtils.GetDurationInMillisOfDiffFromNow(dateEnd);
                            // Once the end date has passed, the label keeps its last text instead
                            // of showing a negative time.
                            if (millisUntilFinished >= 0) {
                                textView.setText(String.format(countDownString, DateTimeUtils.getTimestampFromMilliseconds(millisUntilFinished)));
                            }
                        } else {
                            // Removing through the iterator keeps the loop valid while views with
                            // no end date are dropped.
                            i.remove();
                        }
                    }
                }
                // Call Handler each second
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable mRunnableAtCostPrice = new Runnable() {
        public void run() {
            // Same loop as mRunnable, but over the at-cost countdowns and with the at-cost format
            // string.
            if (mCountersActive) {
                if (mCounterAtCostList != null && wallBlocks != null) {
                    for (Iterator<TextView> i = mCounterAtCostList.iterator(); i.hasNext(); ) {
                        TextView textView = i.next();
                        DateTime dateEnd = (DateTime) textView.getTag();
                        if (textView != null && dateEnd != null) {
                            long millisUntilFinished = DateTimeUtils.GetDurationInMillisOfDiffFromNow(dateEnd);
                            // Refresh countDown timers
                            if (millisUntilFinished >= 0) {
                                textView.setText(String.format(countDownAtCostPriceString, DateTimeUtils.getTimestampFromMilliseconds(millisUntilFinished)));
                            }
                        } else {
                            i.remove();
                        }
                    }
                }
                // Call Handler each second
                mHandlerAtCost.postDelayed(this, 1000);
            }
        }
    };

    private Runnable mRunnableFlipping = new Runnable() {

        @Override
        public void run() {
            // Runs once; the ViewFlippers then flip on their own until stopFlipping is called.
            toggleFlipping(true);
        }
    };

    private void toggleFlipping(boolean flip) {
        // Only a change of state does any work, and null flippers are pruned along the way; the
        // flag is updated even when the set is empty.
        if (mFlippersActive != flip) {
            if (!mStressList.isEmpty()) {
                for (Iterator<ViewFlipper> i = mStressList.iterator(); i.hasNext(); ) {
                    ViewFlipper vf = i.next();
                    if (vf == null) {
                        i.remove();
                    } else {
                        if (flip)
                            vf.startFlipping();
                        else
                            vf.stopFlipping();
                    }
                }
            }
            mFlippersActive = flip;
        }
    }
}
