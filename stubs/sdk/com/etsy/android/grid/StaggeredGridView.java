// Stand-in for com.etsy.android.grid.StaggeredGridView of Etsy's AndroidStaggeredGrid. The served
// versions lack scrollYIsComputed, getComputedScrollY, getItemOffsetY and computeScrollY, which the
// app calls, so this is a plain column grid: the adapter's items are laid out in rows of
// column-count cells over the ListView base (header and footer views span the width), and the
// grid computes its scroll offset from the heights of the rows laid out so far.
// Layout attributes read (when the app declares them): column_count, column_count_portrait
// (default 2), column_count_landscape (default 3), item_margin.
// Positions given to the item click listener and to getItemAtPosition are those of the real grid:
// header views first, then one position per item.
package com.etsy.android.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A grid of equal columns with header and footer views.
 */
public class StaggeredGridView extends ExtendableListView {

    private final int mColumnCount;
    private final int mItemMargin;
    private ListAdapter mItemAdapter;
    private RowAdapter mRowAdapter;
    private final SparseIntArray mHeaderHeights = new SparseIntArray();
    private final SparseIntArray mRowHeights = new SparseIntArray();
    private boolean mScrollYComputed;

    /**
     * Creates the grid.
     * @param context the context
     */
    public StaggeredGridView(Context context) {
        this(context, null);
    }

