/*
 * Adapts wall blocks for a tablet wall, one block per row, each rendered as a TabletWallBlockView.
 * updateRowItemMap rebuilds rowItemMap from scratch on every call. getView reads rows through
 * getItem, binds the first block of each, and records the row's view in mapWallBlockViews through
 * a weak reference. A single view type is reported, so the list may hand any recycled row back to
 * getView.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cdiscount.mobile.R;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.widget.wallblock.TabletWallBlockView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TabletWallBlockAdapter extends BaseWallBlockAdapter {


    public TabletWallBlockAdapter(Context context, List<WallBlock> wallBlocks, OmnitureOriginEnum omnitureOrigin, GenericItemClickListener<WallBlock> genericItemClickListener) {
        // The short public constructor uses the tablet wall product layout with a zero count and
        // zero color.
        this(context, wallBlocks, R.layout.listitem_tablet_wall_product, omnitureOrigin, genericItemClickListener);
    }

    private TabletWallBlockAdapter(Context context, List<WallBlock> wallBlocks, int layoutResID, OmnitureOriginEnum omnitureOrigin, GenericItemClickListener<WallBlock> genericItemClickListener) {
        this(context, wallBlocks, layoutResID, 0, 0, omnitureOrigin, genericItemClickListener);
    }


    /**
     * Data Constructor
     *
     * @param context
     * @param wallBlocks
     * @param layoutResID
     * @param count
     */
    public TabletWallBlockAdapter(Context context, List<WallBlock> wallBlocks, int layoutResID, int count, int color, OmnitureOriginEnum omnitureOrigin, GenericItemClickListener<WallBlock> genericItemClickListener) {

        super(context, wallBlocks, layoutResID, count, color, omnitureOrigin, genericItemClickListener);

        // Set after super, so it overrides whatever the superclass constructor chose; no
        // total-result cell is shown.
        showTotalResultCell = false;
    }

    /**
     * method called when items are bound this parse local data and create the rowItemMap that will be returned depending on the getItem
     */
    @Override
    public void updateRowItemMap() {

        if (rowItemMap == null) {
            rowItemMap = new LinkedHashMap<>();
        } else {
            // Clearing makes the index start at 0, so block i lands alone in row i. Example: 4
            // blocks give rows 0 to 3, each holding one block.
            rowItemMap.clear();
        }

        int index = rowItemMap.size();

        if (wallBlocks != null && wallBlocks.size() > 0) {

            for (WallBlock wallBlock : wallBlocks) {
                if (!rowItemMap.containsKey(index)) {
                    rowItemMap.put(index, new ArrayList<WallBlock>());
                }
                rowItemMap.get(index).add(wallBlock);
                index++;
            }
        }

    }


    @Override
    public int getViewTypeCount() {

        // One view type means the list treats every recycled row as interchangeable, which getView
        // relies on when it casts convertView.
        return 1;
    }

    @Override
    public int getItemViewType(int row) {

        return CELL_TYPE_CARD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //instantiate your view
        TabletWallBlockView itemView;

        // getItem(position) must return a non-empty row, since get(0) is called on it directly.
        WallBlock wallBlock = getItem(position).get(0);
        if (wallBlock == null) {
            // With no block, the passed view is still recorded for this position and returned
            // unchanged.
            mapWallBlockViews.put(position, new WeakReference<>(convertView));
        } else {
            // This changes the shared layout field, so this inflation and any later code reading
            // mLayoutResID use the one-third layout.
            mLayoutResID = R.layout.listitem_tablet_product_onethird;
            itemView = (TabletWallBlockView) convertView;

            if (itemView == null) {
                itemView = TabletWallBlockView.inflate(parent, mLayoutResID, position);
            }
            itemView.setPosition(position);
            itemView.bindItem(wallBlock, this);
            itemView.setmListener(getWallBlockItemClickListener());

            // A weak reference keeps the map from holding row views alive after the list drops
            // them.
            mapWallBlockViews.put(position, new WeakReference<>(itemView));

            convertView = itemView;
        }


        return convertView;
    }

}
