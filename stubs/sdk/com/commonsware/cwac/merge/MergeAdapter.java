// Stand-in for com.commonsware.cwac.merge.MergeAdapter (CWAC MergeAdapter), which is not served:
// one list adapter made of the adapters and single views added to it, in the order added.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that shows its pieces one after the other. A view added alone is one row, not
 * enabled; the rows of an added adapter keep their own view types, ids and enabled state.
 */
public class MergeAdapter extends BaseAdapter {

    private final List<ListAdapter> mPieces = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    // region Building

    /**
     * Adds an adapter; its rows follow the pieces added before.
     * @param adapter the adapter
     */
    public void addAdapter(ListAdapter adapter) {
        mPieces.add(adapter);
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    /**
     * Adds one view as a row of its own.
     * @param view the view
     */
    public void addView(View view) {
        addAdapter(new ViewAdapter(view));
    }

    // endregion

    // region Adapter

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter piece : mPieces) {
            count += piece.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        final int index = pieceAt(position);
        return index < 0 ? null : mPieces.get(index).getItem(position - startOf(index));
    }

    @Override
    public long getItemId(int position) {
        final int index = pieceAt(position);
        return index < 0 ? -1 : mPieces.get(index).getItemId(position - startOf(index));
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (ListAdapter piece : mPieces) {
            total += piece.getViewTypeCount();
        }
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        final int index = pieceAt(position);
        if (index < 0) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        final int type = mPieces.get(index).getItemViewType(position - startOf(index));
        int typeOffset = 0;
        for (int i = 0; i < index; i++) {
            typeOffset += mPieces.get(i).getViewTypeCount();
        }
        return type < 0 ? type : typeOffset + type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        final int index = pieceAt(position);
        return index >= 0 && mPieces.get(index).isEnabled(position - startOf(index));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int index = pieceAt(position);
        return index < 0 ? null : mPieces.get(index).getView(position - startOf(index), convertView, parent);
    }

    // endregion

    // region Helpers

    /**
     * @return the index of the piece that holds the position, or -1 when no piece holds it
     */
    private int pieceAt(int position) {
        for (int i = 0; i < mPieces.size(); i++) {
            final int size = mPieces.get(i).getCount();
            if (position < size) {
                return i;
            }
            position -= size;
        }
        return -1;
    }

    /**
     * @return the position of the piece's first item in the whole list
     */
    private int startOf(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += mPieces.get(i).getCount();
        }
        return start;
    }

    // endregion

    /**
     * One view as a one-row adapter.
     */
    private static class ViewAdapter extends BaseAdapter {

        private final View mView;

        ViewAdapter(View view) {
            mView = view;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return mView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mView;
        }
    }
}
