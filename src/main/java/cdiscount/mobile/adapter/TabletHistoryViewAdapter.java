/*
 * Lists history wall blocks on tablets, one block per row, each shown in a history-specific wall
 * block view. It builds on BaseWallBlockAdapter's shared fields. updateRowItemMap fills rowItemMap
 * from wallBlocks, and getCount sizes the list from that map. getView takes the first block of
 * each row from getItem and binds it into a reusable TabletProductWallBlockHistoryView. The
 * basket-history flag bypasses the layout rules in getCount.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cdiscount.mobile.R;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.widget.wallblock.TabletProductWallBlockHistoryView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TabletHistoryViewAdapter extends BaseWallBlockAdapter {

    /**
     * When true, getCount ignores the layout, the banners and the total-result cell and reports
     * only the number of rows.
     */
    private boolean isBasketHistory = false;


    /**
     * Data Constructor
     *
     * @param context
     * @param wallBlocks
     * @param layoutResID
     * @param count
     */
    private TabletHistoryViewAdapter(Context context, List<WallBlock> wallBlocks, int layoutResID, int count, int color, OmnitureOriginEnum omnitureOrigin,
                                     GenericItemClickListener<WallBlock> genericItemClickListener) {

        super(context, wallBlocks, layoutResID, count, color, omnitureOrigin, genericItemClickListener);

        // Get favorite product list from stocked favorite product
        if (mLayoutResID == R.layout.listitem_product || mLayoutResID == R.layout.listitem_bomb_product) {
            mFavoriteProductList = FavoriteProductList.getFavoriteProductList();
        }
    }

    public TabletHistoryViewAdapter(Context context, List<WallBlock> wallBlocks, OmnitureOriginEnum omnitureOrigin, GenericItemClickListener<WallBlock> genericItemClickListener) {
        // The public constructor uses the tablet wall product layout with a zero count and zero
        // color.
        this(context, wallBlocks, R.layout.listitem_tablet_wall_product, omnitureOrigin, genericItemClickListener);
    }

    private TabletHistoryViewAdapter(Context context, List<WallBlock> wallBlocks, int layoutResID, OmnitureOriginEnum omnitureOrigin, GenericItemClickListener<WallBlock> genericItemClickListener) {
        this(context, wallBlocks, layoutResID, 0, 0, omnitureOrigin, genericItemClickListener);
    }

    public void setIsBasketHistory(boolean isBasketHistory) {
        this.isBasketHistory = isBasketHistory;
    }

    @Override
    public void updateRowItemMap() {
        if (rowItemMap == null) {
            rowItemMap = new LinkedHashMap<>();
        }

        // The map is not cleared, so numbering continues after the rows already present. Example:
        // with 3 rows mapped and 2 blocks, the blocks go into new rows 3 and 4, and another call
        // appends them again as rows 5 and 6.
        int index = rowItemMap.size();


        if (wallBlocks != null && wallBlocks.size() > 0) {

            for (WallBlock wallBlock : wallBlocks) {
                // containsKey keeps an existing row from being replaced; a new index gets a fresh
                // list before the block is added.
                if (!rowItemMap.containsKey(index)) {
                    rowItemMap.put(index, new ArrayList<WallBlock>());
                }
                rowItemMap.get(index).add(wallBlock);
                index++;
            }
        }
    }

    /**
     * Adapter methods implementation
     */
    @Override
    public int getCount() {
        int NB_MAX_WALL_ROWS_ITEMS;

        if (isBasketHistory) {
            NB_MAX_WALL_ROWS_ITEMS = rowItemMap == null ? 0 : rowItemMap.size();
        } else if (wallBlocks != null) {
            // If no rows are bound return 0
            // Else if this is the product view and rows are greater that 0
            // return number of rows + 1 for the counter if shown + banners if any
            // Else return the number of rows, capped at NB_MAX_WALL_PRODUCT_ITEMS for the wall product view
            if (mLayoutResID == R.layout.listitem_product || mLayoutResID == R.layout.listitem_tablet_wall_product || mLayoutResID == R.layout.listitem_tablet_product_onethird) {
                // Example: 10 rows with the total-result cell shown and 2 banners give 10 + 1 + 2
                // = 13. With no rows the count is 0 even if banners exist.
                if (rowItemMap != null && rowItemMap.size() > 0) {
                    NB_MAX_WALL_ROWS_ITEMS = rowItemMap.size() + (showTotalResultCell ? 1 : 0) + mBannerCount;
                } else {
                    NB_MAX_WALL_ROWS_ITEMS = 0;
                }
            } else {
                if (mLayoutResID == R.layout.listitem_wall_product) {
                    // The wall product layout caps rows at NB_MAX_WALL_PRODUCT_ITEMS; every other
                    // layout returns the plain row count.
                    if (rowItemMap != null && rowItemMap.size() >= NB_MAX_WALL_PRODUCT_ITEMS) {
                        NB_MAX_WALL_ROWS_ITEMS = NB_MAX_WALL_PRODUCT_ITEMS;
                    } else {
                        NB_MAX_WALL_ROWS_ITEMS = rowItemMap == null ? 0 : rowItemMap.size();
                    }
                } else {
                    NB_MAX_WALL_ROWS_ITEMS = rowItemMap == null ? 0 : rowItemMap.size();
                }
            }
        } else {
            NB_MAX_WALL_ROWS_ITEMS = 0;
        }

        return NB_MAX_WALL_ROWS_ITEMS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //instantiate your view
        TabletProductWallBlockHistoryView itemView;

        List<WallBlock> currentList = getItem(position);
        // Only the first block of a row is displayed. A null row or block leaves convertView
        // unchanged, and it may be null.
        WallBlock wallBlock = currentList != null ? currentList.get(0) : null;
        if (wallBlock != null) {

            // A recycled view of another class cannot be rebound, so a new history view is built
            // with the superclass's click listener.
            if (convertView == null || !(convertView instanceof TabletProductWallBlockHistoryView)) {
                itemView = new TabletProductWallBlockHistoryView(parent.getContext(), mLayoutResID, parent, getWallBlockItemClickListener());

            } else {
                itemView = (TabletProductWallBlockHistoryView) convertView;
            }

            itemView.bindItem(wallBlock, this);
            convertView = itemView;

        }

        return convertView;
    }
}