    /**
     * Creates the grid from a layout.
     * @param context the context
     * @param attrs layout attributes
     */
    public StaggeredGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    /**
     * Creates the grid from a layout and a style.
     * @param context the context
     * @param attrs layout attributes
     * @param defStyle default style
     */
    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final int columns = readAttribute(context, attrs, "column_count", -1, false);
        mColumnCount = Math.max(1, columns > 0 ? columns : landscape
                ? readAttribute(context, attrs, "column_count_landscape", 3, false)
                : readAttribute(context, attrs, "column_count_portrait", 2, false));
        mItemMargin = readAttribute(context, attrs, "item_margin", 0, true);
        setDivider(null);
        setDividerHeight(0);
    }

    // region Adapter and positions

    /**
     * Shows the items of an adapter in the grid.
     * @param adapter the items
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mRowAdapter != null) {
            mItemAdapter.unregisterDataSetObserver(mRowAdapter.mObserver);
        }
        mItemAdapter = adapter;
        mRowAdapter = adapter == null ? null : new RowAdapter();
        if (mRowAdapter != null) {
            adapter.registerDataSetObserver(mRowAdapter.mObserver);
        }
        mRowHeights.clear();
        super.setAdapter(mRowAdapter);
    }

    /**
     * Gives the header data, the item or the footer data at a grid position.
     * @param position header views first, then one position per item, then footer views
     * @return the data at that position
     */
    @Override
    public Object getItemAtPosition(int position) {
        final int headers = getHeaderViewsCount();
        if (position < headers || mItemAdapter == null) {
            return super.getItemAtPosition(position);
        }
        final int item = position - headers;
        final int items = mItemAdapter.getCount();
        if (item < items) {
            return mItemAdapter.getItem(item);
        }
        return super.getItemAtPosition(headers + mRowAdapter.getCount() + item - items);
    }

    // endregion

    // region Scroll offset

    /**
     * Measures the rows laid out now, so the scroll offset can be computed.
     * @param reset true to forget the heights measured before (new content)
     */
    public void computeScrollY(boolean reset) {
        if (reset) {
            mHeaderHeights.clear();
            mRowHeights.clear();
        }
        recordHeights();
        mScrollYComputed = true;
    }

    /**
     * @return true once {@link #computeScrollY(boolean)} has run
     */
    public boolean scrollYIsComputed() {
        return mScrollYComputed;
    }

    /**
     * @return how far the content is scrolled, in pixels from its top
     */
    public int getComputedScrollY() {
        recordHeights();
        final View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        return offsetOfListPosition(getFirstVisiblePosition()) + getPaddingTop() - first.getTop();
    }

    /**
     * @param position index of an item of the adapter
     * @return the distance from the top of the content to the row of that item, in pixels
     */
    public int getItemOffsetY(int position) {
        recordHeights();
        return offsetOfListPosition(getHeaderViewsCount() + position / mColumnCount);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (mScrollYComputed) {
            recordHeights();
        }
    }

    // endregion

    // region Helpers

    private void recordHeights() {
        final int headers = getHeaderViewsCount();
        final int rows = mRowAdapter == null ? 0 : mRowAdapter.getCount();
        final int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            final int listPosition = first + i;
            final int height = getChildAt(i).getHeight();
            if (listPosition < headers) {
                mHeaderHeights.put(listPosition, height);
            } else if (listPosition < headers + rows && height > 0) {
                mRowHeights.put(listPosition - headers, height);
            }
        }
    }

    /**
     * Adds the heights of the headers and rows above a list position; rows not laid out yet count
     * as the mean height of those that were.
     */
    private int offsetOfListPosition(int listPosition) {
        final int headers = getHeaderViewsCount();
        int offset = 0;
        for (int i = 0; i < Math.min(listPosition, headers); i++) {
            offset += mHeaderHeights.get(i);
        }
        int known = 0;
        for (int i = 0; i < mRowHeights.size(); i++) {
            known += mRowHeights.valueAt(i);
        }
        final int mean = mRowHeights.size() == 0 ? 0 : known / mRowHeights.size();
        for (int row = 0; row < listPosition - headers; row++) {
            offset += mRowHeights.get(row, mean);
        }
        return offset;
    }

    private static int readAttribute(Context context, AttributeSet attrs, String name, int defaultValue, boolean dimension) {
        final int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || id == 0) {
            return defaultValue;
        }
        final TypedArray values = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return dimension ? values.getDimensionPixelSize(0, defaultValue) : values.getInteger(0, defaultValue);
        } finally {
            values.recycle();
        }
    }

    // endregion

    /**
     * Groups the items into rows of mColumnCount cells.
     */
    private class RowAdapter extends BaseAdapter {

        final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        @Override
        public int getCount() {
            return (mItemAdapter.getCount() + mColumnCount - 1) / mColumnCount;
        }

        @Override
        public Object getItem(int row) {
            return mItemAdapter.getItem(row * mColumnCount);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int row) {
            // Clicks are taken by the cells, which report the item's own position.
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            final LinearLayout rowView;
            final View[] oldCells = new View[mColumnCount];
            int[] types = null;
            if (convertView instanceof LinearLayout && convertView.getTag() instanceof int[]
                    && ((LinearLayout) convertView).getChildCount() == mColumnCount) {
                rowView = (LinearLayout) convertView;
                types = (int[]) rowView.getTag();
                for (int i = 0; i < mColumnCount; i++) {
                    oldCells[i] = rowView.getChildAt(i);
                }
                rowView.removeAllViews();
            } else {
                rowView = new LinearLayout(parent.getContext());
                rowView.setOrientation(LinearLayout.HORIZONTAL);
            }
            // The view type of each cell, so a cell is reused only for an item of the same type.
            final int[] newTypes = new int[mColumnCount];
            final int count = mItemAdapter.getCount();
            for (int column = 0; column < mColumnCount; column++) {
                final int item = row * mColumnCount + column;
                View cell;
                if (item < count) {
                    newTypes[column] = mItemAdapter.getItemViewType(item);
                    final View convert = types != null && types[column] == newTypes[column] ? oldCells[column] : null;
                    cell = mItemAdapter.getView(item, convert, rowView);
                    bindClick(cell, item);
                } else {
                    newTypes[column] = Integer.MIN_VALUE;
                    cell = new View(parent.getContext());
                }
                if (cell.getParent() != null) {
                    ((ViewGroup) cell.getParent()).removeView(cell);
                }
                final ViewGroup.LayoutParams own = cell.getLayoutParams();
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        own != null && own.height >= 0 ? own.height : LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                params.setMargins(mItemMargin / 2, mItemMargin / 2, mItemMargin / 2, mItemMargin / 2);
                rowView.addView(cell, params);
            }
            rowView.setTag(newTypes);
            return rowView;
        }

        private void bindClick(final View cell, final int item) {
            if (getOnItemClickListener() == null) {
                return;
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, getHeaderViewsCount() + item, mItemAdapter.getItemId(item));
                }
            });
        }
    }
}
