/*
 * Shows the viewed-products history as a horizontal list of wall blocks read back from the
 * activity's SpiceManager cache. loadHistory must run first: it stores the activity that supplies
 * the SpiceManager and starts one cache read per product id. Each read has a listener that writes
 * its result into a fixed slot. Once every read has answered, checkToDisplayHistory drops empty
 * slots and installs a tablet or phone adapter. The delete button clears the cache entries and the
 * stored list, then reloads, which hides the view when nothing is left.
 */
package cdiscount.mobile.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.BaseWallBlockAdapter;
import cdiscount.mobile.adapter.TabletHistoryViewAdapter;
import cdiscount.mobile.adapter.WallBlockAdapter;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.NavigationHistoryList;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.lucasr.twowayview.TwoWayView;

public class NavigationHistoryView extends LinearLayout implements View.OnClickListener {
	private TwoWayView mTwoWayListView;
	private LinearLayout mTwoWayListViewProgress;
	private NavigationHistoryList mHistoryList;
	private Button mBtnDelete;
	private Button btAllHistory;
    private int mHistorySize;
    /**
     * Number of answers received for the current load; loadHistory resets it, and it is compared
     * with mHistorySize to know when all reads are in.
     */
    private int mHistoryCount = 0;
    /**
     * Holds one slot per history entry in list order, so the adapter keeps history order whatever
     * order the cache answers arrive in.
     */
    private WallBlock[] mWallBlocksHistory;
	private CDiscountBaseActivity mActvity;

	public NavigationHistoryView(Context context) {
		this(context, null);
	}

	public NavigationHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_navigation_history, this, true);
		mTwoWayListView = (TwoWayView) findViewById(R.id.twListView1);
		mTwoWayListViewProgress = (LinearLayout) findViewById(R.id.progressContainer);
		mBtnDelete = (Button) findViewById(R.id.navhistory_btn_history_empty);
		btAllHistory = (Button) findViewById(R.id.btAllHistory);
		mBtnDelete.setOnClickListener(this);
		btAllHistory.setOnClickListener(this);

		btAllHistory.setVisibility(GONE);

		// On tablets the layout gets padding, and setTabletUI shows the all-history button that
		// was hidden just above.
		if (UIUtils.isTablet(getContext())) {
			findViewById(R.id.mainContainer).setPadding(10, 10, 10, 10);

			setTabletUI();
		}
	}

    public void loadHistory(CDiscountBaseActivity activity) {
        mActvity = activity;
		mHistoryList = NavigationHistoryList.getNavigationHistoryList();
		mHistorySize = mHistoryList.size();

        if (mHistoryList != null && !mHistoryList.isEmpty()) {
			setVisibility(VISIBLE);

			mHistoryCount = 0;
			// A new array for each load; listeners from an earlier load still hold the old array
			// and are ignored by their slot check.
			mWallBlocksHistory = new WallBlock[mHistorySize];

			int index = 0;
			for (String productId : mHistoryList) {
				// The cache key is "History" plus the product id, the same key the delete button
				// removes; index ties each answer to its slot.
				getSpiceManager().getFromCache(WallBlock.class, "History" + productId, 0L, new WallBlockRequestListener(index));
				index++;
			}

		} else {
			setVisibility(GONE);
		}
	}

    private class WallBlockRequestListener implements RequestListener<WallBlock> {

        int index;
        // The array of the load that made this listener; answers for an older load are ignored.
        WallBlock[] slots = mWallBlocksHistory;

        private WallBlockRequestListener(int index) {
            this.index = index;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            if (slots != mWallBlocksHistory) return;
            // A failed read leaves its slot empty but still counts, so one failure does not stop
            // the list from showing.
            mWallBlocksHistory[index] = null;
            checkToDisplayHistory();
        }

        @Override
        public void onRequestSuccess(WallBlock result) {
            if (slots != mWallBlocksHistory) return;
            mWallBlocksHistory[index] = result;
            checkToDisplayHistory();
        }
    }

    private void checkToDisplayHistory() {
        mHistoryCount++;

        // Runs only on the last answer: with 3 ids, the third callback brings the count to 3. If
        // the second read failed, the array [a, null, c] becomes the list [a, c].
        if (mHistoryCount == mHistorySize) {

            ArrayList<WallBlock> wallBlockList = new ArrayList<>(Arrays.asList(mWallBlocksHistory));

            Iterator<WallBlock> it = wallBlockList.iterator();
            while (it.hasNext()) {
                WallBlock block = it.next();
                if (block == null) {
                    it.remove();
                }
            }

			/**
			 * In the Tablet mode we deal with a tablet history adapter
			 */
			BaseWallBlockAdapter wallBlockAdapter;
			// Tablets get the tablet adapter marked as basket history; both adapters share the
			// same click listener and the History origin.
			if(UIUtils.isTablet(getContext())) {

				TabletHistoryViewAdapter historyViewAdapter = new TabletHistoryViewAdapter(mActvity, wallBlockList, OmnitureOriginEnum.History, genericItemClickListener);
				historyViewAdapter.setIsBasketHistory(true);

				wallBlockAdapter = historyViewAdapter;
			} else {
				wallBlockAdapter = new WallBlockAdapter(mActvity, wallBlockList, OmnitureOriginEnum.History, genericItemClickListener);
			}

            mTwoWayListView.setAdapter(wallBlockAdapter);
            mTwoWayListViewProgress.setVisibility(GONE);

        }
    }

    private SpiceManager getSpiceManager() {
        return mActvity.getSpiceManager();
    }

    /**
     * On tablets the hosting context is cast to CDiscountBaseActivity to open the product in
     * place; phones start ProductActivity with the block's product under the PreloadedProduct
     * extra.
     */
    private GenericItemClickListener<WallBlock> genericItemClickListener = new GenericItemClickListener<WallBlock>() {
        @Override
        public void onItemClicked(WallBlock item) {

            if (UIUtils.isTablet(getContext())) {
                ((CDiscountBaseActivity) getContext()).redirectToProduct(item.getProduct());
            }
            else {
                Intent intent = new Intent(mActvity, ProductActivity.class);
                intent.putExtra("PreloadedProduct", item.getProduct());
                mActvity.startActivity(intent);
            }
        }
    };

 // Handle Click ---------------------------
	@Override
	public void onClick(View v) {

		if (v == mBtnDelete) {

			// Cache entries are removed before the list is cleared, because their keys come from
			// the ids in it.
			for (String productId : mHistoryList) {
				getSpiceManager().removeDataFromCache(WallBlock.class, "History" + productId);
			}

			mHistoryList.clear();
			mHistoryList.saveToPreferences();
			// Reloading with the emptied list hides this view.
			loadHistory(mActvity);

		} else if(v == btAllHistory) {
			CatalogNavigationContext.getInstance().navigateToHistoryView(mActvity);
		}
	}

	private void setTabletUI() {

		findViewById(R.id.separateViewTop).setVisibility(View.INVISIBLE);
		findViewById(R.id.separateViewBottom).setVisibility(View.INVISIBLE);

		btAllHistory.setVisibility(View.VISIBLE);
	}
}
