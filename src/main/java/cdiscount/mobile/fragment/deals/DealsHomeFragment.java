/*
 * Loads the running and the scheduled event sales as two chained requests and shows them together
 * in a staggered grid, with a progress view until both have arrived. getEventSales builds one
 * request per state and stores each response in mSaleList at that state's slot. Each success
 * starts the next task, and the last one sets mGetEventSalesDone and calls showEventSales.
 * showEventSales merges the slots, running first, into one list for a single EventSaleAdapter,
 * which it reuses while the view lives. The adapter's countdown runs only while the grid is idle
 * and the fragment is resumed.
 */
package cdiscount.mobile.fragment.deals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.adapter.EventSaleAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.models.Services.Gamification.Enums.EventSaleState;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.models.Services.Gamification.Response.GetEventSalesResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.CDiscountSyncedRequestManager;
import cdiscount.mobile.network.Base.InnerModels.SyncedRequestTask;
import cdiscount.mobile.network.Services.Gamification.GetEventSalesSpiceRequest;
import cdiscount.mobile.utils.accengage.Ad4PushTags;

import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Deals home fragment class.
 *
 */
public class DealsHomeFragment extends CDiscountBaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        CDiscountHomeActivity.FragmentRefreshable {

    /**
     * Progress container, visible from inflation until showEventSales hides it.
     */
    private View mVwProgress;
    private StaggeredGridView mGridView;

    private EventSaleAdapter mAdapter;
    /**
     * Two slots, one per state, at index state.getValue() - 1; a slot stays null until its request
     * succeeds.
     */
    private List<List<EventSale>> mSaleList;
    /**
     * Rebuilt on every getEventSales call; the success callbacks read this field to start the next
     * task.
     */
    private CDiscountSyncedRequestManager mSyncedRequestManager;
    /**
     * True only after the last task of the current chain has succeeded; showEventSales shows
     * nothing while it is false.
     */
    private boolean mGetEventSalesDone = false;

    public static DealsHomeFragment newIntance() {
        return new DealsHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_deals_home, container, false);

        mGridView = (StaggeredGridView) view.findViewById(R.id.deals_home_gridview);
        mVwProgress = view.findViewById(R.id.progressContainer);
        // A new grid needs its own adapter and listeners, set again by showEventSales.
        mAdapter = null;

        // Kept hidden so only the progress view shows until both lists are ready.
        mGridView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume rebuilds the chain, so coming back to the screen loads both lists again.
        getEventSales();
        Ad4PushTags.sendView(getA4S(), "screen_events");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null until showEventSales has loaded the current view.
        if (mAdapter != null)
            mAdapter.stopCountDown();
    }

    private void getEventSales() {

        // Cleared first, so a refreshUI call during the reload does not show the new, half-filled
        // mSaleList.
        mGetEventSalesDone = false;

        // The order of this list is the order the tasks run in: Running is fetched before
        // Scheduled.
        final List<EventSaleState> states = new ArrayList<EventSaleState>(2);
        states.add(EventSaleState.Running);
        states.add(EventSaleState.Scheduled);

        // A null is added per state before any response arrives, so the callbacks can set by
        // index; set on an empty list would throw.
        mSaleList = new ArrayList<List<EventSale>>(2);

        mSyncedRequestManager = new CDiscountSyncedRequestManager(getSpiceManager());
        List<SyncedRequestTask> syncedRequestTaskList = new ArrayList<SyncedRequestTask>(2);
        for (final EventSaleState state : states) {

            // set dummy value
            mSaleList.add(null);

            GetEventSalesSpiceRequest request = new GetEventSalesSpiceRequest(state);
            // cached for 30 minutes
            syncedRequestTaskList.add(new SyncedRequestTask(request, request.getCacheKey(), Long.valueOf(1800000L),
                    new CDiscountRequestListener<GetEventSalesResponse>() {
                        @Override
                        public void onRequestSuccess(GetEventSalesResponse getEventSalesResponse) {
                            // The index assumes getValue() is 1 or 2 for these states, otherwise
                            // set throws. executeNextTask returning false means no task is left,
                            // so only the final success shows the data.
                            mSaleList.set(state.getValue()-1, getEventSalesResponse.getEventSaleList());
                            // if there is not more task to process in mSyncedRequestManager
                            if (!mSyncedRequestManager.executeNextTask()) {
                                // notifying we are done
                                mGetEventSalesDone = true;
                                // now we can safely display data since both requests have succeeded
                                showEventSales();
                            }
                        }
                    }));
        }
        // pass the synchronized request task list to the request manager
        mSyncedRequestManager.setSyncedRequestTaskList(syncedRequestTaskList.listIterator());
        // start executing the task chain
        mSyncedRequestManager.executeNextTask();
    }

    /**
     * Set up and display event sale items.
     */
    private void showEventSales() {
        // The activity check keeps a late callback from building views after the fragment has been
        // detached.
        if (mGetEventSalesDone && getActivity() != null) {
            // Running sales come first, then scheduled ones; a null slot is skipped, so one empty
            // state still shows the other.
            ArrayList<EventSale> eventSales = new ArrayList<EventSale>(2);

            final List<EventSale> runningEventSales = mSaleList.get(EventSaleState.Running.getValue() - 1);
            if (runningEventSales != null) {
                eventSales.addAll(runningEventSales);
            }

            final List<EventSale> scheduledEventSales = mSaleList.get(EventSaleState.Scheduled.getValue() - 1);
            if (scheduledEventSales != null) {
                eventSales.addAll(scheduledEventSales);
            }

            // hide progress view and show the grid view for the list of event sale items
            mVwProgress.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);

            // A new view from onCreateView has no header, so the header is added once per grid and
            // not again on each refresh.
            if (mGridView.getHeaderViewsCount() == 0) {
                View mVwHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_deals_home, mGridView, false);
                mGridView.addHeaderView(mVwHeader);
            }

            // The first load for this view creates the adapter and the listeners; later loads only
            // swap the data and notify the grid.
            if (mAdapter == null) {
                mAdapter = new EventSaleAdapter(getActivity(), eventSales);
                mGridView.setAdapter(mAdapter);
                mGridView.setOnItemClickListener(this);
                mGridView.setOnScrollListener(this);
            } else {
                mAdapter.setData(eventSales);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host must be a CDiscountHomeActivity, or this cast throws.
        EventSale sale = (EventSale) parent.getItemAtPosition(position);
        ((CDiscountHomeActivity)getActivity()).handleEventSaleClick(sale);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The countdown is stopped while the user drags or flings and started again once scrolling
        // settles.
        if (scrollState == SCROLL_STATE_IDLE) {
            mAdapter.startCountDown();
        } else if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            mAdapter.stopCountDown();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Shows the data already held, with no new request; it does nothing until the current chain
     * has finished.
     */
    @Override
    public void refreshUI() {
        showEventSales();
    }
}
