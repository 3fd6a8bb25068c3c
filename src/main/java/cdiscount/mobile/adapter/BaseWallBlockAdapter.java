/*
 * Base list adapter that shows WallBlock items grouped into rows, with the grouping built by each
 * subclass in updateRowItemMap into rowItemMap. For product layouts, getCount reserves room for a
 * result-count cell and for any ad banners, and getItemAt maps a displayed row back to its block
 * while skipping those extra cells. Two Handler loops refresh countdown text every second on the
 * registered TextViews, and a third starts or stops the registered ViewFlippers. startCountDown
 * and stopCountDown switch these loops on and off. Selection mode keeps a list of check flags
 * alongside the block list.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cdiscount.mobile.R;
import cdiscount.mobile.fragment.catalog.productlist.BaseProductListFragment;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.widget.wallblock.BaseWallBlockView;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.ui.SASWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public abstract class BaseWallBlockAdapter extends BaseAdapter {

    protected boolean isLongPressAd = false;

    static final int CELL_TYPE_COUNT = 1;
    /**
     * Cell type identifiers; CELL_TYPE_COUNT is also used in getCount as the single extra row for
     * the result-count cell.
     */
    static final int CELL_TYPE_CARD = 0 , CELL_TYPE_AD = 2;
    protected static final int CELL_TYPE_TRIPLE = 3, CELL_TYPE_DOUBLE = 4;

    /**
     * When true, getCount adds one row for the result-count cell on product layouts.
     */
    boolean showTotalResultCell = true;
    /**
     * Upper bound on rows for the listitem_wall_product layout, applied only once rowItemMap holds
     * at least this many rows.
     */
    int NB_MAX_WALL_PRODUCT_ITEMS = 16;

    private GenericItemClickListener<WallBlock> wallBlockItemClickListener;
    /**
     * TextViews whose tag holds an end DateTime; the timer runnables read and prune these sets.
     */
    private Set<TextView> mCounterList = new HashSet<>(), mCounterAtCostList = new HashSet<>();
    private Set<ViewFlipper> mStressList = new HashSet<>();

    /**
     * mCountersActive both gates the re-posting in the timer runnables and stops startCountDown
     * from posting a second, overlapping loop.
     */
    private boolean mCountersActive = false, mFlippersActive = false;

    FavoriteProductList mFavoriteProductList;
    private final Handler mHandler = new Handler();
    private final Handler mHandlerFlipping = new Handler();
    private final Handler mHandlerAtCost = new Handler();
    private String countDownString, countDownAtCostPriceString;
    /**
     * Ticks once per second while counters are active, rewriting each registered TextView with the
     * time left until the DateTime stored in its tag.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountersActive) {
                if(mCounterList != null && wallBlocks != null) {
                    Iterator<TextView> i = mCounterList.iterator();
                    while (i.hasNext()) {
                        final TextView textView = i.next();
                        // The end time is carried on the view itself, so whoever binds the
                        // TextView must set its tag to a DateTime before adding it to
                        // mCounterList.
                        final DateTime dateEnd = (DateTime)textView.getTag();
                        if (textView != null && dateEnd != null) {
                            long millisUntilFinished = DateTimeUtils.GetDurationInMillisOfDiffFromNow(dateEnd);
                            // A negative remaining time, or a missing format string, leaves the
                            // text as it was last written.
                            if (!TextUtils.isEmpty(countDownString) && millisUntilFinished >= 0) {
                                textView.setText(String.format(countDownString, DateTimeUtils.getTimestampFromMilliseconds(millisUntilFinished)));
                            }
                        }
                        else{
                            // Views without a DateTime tag are dropped from the set through the
                            // iterator, which avoids a ConcurrentModificationException.
                            i.remove();
                        }
                    }
                }
                // Re-posting only inside the active branch ends the loop by itself once
                // mCountersActive becomes false.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Same tick as mRunnable, but for the at-cost-price countdowns and their own format string and
     * handler.
     */
    private final Runnable mRunnableAtCostPrice = new Runnable() {
        @Override
        public void run() {
            if (mCountersActive) {
                if(mCounterAtCostList != null && wallBlocks != null) {
                    Iterator<TextView> i = mCounterAtCostList.iterator();
                    while (i.hasNext()) {
                        final TextView textView = i.next();
                        final DateTime dateEnd = (DateTime)textView.getTag();
                        if (textView != null && dateEnd != null) {
                            long millisUntilFinished = DateTimeUtils.GetDurationInMillisOfDiffFromNow(dateEnd);
                            if (millisUntilFinished >= 0) {
                                textView.setText(String.format(countDownAtCostPriceString, DateTimeUtils.getTimestampFromMilliseconds(millisUntilFinished)));
                            }
                        }
                        else{
                            i.remove();
                        }
                    }
                }
                mHandlerAtCost.postDelayed(this, 1000);
            }
        }
    };
    int mStringArticleCount = R.string.product_list_count;
    int mStringArticleCountPlurals = R.string.product_list_count_plurals;
    //ligne pour afficher l'encart sur le nombre d'article par rapport a une recherche
    //N résultats trouvés
    int mTotalItemsCount;
    int mBannerCount = 0;
    private boolean checkableMode = false;
    Context context;
    List<WallBlock> wallBlocks;
    /**
     * Block index to weakly held view, so the adapter does not keep recycled row views alive;
     * selection mode walks it to refresh transparency.
     */
    Map<Integer, WeakReference<View>> mapWallBlockViews;
    private OmnitureOriginEnum mOmnitureOrigin;
    /**
     * Row index to the blocks shown on that row, rebuilt by updateRowItemMap whenever the block
     * list changes.
     */
    LinkedHashMap<Integer, List<WallBlock>> rowItemMap;
    int mLayoutResID;
    int mColor;
    /**
     * Une SparseArray de SASBannerView.
     */
    SparseArray<SASBannerView> mBannerViews;
    protected abstract void updateRowItemMap();

    private Runnable mRunnableFlipping = new Runnable() {
        @Override
        public void run() {
            toggleFlipping(true);
        }
    };

    private List<Boolean> wallBlocksCheck;

    BaseWallBlockAdapter(){}

    /**
     * @param list : Doit contenir tous les WallBlocks à afficher.
     */
    BaseWallBlockAdapter(Context context, List<WallBlock> list, int layoutResID, int totalItemsCount, int resColor, OmnitureOriginEnum origin, final GenericItemClickListener<WallBlock> genericItemClickListener) {
        // A null list is only logged: it is still stored, and the count methods treat it as empty.
        if (list == null) {
            Log.e("NavigationGroupAdapter", "the list given to NavigationGroupAdapter is null !");
        }
        this.wallBlocks = list;
        mapWallBlockViews = new HashMap<>();
        this.context = context;
        setWallBlockItemClickListener(genericItemClickListener);
        mLayoutResID = layoutResID;
        mTotalItemsCount = totalItemsCount;
        mColor = resColor;
        mOmnitureOrigin = origin;
        // The favorite list is loaded only for these three layouts; for the others
        // mFavoriteProductList stays null.
        if (layoutResID == R.layout.listitem_product || layoutResID == R.layout.listitem_bomb_product || layoutResID == R.layout.listitem_tablet_cell)
            mFavoriteProductList = FavoriteProductList.getFavoriteProductList();

        if (context != null) {
            // The format strings depend on the layout: the bomb layout sets only countDownString,
            // so its at-cost string stays null.
            if (layoutResID == R.layout.listitem_product || layoutResID == R.layout.listitem_tablet_cell) {
                countDownString = context.getString(R.string.product_flashsale);
                countDownAtCostPriceString = context.getString(R.string.product_flashsale_atcosttime);
            } else if (layoutResID == R.layout.listitem_bomb_product)
                countDownString = context.getString(R.string.product_flashsale_bomb);
        }

        mBannerViews = new SparseArray<>();
        mBannerCount = 0;
        // Called last, so the subclass implementation sees every field assigned above; it runs
        // before any subclass field initializers.
        updateRowItemMap();

    }

    GenericItemClickListener<WallBlock> getWallBlockItemClickListener() {
        return wallBlockItemClickListener;
    }

    private void setWallBlockItemClickListener(GenericItemClickListener<WallBlock> wallBlockItemClickListener) {
        this.wallBlockItemClickListener = wallBlockItemClickListener;
    }

    public boolean isCountersActive() {
        return this.mCountersActive;
    }

    public void setmImageSize(float ratio) {
    }

    public List<WallBlock> getWallBlocks() {
        return this.wallBlocks;
    }

    /**
     * Remplace la liste de WallBlock devant être affichées dans l'AbsListView avec la nouvelle liste,
     * puis reconstruit la rowItemMap qui fait le lien entre une row dans l'AbstListView, et les blocs de cette row.
     *
     * @param wallBlocks Liste des WallBlocks à afficher
     */
    public void setWallBlocks(List<WallBlock> wallBlocks) {
        this.wallBlocks = wallBlocks;

        //On reset les maps des WallBlockViews
        mapWallBlockViews = new HashMap<>();

        updateRowItemMap();
    }

    public void addWallBlocks(List<WallBlock> wallBlocks) {
        // When a list already exists, the new blocks are appended to that same list object rather
        // than to a copy.
        if (this.wallBlocks == null)
            this.wallBlocks = wallBlocks;
        else
            this.wallBlocks.addAll(wallBlocks);

        //On reset les maps des WallBlockViews
        mapWallBlockViews = new HashMap<>();

        updateRowItemMap();
    }

    public void setTotalItemsCount(int totalItemsCount) {
        this.mTotalItemsCount = totalItemsCount;
    }

    public void setStringArticleCount(int id, int idPlurals) {
        this.mStringArticleCount = id;
        this.mStringArticleCountPlurals = idPlurals;
    }

    public SparseArray<SASBannerView> getBannerViews() {
        return mBannerViews;
    }

    public void setBannerViews(SparseArray<SASBannerView> bannerViews) {
        this.mBannerViews = bannerViews;
    }

    public void addBannerView(int position, SASBannerView bannerView) {
        mBannerViews.put(position, bannerView);
        // A null banner is stored at its position but not counted, so it adds no row in getCount.
        if (bannerView != null) mBannerCount++;
    }

    public void resetBannerViews() {
        mBannerViews = new SparseArray<>();
        mBannerCount = 0;
    }

    public Set<ViewFlipper> getmStressList() {
        return mStressList;
    }

    public void setmStressList(Set<ViewFlipper> mStressList) {
        this.mStressList = mStressList;
    }

    public Set<TextView> getmCounterList() {
        return mCounterList;
    }

    public void setmCounterList(Set<TextView> mCounterList) {
        this.mCounterList = mCounterList;
    }

    public OmnitureOriginEnum getmOmnitureOrigin() {
        return mOmnitureOrigin;
    }

    public void setmOmnitureOrigin(OmnitureOriginEnum mOmnitureOrigin) {
        this.mOmnitureOrigin = mOmnitureOrigin;
    }

    public FavoriteProductList getmFavoriteProductList() {
        return mFavoriteProductList;
    }

    public void setmFavoriteProductList(FavoriteProductList mFavoriteProductList) {
        this.mFavoriteProductList = mFavoriteProductList;
    }

    public Set<TextView> getmCounterAtCostList() {
        return mCounterAtCostList;
    }

    public void setmCounterAtCostList(Set<TextView> mCounterAtCostList) {
        this.mCounterAtCostList = mCounterAtCostList;
    }

    public boolean isCheckableMode() {
        return checkableMode;
    }

    public void setCheckableMode(boolean checkableMode) {
        this.checkableMode = checkableMode;
    }

    public BaseWallBlockAdapter(Context context, final List<WallBlock> wallBlockList, int layoutResId, OmnitureOriginEnum origin, final GenericItemClickListener<WallBlock> genericItemClickListener) {
        this(context, wallBlockList, layoutResId, 0, 0, origin, genericItemClickListener);
    }

    /**
     * Retourne le nombre de groupes
     *
     * @return Nombre de groupes
     */
    @Override
    public int getCount() {
        // For product layouts with rows, the count is rows plus one result cell plus banners, for
        // example 10 rows and 2 banners give 10 + 1 + 2 = 13. For listitem_wall_product with 20
        // rows the count is capped at 16, while 10 rows give 10.
        int count = 0;
        if (wallBlocks != null) {
            //Si on est sur la NG de produit
            if ((mLayoutResID == R.layout.listitem_product || (mLayoutResID == R.layout.listitem_tablet_wall_product)||
                    mLayoutResID == R.layout.listitem_tablet_product_onethird) && rowItemMap != null && rowItemMap.size() > 0) {
                count = showTotalResultCell ? rowItemMap.size() + CELL_TYPE_COUNT + mBannerCount :
                        rowItemMap.size() + mBannerCount;
            } else if (mLayoutResID == R.layout.listitem_wall_product && rowItemMap != null && rowItemMap.size() >= NB_MAX_WALL_PRODUCT_ITEMS) {
                count = NB_MAX_WALL_PRODUCT_ITEMS;
            }
            else {
                count = rowItemMap != null ? rowItemMap.size() : 0;
            }
        }
        return count;
    }

    /**
     * Renvoie tous les objets de type WallBlock du groupe spécifié dans le paramètre.
     *
     * @param row Index du groupe
     * @return Liste des objets de type WallBlock
     */
    @Override
    public List<WallBlock> getItem(int row) {
        List<WallBlock> walls = null;
        try {
            // Returns null when the row has no entry in rowItemMap.
            walls = rowItemMap.get(row);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WallblockAdapter", "getItem " + row + ", size is " + wallBlocks.size() + "; " + e.getLocalizedMessage());
        }
        return walls;
    }

    @Override
    public long getItemId(int row) {
        return 0;
    }

    //REFRESH FAVORITE STATE
    public void resetFavoriteState() {
        // Reloads the favorites, then clears each product's cached favorite flag so rebinding
        // reads it again.
        mFavoriteProductList = FavoriteProductList.getFavoriteProductList();
        for (WallBlock wallBlock : wallBlocks) {
            wallBlock.getProduct().setIsFavorite(null);
        }
        notifyDataSetChanged();
    }

    /*
    * Permet d'obtenir le WallBlock contenu dans le "row" donné, en tenant compte des publicités
    * */
    public WallBlock getItemAt(int row) {
        WallBlock wallblock = null;
        // Row 0 is the first row of blocks and row 1 carries no block. From row 2 on, one is
        // subtracted to step over row 1, and further rows are subtracted for the ads shown before
        // that position.
        if (row == 0) {
            wallblock = firstBlockOf(getItem(row));
        } else if (row == 1) {
            wallblock = null;
        } else {
            // The bound is checked against the flat block count, not against rowItemMap.
            if ((row - 1) < wallBlocks.size()) {
                // Position de la publicité
                    if(mBannerCount > 0) {

                    int nbPubsAfterPos = 0;

                    // Rows strictly between FIRST_AD_INDEX and FIRST_AD_INDEX + ITEMS_BETWEEN_ADS
                    // have one ad before them. Rows beyond that range have (row + 1) /
                    // ITEMS_BETWEEN_ADS ads before them, using integer division. Rows at or below
                    // FIRST_AD_INDEX, or exactly on the upper bound, get no offset.
                    if (row > BaseProductListFragment.FIRST_AD_INDEX && row < BaseProductListFragment.FIRST_AD_INDEX + BaseProductListFragment.ITEMS_BETWEEN_ADS)
                        nbPubsAfterPos = 1;
                    if (row > BaseProductListFragment.FIRST_AD_INDEX + BaseProductListFragment.ITEMS_BETWEEN_ADS)
                        nbPubsAfterPos = (row + 1) / BaseProductListFragment.ITEMS_BETWEEN_ADS;

                   wallblock = firstBlockOf(getItem(row - 1 - nbPubsAfterPos));
               }
               else wallblock = firstBlockOf(getItem(row - 1));
            }
            else {
                wallblock = null;
            }

        }
        return wallblock;
    }

    /**
     * Returns null for a missing or empty row, so callers never index an empty list.
     */
    private WallBlock firstBlockOf(List<WallBlock> blocks) {
        return (blocks != null && !blocks.isEmpty()) ? blocks.get(0) : null;
    }

    /*
    * Intercepte le long clic sur les WebView des publicités
    * */
    void setLongClickAdWebView(SASWebView webView){
        // Only direct WebView children are covered; their long-click listener returns true, which
        // consumes the event so no default long-press action runs.
        int nbChild = webView.getChildCount();
        for (int j = 0 ; j < nbChild ; j++){
            View child = webView.getChildAt(j);
            if (child instanceof WebView) {
                child.setLongClickable(true);
                child.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }
        }
    }
    /* GESTION DES COMPTEURS */
    public void startCountDown() {
        // Both timers start only when mCounterList has entries, so at-cost counters alone do not
        // start a loop. The first tick comes one second after the call.
        if (mCounterList.size() > 0 && !mCountersActive) {
            mHandler.postDelayed(mRunnable, 1000);
            mHandlerAtCost.postDelayed(mRunnableAtCostPrice, 1000);
            mCountersActive = true;
        }
        // Flipping is posted on every call; toggleFlipping returns early when the state is
        // unchanged, so repeated starts are harmless.
        mHandlerFlipping.postDelayed(mRunnableFlipping, 2000);
    }

    public void stopCountDown() {
        if (mCountersActive) {
            // Removing the pending callbacks stops the next tick at once instead of waiting for
            // the runnables to see the cleared flag.
            mHandler.removeCallbacks(mRunnable);
            mHandlerAtCost.removeCallbacks(mRunnableAtCostPrice);mCountersActive = false;
        }
        mHandlerFlipping.removeCallbacks(mRunnableFlipping);
        // Stopping is synchronous here, whereas starting is delayed by two seconds.
        toggleFlipping(false);
    }

    private void toggleFlipping(boolean enabled) {
        // mFlippersActive records the last applied state, so each ViewFlipper is started or
        // stopped only on a real change.
        if(mFlippersActive == enabled) return;
        if(!mStressList.isEmpty()) {
            Iterator<ViewFlipper> i = mStressList.iterator();
            while (i.hasNext()) {
                ViewFlipper vf = i.next();
                // Null entries are pruned while iterating.
                if (vf == null) i.remove();
                else {
                    if (enabled)
                        vf.startFlipping();
                    else
                        vf.stopFlipping();
                }
            }
        }

        mFlippersActive = enabled;
    }

    public void startSelectionMode() {
        // With no blocks, one flag slot is still created, so index 0 stays valid.
        int count = 1;
        this.checkableMode = true;
        if (wallBlocks != null) {
            count = wallBlocks.size();
        }
        // All flags start unchecked; changeItemCheck and isItemChecked need this list, so
        // startSelectionMode must be called before them.
        wallBlocksCheck = new ArrayList<>(count);

        int i, j;
        for (i = 0; i < count; i++) {
            wallBlocksCheck.add(false);
        }

        for (j = 0; j < count; j++) {
            WeakReference<View> view = mapWallBlockViews.get(j);
            // Only views that are still reachable and are BaseWallBlockView are redrawn; the
            // others take the new mode when they are bound again.
            if (view != null && view.get() != null && view.get() instanceof BaseWallBlockView) {
                BaseWallBlockView blockView = (BaseWallBlockView) view.get();
                blockView.bindTransparency();
            }
        }
    }

    public void stopSelectionMode() {
        // The check flags are kept after selection ends, so getWallBlocksCheck still returns the
        // last selection.
        this.checkableMode = false;
        int count = 1, j;
        if (wallBlocks != null) {
            count = wallBlocks.size();
        }

        for (j = 0; j < count; j++) {
            WeakReference<View> view = mapWallBlockViews.get(j);
            if (view != null && view.get() != null && view.get() instanceof BaseWallBlockView) {
                BaseWallBlockView blockView = (BaseWallBlockView) view.get();
                blockView.bindTransparency();
            }
        }
    }

    public void changeItemCheck(int position) {
        // Flips the flag at position; the position must be within the size set in
        // startSelectionMode.
        wallBlocksCheck.set(position, !wallBlocksCheck.get(position));
    }

    public boolean isItemChecked(int position) {
        return wallBlocksCheck.get(position);
    }

    public List<Boolean> getWallBlocksCheck() {
        return wallBlocksCheck;
    }



}
