/*
 * Shows the details of one customer order, picked from a spinner of the customer's recent orders.
 * Each resume fetches the order list through CustomerHelper.getCustomerExtra with a five-minute
 * cache and fills the spinner, preselecting the order whose id came in the arguments. Each new
 * spinner selection starts a detail request with a ten-minute cache, and initOrder fills the
 * header views and parcel summary from its result. mOrder holds the latest selection, so a detail
 * response that arrives after the user picked another order is dropped. The progress view stays
 * visible from loading until a detail is shown or a request fails.
 */
package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.adapter.CustomerOrderAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.Order;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.OrderDetails;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderListResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.CustomerZone.GetOrderListSpiceRequest;
import cdiscount.mobile.network.Services.CustomerZone.GetOrderSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.OrderUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;
import cdiscount.mobile.widget.ParcelSummary;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@Omniture(pageID = "Orders")
public class OrderDetailFragment extends CDiscountBaseFragment implements IOmnitureDataHandler,
        ParcelSummary.OnParcelChangedListener, LogOutView.OnLogOutClickedListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String EXTRA_ORDER_ID = "ExtraOrderId";
    public static final String EXTRA_PARCEL_INDEX = "ExtraParcelIndex";
    public static final String EXTRA_NEED_PARCEL_DISPLAY = "ExtraNeedParcelDisplay";

    private View mVwProgress;

    private View mVwOrderContainter;
    private Spinner mSpinnerOrder;
    private CustomerOrderAdapter mCustomerOrderAdapter;
    private ParcelSummary mParcelSummary;
    private TextView mTvOrderDate;
    private TextView mTvOrderId;
    private TextView mTvOrderSeller;
    private TextView mTvOrderTotal;
    private TextView mTvOrderStatus;
    private TextView mTvOrderVouchers;
    private TextView mTvOrderPayement;
    private TextView mTvOrderWaiting;
    private TextView mTvOrderWaitingAddress;
    private TextView mTvEmpty;

    /**
     * Summary order currently selected in the spinner; it is compared by reference to skip
     * reselections and to discard late detail responses.
     */
    private Order mOrder = null;
    private String mOrderId = null;
    /**
     * Index of the parcel to show first; it only survives the first detail load, because initOrder
     * resets it to 0 on later loads.
     */
    private int mParcelIndex = 0;
    private boolean mWithParcel = false;

    /**
     * Values travel in the arguments bundle rather than fields, so they are restored when the
     * system recreates the fragment.
     */
    public static OrderDetailFragment newInstance(String orderId, int parcelIndex, boolean withParcel) {
        final OrderDetailFragment frag = new OrderDetailFragment();

        final Bundle bundle = new Bundle(3);
        bundle.putString(EXTRA_ORDER_ID, orderId);
        bundle.putInt(EXTRA_PARCEL_INDEX, parcelIndex);
        bundle.putBoolean(EXTRA_NEED_PARCEL_DISPLAY, withParcel);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep null, 0 and false, so no order is preselected and the
        // first parcel is shown.
        if (getArguments() != null) {
            mOrderId = getArguments().getString(EXTRA_ORDER_ID);
            mParcelIndex = getArguments().getInt(EXTRA_PARCEL_INDEX);
            mWithParcel = getArguments().getBoolean(EXTRA_NEED_PARCEL_DISPLAY);
        }
        GoogleAnalyticsUtils.sendGAOrderDetailEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_space_order_list, container, false);

        mVwProgress = v.findViewById(R.id.progressContainer);

        mSpinnerOrder = (Spinner) v.findViewById(R.id.order_header_spinner);

        mVwOrderContainter = v.findViewById(R.id.order_header_llt_order);

        mTvOrderDate = (TextView) v.findViewById(R.id.order_header_tv_date);
        mTvOrderId = (TextView) v.findViewById(R.id.order_header_tv_order_id);
        mTvOrderSeller = (TextView) v.findViewById(R.id.order_header_tv_seller);
        mTvOrderTotal = (TextView) v.findViewById(R.id.order_header_tv_order_total);
        mTvOrderStatus = (TextView) v.findViewById(R.id.order_header_tv_status);
        mTvOrderVouchers = (TextView) v.findViewById(R.id.order_header_tv_vouchers);
        mTvOrderPayement = (TextView) v.findViewById(R.id.order_header_tv_payement);
        mTvOrderWaiting = (TextView) v.findViewById(R.id.order_header_tv_waiting);
        mTvOrderWaitingAddress = (TextView) v.findViewById(R.id.order_header_tv_waiting_address);
        mTvEmpty = (TextView) v.findViewById(android.R.id.empty);

        mParcelSummary = (ParcelSummary) v.findViewById(R.id.order_header_parcel_summary);
        // The logout view is only needed to register the listener, so it stays local.
        LogOutView mLogoutView = (LogOutView) v.findViewById(R.id.logout);

        mParcelSummary.setIsInDetail(true);
        mParcelSummary.setOnParcelChangedListener(this);

        // Both stay hidden until initOrder has a full order to show.
        mVwOrderContainter.setVisibility(View.GONE);
        mParcelSummary.setVisibility(View.GONE);

        mLogoutView.setOnLogOutClickedListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back; the cache can
        // answer within five minutes.
        loadOrders();
        Ad4PushTags.sendView(getA4S(), "screen_account");

    }

    private void loadOrders() {
        final GetOrderListSpiceRequest request = new GetOrderListSpiceRequest(0, 30);

        // 5 * MINUTE_IN_MILLIS is 300000 ms of cache lifetime for the order list.
        cdiscount.mobile.helpers.CustomerHelper.getCustomerExtra(getActivity(), getSpiceManager(), request, request.getCacheKey(), 5 * DateUtils.MINUTE_IN_MILLIS,
                new SyncedTaskListener<GetOrderListResponse>() {
                    @Override
                    public void onSyncedTaskSuccess(GetOrderListResponse getOrderListResponse) {
                        // A null response, a null list and an empty list are all treated as no
                        // orders: progress goes away, the empty text appears and the spinner gets
                        // no adapter.
                        if (getOrderListResponse == null || getOrderListResponse.getOrderList() == null || getOrderListResponse.getOrderList().isEmpty()) {
                            // Empty
                            mVwProgress.setVisibility(View.GONE);
                            mTvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            // Progress is left visible here; it is hidden once the detail of the
                            // selected order arrives.
                            mCustomerOrderAdapter = new CustomerOrderAdapter(getActivity(), getOrderListResponse.getOrderList());

                            initSpinner();
                        }
                    }

                    // On failure only the progress view is hidden, so neither the empty text nor
                    // the order container is shown.
                    @Override
                    public void onSyncedTaskFailed(Object errorObject) {
                        // Error ..
                        mVwProgress.setVisibility(View.GONE);
                    }
                });
    }

    private void initSpinner() {
        if (mCustomerOrderAdapter != null) {
            mSpinnerOrder.setAdapter(mCustomerOrderAdapter);

            // The loop counts the orders before the first case-insensitive id match; for ids a, B,
            // c and mOrderId "b" it stops at 1. With no match the index equals the count, and the
            // check below keeps the spinner's default selection.
            if (mOrderId != null) {
                int index = 0;

                for (Order order : mCustomerOrderAdapter.getOrders()) {
                    if (order.get_OrderId().equalsIgnoreCase(mOrderId)) {
                        break;
                    }

                    index++;
                }

                if (index < mCustomerOrderAdapter.getCount()) {
                    mSpinnerOrder.setSelection(index);
                }
            }

            // The listener is set after setSelection; Spinner reports its current selection to it
            // after layout, and that callback starts the first detail load.
            mSpinnerOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    final Order order = (Order) mSpinnerOrder.getItemAtPosition(position);



                    // Picking the same order object again does not refetch it.
                    if (order != mOrder) {
                        mOrder = order;

                        // The previous order's details are hidden while the new ones load.
                        mVwProgress.setVisibility(View.VISIBLE);
                        mVwOrderContainter.setVisibility(View.GONE);

                        final GetOrderSpiceRequest getOrderRequest = new GetOrderSpiceRequest(mOrder.get_OrderId());

                        // Detail responses are cached for ten minutes (600000 ms).
                        cdiscount.mobile.helpers.CustomerHelper.getCustomerExtra(getActivity(), getSpiceManager(), getOrderRequest, getOrderRequest.getCacheKey(), 10 * DateUtils.MINUTE_IN_MILLIS,
                                new SyncedTaskListener<GetOrderResponse>() {
                                    @Override
                                    public void onSyncedTaskSuccess(GetOrderResponse getOrderResponse) {
                                        // order is the value captured when this request started;
                                        // if the user has picked another order since, mOrder
                                        // differs and this response is ignored.
                                        if (order == mOrder) {
                                            initOrder(getOrderResponse.getOrder());
                                        }
                                    }

                                    @Override
                                    public void onSyncedTaskFailed(Object errorObject) {
                                        // Error ..
                                        mVwProgress.setVisibility(View.GONE);
                                    }
                                });
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Keep as is
                }
            });
        }
    }

    /**
     * Fills the header from the full order of a detail response; the order and its details must be
     * non-null.
     */
    private void initOrder(Order order) {
        final Order mOrderFull = order;
        final OrderDetails details = mOrderFull.get_Details();

        // The pattern comes from a string resource and uses the app's locale; capitalize
        // upper-cases only the first character of the formatted date.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.order_date_format), CDiscountUtils.getLocale());

        final String dateText = simpleDateFormat.format(mOrderFull.get_CreateDate());
        mTvOrderDate.setText(StringUtils.capitalize(dateText));

        mTvOrderId.setText(getString(R.string.order_detail_id, mOrderFull.get_ReceiptNumber()));

        // The seller line is always hidden on this screen.
        mTvOrderSeller.setVisibility(View.GONE);
        mTvOrderTotal.setText(CDiscountUtils.getSimplePrice(mOrderFull.get_Price()));

        // OrderUtils maps the order state to a string resource id, which is resolved and then
        // inserted into the status template.
        mTvOrderStatus.setText(getString(R.string.order_detail_status, getString(OrderUtils.getTranslatedState(mOrderFull))));
        mTvOrderVouchers.setText(getString(R.string.order_detail_vouchers_used, CDiscountUtils.getSimplePrice(details.get_PurchaseVoucher())));

        mTvOrderPayement.setText(getString(R.string.order_detail_paiement, details.get_PaymentMode()));

        // A null or empty parcel list hides the summary and leaves mParcelIndex untouched.
        if (details.get_ParcelList() == null || details.get_ParcelList().isEmpty()) {
            mParcelSummary.setVisibility(View.GONE);
        } else {
            // The requested parcel index is honoured once: with newInstance("x", 2, true) the
            // first detail shows parcel 2 and clears mWithParcel, so any later selection falls to
            // the else branch and shows parcel 0.
            if (mWithParcel) {
                mWithParcel = (mWithParcel ? false : true);
            } else {
                mParcelIndex = 0;
            }

            mParcelSummary.setOrder(mOrderFull, mParcelIndex);
            mParcelSummary.setVisibility(View.VISIBLE);
        }

        // The state is compared with "Waiting" ignoring case; only then are the waiting notice and
        // the shipping address shown.
        if (mOrderFull.get_State().equalsIgnoreCase("Waiting")) {
            mTvOrderWaiting.setVisibility(View.VISIBLE);
            mTvOrderWaitingAddress.setVisibility(View.VISIBLE);
            mTvOrderWaitingAddress.setText(mOrderFull.get_Details().get_ShippingAddress().toString());
        } else {
            mTvOrderWaiting.setVisibility(View.GONE);
            mTvOrderWaitingAddress.setVisibility(View.GONE);
        }

        // The last step swaps the progress view for the filled order container.
        mVwProgress.setVisibility(View.GONE);
        mVwOrderContainter.setVisibility(View.VISIBLE);
    }

    /**
     * Page data for analytics, marked as the orders section of the account.
     */
    @Override
    public Map<String, Object> getData() {
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showMyOrders();
        return aodr.getData();
    }

    @Override
    public void onParcelChanged() {

    }

    /**
     * Casts without a check, so the host activity must be a MySpaceActivity.
     */
    @Override
    public void onLogOutClicked() {
        ((MySpaceActivity)getActivity()).logOut();
    }
}
