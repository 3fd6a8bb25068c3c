/*
 * Shows the user's navigation history as a list of wall blocks, reusing the tablet product list
 * screen with its filter bar hidden and the history edit controls shown. updateUi is redirected to
 * loadHistory, which reads each history id's wall block from the RoboSpice cache. Each listener
 * writes into its own slot of a shared array and bumps a shared counter. The last answer triggers
 * checkToDisplayHistory, which builds the adapter and title. Edit mode puts the adapter into
 * selection mode; validate maps checked rows back to history ids and removes them, and delete-all
 * clears the whole list after a confirmation dialog.
 */
package cdiscount.mobile.fragment.catalog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.adapter.TabletWallBlockAdapter;
import cdiscount.mobile.models.FilterOrderBy;
import cdiscount.mobile.models.NavigationHistoryList;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TabletHistoryFragment extends TabletProductListFragment {

    public static final String TAG = TabletHistoryFragment.class.getSimpleName();

    private TextView mBtnDeleteAllHistory;
    private View mBtnEditHistory;
    private View mBtnValidDeleteHistory;
    private NavigationHistoryList mHistoryList;
    /**
     * One slot per history id, in list order. A slot stays null when its cache read fails or
     * yields null, and each load makes a new array.
     */
    private WallBlock[] mWallBlocksHistory;
    /**
     * mHistorySize is the number of cache reads a load issues, and mHistoryCount counts the
     * answers received. The list is shown when the two match.
     */
    private int mHistorySize = 0;
    private int mHistoryCount = 0;

    public static TabletHistoryFragment newInstance() {
        return new TabletHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Relies on the parent layout holding both bars: the filter bar is hidden and the history
        // options bar is shown.
        LinearLayout mLytFilters = (LinearLayout) v.findViewById(R.id.product_list_lyt_filters);
        mLytFilters.setVisibility(View.GONE);

        LinearLayout mLlHistoryOptions = (LinearLayout) v.findViewById(R.id.product_list_history_options);
        mLlHistoryOptions.setVisibility(View.VISIBLE);
        mLlHistoryOptions.setBackgroundResource(R.color.search_bg_light_blue);

        mTvTitle.setBackgroundResource(R.color.search_bg_light_blue);

        mBtnEditHistory = v.findViewById(R.id.product_list_history_btn_edit);
        // The fragment is the click listener for all three history buttons, and onClick dispatches
        // them by view id.
        mBtnEditHistory.setOnClickListener(this);

        mBtnDeleteAllHistory = (TextView) v.findViewById(R.id.product_list_history_tv_delete_all_history);
        mBtnDeleteAllHistory.setOnClickListener(this);
        mBtnDeleteAllHistory.setTextColor(getResources().getColor(R.color.account_dark_blue));

        mBtnValidDeleteHistory = v.findViewById(R.id.product_list_history_btn_valid);
        mBtnValidDeleteHistory.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ITEM_PER_PAGE = 9;

        // newInstance sets no arguments, so the event sale is read only when a caller supplied a
        // bundle holding that key.
        if (getArguments() != null) {
            mEventSale = (EventSale) getArguments().getParcelable("eventSale");
        }

        setListView(mListView);

        // super.onActivityCreated has already called updateUi: a second load here would race the first one's cache
        // reads on the shared counter and slots, and drop entries.
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_list_history_tv_delete_all_history:
                deleteAllHistory();
                break;
            case R.id.product_list_history_btn_edit:
                editHistory();
                break;
            case R.id.product_list_history_btn_valid:
                validDeleteHistory();
                break;
        }
    }

    /**
     * No header rows come before the history items in the list.
     */
    @Override
    protected int getHeaderViewsCount() {
        return 0;
    }

    /**
     * Left empty, as are refreshOrderBy and refreshFilters, because the filter bar is hidden on
     * this screen and filter and order events change nothing here.
     */
    @Override
    protected void refreshFilterButton() {
    }

    @Override
    public void refreshOrderBy(FilterOrderBy filterBy) {
    }

    @Override
    protected void updateUi() {
        loadHistory();
    }

    @Override
    public void refreshFilters(Set<String> newFilters) {
    }

    private void loadHistory() {
        mHistoryList = NavigationHistoryList.getNavigationHistoryList();
        mHistorySize = mHistoryList.size();

        // An empty history skips the cache entirely. The title shows zero, any existing adapter is
        // emptied, and the progress dialog is hidden.
        if (mHistoryList != null && !mHistoryList.isEmpty()) {
            mHistoryCount = 0;
            // The counter is reset and a fresh array is made before any read starts. Listeners
            // left over from an earlier load hold the old array and drop their answers.
            mWallBlocksHistory = new WallBlock[mHistorySize];

            // Each entry is read from the cache; the list is shown once every read has returned.
            int i = 0;
            for (String blockId : mHistoryList) {
                // The index i ties each answer to the slot of its id, so the shown order follows
                // history order whatever order the answers arrive in.
                getSpiceManager().getFromCache(WallBlock.class,
                        "History" + blockId,
                        0L,
                        new WallBlockRequestListener(i));
                i++;
            }
        } else {
            mTvTitle.setText(getString(R.string.your_history, 0));
            mTvTitle.setTextColor(getResources().getColor(R.color.account_dark_blue));

            if (mAdapter != null) {
                mAdapter.setWallBlocks(new ArrayList<WallBlock>());
                mAdapter.notifyDataSetChanged();
            }

            hideProgressDialog();
        }
    }

    private void checkToDisplayHistory() {
        mHistoryCount++;

        // Only the last answer builds the list. Example: with three ids where the second read
        // fails, the slots are a, null, c. The third callback brings the count to 3, the null is
        // removed, and the title reports 2.
        if (mHistoryCount == mHistorySize) {
            mWallBlocks = new ArrayList<>(Arrays.asList(mWallBlocksHistory));

            Iterator<WallBlock> i = mWallBlocks.iterator();
            while (i.hasNext()) {
                WallBlock wallBlock = i.next();
                if (wallBlock == null) {
                    i.remove();
                }
            }

            // The adapter is built only when absent. validDeleteHistory clears mAdapter before
            // reloading, so a fresh adapter is made over the new list.
            if (mAdapter == null) {
                mAdapter = new TabletWallBlockAdapter(getActivity(), mWallBlocks, OmnitureOriginEnum.History, this);
                bindWallBlocksAdapterToListView(mAdapter);
                mAdapter.setWallBlocks(mWallBlocks);
                mAdapter.setTotalItemsCount(mHistoryCount);
            }

            getListView().smoothScrollToPosition(0);
            mProgressView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            mTvTitle.setText(getString(R.string.your_history, mWallBlocks.size()));
            mTvTitle.setTextColor(getResources().getColor(R.color.account_dark_blue));

            // When every slot is empty, the list is hidden and the empty-state text is shown
            // instead.
            if (mWallBlocks.size() == 0) {
                getListView().setVisibility(View.GONE);
                mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                getListView().setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each listener captures its target slot index and the array that was current when it was
     * made.
     */
    private class WallBlockRequestListener implements RequestListener<WallBlock> {

        int index;
        // The array of the load that made this listener; answers for an older load are ignored.
        WallBlock[] slots = mWallBlocksHistory;

        private WallBlockRequestListener(int index) {
            this.index = index;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failure leaves the slot null but still counts toward the total, so one failed read
            // cannot stall the display.
            if (slots != mWallBlocksHistory) return;
            mWallBlocksHistory[index] = null;
            checkToDisplayHistory();
        }

        @Override
        public void onRequestSuccess(WallBlock wallBlock) {
            if (slots != mWallBlocksHistory) return;
            mWallBlocksHistory[index] = wallBlock;
            checkToDisplayHistory();
        }
    }

    /**
     * Only the positive button acts. It clears the stored history, reloads (taking the empty
     * branch of loadHistory), and leaves edit mode.
     */
    private void deleteAllHistory() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        NavigationHistoryList navigationHistoryList = NavigationHistoryList.getNavigationHistoryList();
                        navigationHistoryList.removeAllProducts();
                        updateUi();
                        endEditHistory();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.product_list_history_dialog_delete_history))
                .setPositiveButton(getString(R.string.product_list_history_dialog_delete_history_confirm), dialogClickListener)
                .setNegativeButton(getString(R.string.product_list_history_dialog_delete_history_cancel), dialogClickListener).show();
    }

    /**
     * Edit mode is entered only once a load has built an adapter; otherwise the tap does nothing.
     */
    private void editHistory() {
        if (mAdapter != null) {
            mBtnEditHistory.setVisibility(View.GONE);
            mBtnDeleteAllHistory.setVisibility(View.VISIBLE);
            mBtnValidDeleteHistory.setVisibility(View.VISIBLE);


            mAdapter.startSelectionMode();
            mAdapter.notifyDataSetChanged();
        }
    }

    private void endEditHistory() {
        mBtnEditHistory.setVisibility(View.VISIBLE);
        mBtnDeleteAllHistory.setVisibility(View.GONE);
        mBtnValidDeleteHistory.setVisibility(View.GONE);

        // Reached from validation and from confirmed delete-all. Both of those buttons show only
        // in edit mode, which requires an adapter.
        mAdapter.stopSelectionMode();
        mAdapter.notifyDataSetChanged();
    }

    private void validDeleteHistory() {
        List<Boolean> wallBlockChecks = mAdapter.getWallBlocksCheck();
        List<String> productIdToRemove = new ArrayList<>();
        // A check at position i marks the history id of the i-th non-empty slot for removal.
        int position = 0;
        // Example: slots a, null, c with checks false, true. Slot 0 uses check 0 and is kept, slot
        // 1 is skipped, and slot 2 uses check 1, so the id at history index 2 is removed. The loop
        // stops early if the checks run out.
        for (int i = 0; i < mWallBlocksHistory.length && position < wallBlockChecks.size(); i++) {
            if (mWallBlocksHistory[i] == null) {
                continue;
            }
            if (wallBlockChecks.get(position)) {
                productIdToRemove.add(mHistoryList.get(i));
            }
            position++;
        }

        mHistoryList.removeProducts(productIdToRemove);

        endEditHistory();

        NavigationHistoryList navigationHistoryList = NavigationHistoryList.getNavigationHistoryList();
        // When history remains, the adapter is dropped so checkToDisplayHistory builds a new one
        // over the reloaded list. When history is empty, the old adapter is kept so loadHistory
        // can clear it.
        if (!navigationHistoryList.isEmpty()) {
            mAdapter = null;
        }

        updateUi();
    }
}
