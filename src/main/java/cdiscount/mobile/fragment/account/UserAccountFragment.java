package cdiscount.mobile.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.adapter.UserAccountAdapter;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.Order;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderListResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderResponse;
import cdiscount.mobile.models.UserAccountSubMenuItems;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.CustomerZone.GetOrderListSpiceRequest;
import cdiscount.mobile.network.Services.CustomerZone.GetOrderSpiceRequest;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;
import cdiscount.mobile.widget.ParcelSummary;

import java.util.Map;

/**
 * Account section of the phone home: the account menu for the login state (UserAccountAdapter),
 * with a connect button when no user is logged in, and the parcels of the last order plus the
 * log-out button when one is. Each entry opens MySpaceActivity on its node.
 */
@Omniture(pageID = "MySpace")
public class UserAccountFragment extends CDiscountBaseListFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        LogOutView.OnLogOutClickedListener, CDiscountHomeActivity.FragmentRefreshable, IOmnitureDataHandler {

    public static final String TAG = UserAccountFragment.class.getSimpleName();
    private static final String EXTRA_SUB_SECTION = "extraSubSection";

    private View mVwHeader;
    private Button mBtnConnect;
    private View mVwLastOrder;
    private ParcelSummary mParcelSummary;
    private LogOutView mLogOutView;

    /**
     * Opens the account section, then at once the account node given (a
     * {@link UserAccountSubMenuItems} index, for example MyOrders for the orders).
     */
    public static UserAccountFragment newInstance(Integer subSection) {
        UserAccountFragment fragment = new UserAccountFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt(EXTRA_SUB_SECTION, subSection);
        fragment.setArguments(bundle);
        return fragment;
    }

    // region Life cycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_account, container, false);

        // Inflated without a parent: they are attached to the list once it exists.
        mVwHeader = inflater.inflate(R.layout.view_user_account_header, null);
        mBtnConnect = (Button) mVwHeader.findViewById(R.id.user_account_btn_connect);
        mVwLastOrder = mVwHeader.findViewById(R.id.user_account_llt_last_order);
        mParcelSummary = (ParcelSummary) mVwHeader.findViewById(R.id.user_account_parcel_summary);
        mLogOutView = new LogOutView(getActivity());

        mBtnConnect.setOnClickListener(this);
        mParcelSummary.setFragment(this);
        mLogOutView.setOnLogOutClickedListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Header and footer go in before the adapter, which older ListView versions require.
        getListView().addHeaderView(mVwHeader, null, false);
        getListView().addFooterView(mLogOutView, null, false);
        getListView().setOnItemClickListener(this);

        // A sub-section asked by the caller opens once, when the section is first shown.
        if (savedInstanceState == null && getArguments() != null) {
            int subSection = getArguments().getInt(EXTRA_SUB_SECTION, -1);
            if (subSection > -1) {
                openNode(subSection);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user may have logged in or out on another screen.
        refreshUI();

        GoogleAnalyticsUtils.sendGAAccountHomeDisplay(CDiscountApplicationContext.isUserLogged());
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    /**
     * Rebuilds the menu, the header and the footer for the current login state.
     */
    @Override
    public void refreshUI() {
        boolean isConnected = CDiscountApplicationContext.isUserLogged();

        mBtnConnect.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        mVwLastOrder.setVisibility(View.GONE);
        mLogOutView.refreshUI();
        setListAdapter(new UserAccountAdapter(isConnected));

        if (isConnected) {
            loadLastOrder();
        }
    }

    // endregion

    // region Last order

    /**
     * Loads the order list (the same request and cache as the orders screen), then the details of
     * the first order, whose parcels are shown in the header.
     */
    private void loadLastOrder() {
        final GetOrderListSpiceRequest request = new GetOrderListSpiceRequest(0, 30);
        CustomerHelper.getCustomerExtra(getActivity(), getSpiceManager(), request, request.getCacheKey(), 5 * DateUtils.MINUTE_IN_MILLIS,
                new SyncedTaskListener<GetOrderListResponse>() {
                    @Override
                    public void onSyncedTaskSuccess(GetOrderListResponse getOrderListResponse) {
                        if (isAdded() && getOrderListResponse != null && getOrderListResponse.getOrderList() != null
                                && !getOrderListResponse.getOrderList().isEmpty()) {
                            loadOrder(getOrderListResponse.getOrderList().get(0));
                        }
                    }

                    @Override
                    public void onSyncedTaskFailed(Object errorObject) {
                        // The menu stays usable without the last order.
                    }
                });
    }

    private void loadOrder(Order order) {
        final GetOrderSpiceRequest request = new GetOrderSpiceRequest(order.get_OrderId());
        CustomerHelper.getCustomerExtra(getActivity(), getSpiceManager(), request, request.getCacheKey(), 10 * DateUtils.MINUTE_IN_MILLIS,
                new SyncedTaskListener<GetOrderResponse>() {
                    @Override
                    public void onSyncedTaskSuccess(GetOrderResponse getOrderResponse) {
                        // Shown only if the user is still logged in and the order has details.
                        if (isAdded() && CDiscountApplicationContext.isUserLogged() && getOrderResponse != null
                                && getOrderResponse.getOrder() != null && getOrderResponse.getOrder().get_Details() != null) {
                            mParcelSummary.setOrder(getOrderResponse.getOrder(), 0);
                            mVwLastOrder.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSyncedTaskFailed(Object errorObject) {
                        // The menu stays usable without the last order.
                    }
                });
    }

    /**
     * Opens the orders screen on the given order, showing the given parcel.
     */
    public void goToOrderDetail(Order order, int parcelIndex) {
        Intent intent = new Intent(getActivity(), MySpaceActivity.class);
        intent.putExtra(MySpaceActivity.EXTRA_ORDER_ID, order.get_OrderId());
        intent.putExtra(MySpaceActivity.EXTRA_PARCEL_INDEX, parcelIndex);
        intent.putExtra(MySpaceActivity.EXTRA_NEED_PARCEL_DISPLAY, true);
        startActivity(intent);
    }

    // endregion

    // region Clicks

    private void openNode(int nodeIndex) {
        Intent intent = new Intent(getActivity(), MySpaceActivity.class);
        intent.putExtra(MySpaceActivity.EXTRA_MY_SPACE_NODE_INDEX, nodeIndex);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row shifts the positions, so the item is read through the list.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof UserAccountSubMenuItems) {
            openNode(((UserAccountSubMenuItems) item).getIndex());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnConnect) {
            startActivity(new Intent(getActivity(), UserAuthenticationActivity.class));
        }
    }

    @Override
    public void onLogOutClicked() {
        if (getActivity() instanceof CDiscountHomeActivity) {
            ((CDiscountHomeActivity) getActivity()).logOut();
        }
    }

    // endregion

    @Override
    public Map<String, Object> getData() {
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showHome();
        return aodr.getData();
    }
}
