/*
 * Lists the customer's vouchers, with a header above the list and a footer that holds the logout
 * control and the empty-state text. onCreateView inflates the three views and onActivityCreated
 * attaches the header and footer to the list. Each onResume then requests the voucher list through
 * CustomerHelper with a one-minute cache, sets a new adapter when a list arrives, and switches the
 * header and the empty text by whether the list is empty. The class also supplies Omniture data
 * for the coupons page and forwards logout taps to the hosting MySpaceActivity.
 */
package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.adapter.VoucherAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.Vouchers.Response.GetCustomerVoucherListResponse;
import cdiscount.mobile.models.Shared.Voucher;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.Vouchers.GetCustomerVoucherListSpiceRequest;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;

import com.octo.android.robospice.persistence.DurationInMillis;

import java.util.List;
import java.util.Map;

@Omniture(pageID="MyVouchers")
public class VouchersListFragment extends CDiscountBaseListFragment implements LogOutView.OnLogOutClickedListener, IOmnitureDataHandler {

    /**
     * Header and footer are created in onCreateView and attached in onActivityCreated, so that
     * order is required; the header's visibility then changes after each load.
     */
    private LogOutView mLogOutView;
    private View mVwHeader;
    private View mVwFooter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_space_vouchers_list, null);
        mVwHeader = inflater.inflate(R.layout.view_header_voucher_list, null);
        mVwFooter = inflater.inflate(R.layout.view_my_space_footer, null);
        mLogOutView = (LogOutView) mVwFooter.findViewById(R.id.logout);
        // The inherited empty-text view comes from the footer, so the empty message appears inside
        // the list footer below the header area instead of replacing the list.
        mTvEmpty = (TextView) mVwFooter.findViewById(android.R.id.empty);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLogOutView.setOnLogOutClickedListener(this);

        // Header and footer are added here, before loadVouchers in onResume sets any adapter; on
        // older Android versions ListView requires header views to be added before the adapter.
        getListView().addHeaderView(mVwHeader);
        getListView().addFooterView(mVwFooter);
        getListView().setDividerHeight(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current, and the cache duration passed in
        // loadVouchers lets repeated resumes within a minute reuse the stored response.
        loadVouchers();

        //Google Analytics
        GoogleAnalyticsUtils.sendGAMyVouchersDisplay();

        //Acengage
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    private void loadVouchers(){
        // Cached for one minute
        GetCustomerVoucherListSpiceRequest request = new GetCustomerVoucherListSpiceRequest(null);
        // DurationInMillis.ONE_MINUTE is in milliseconds: 60 000 ms = 1 minute.
        CustomerHelper.getCustomerExtra(getActivity(), getSpiceManager(), request, request.getCacheKey(), DurationInMillis.ONE_MINUTE, new SyncedTaskListener<GetCustomerVoucherListResponse>() {
            @Override
            public void onSyncedTaskSuccess(GetCustomerVoucherListResponse getCustomerVoucherListResponse) {
                if(getCustomerVoucherListResponse != null){
                    List<Voucher> voucherList = getCustomerVoucherListResponse.getVoucherList();
                    // A null list keeps whatever adapter was set before, while a non-null list,
                    // even an empty one, replaces it.
                    if(voucherList != null){
                        VoucherAdapter voucherAdapter = new VoucherAdapter(getActivity(), voucherList);
                        setListAdapter(voucherAdapter);
                    }

                    // Display no vouchers state (empty text)
                    if(voucherList == null || voucherList.isEmpty()){
                        // An empty list and a null list both show the empty message and hide the
                        // header.
                        mTvEmpty.setVisibility(View.VISIBLE);
                        setEmptyText(R.string.my_vouchers_empty);
                        // The header is shown again if vouchers show up on a later load.
                        mVwHeader.setVisibility(View.GONE);
                    } else {
                        mTvEmpty.setVisibility(View.GONE);
                        mVwHeader.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A failed request changes nothing, so the previous list or an untouched screen stays
            // as it was.
            @Override
            public void onSyncedTaskFailed(Object errorObject) {

            }
        });
    }

    /**
     * The cast requires MySpaceActivity as the host; any other activity would throw a
     * ClassCastException on logout.
     */
    @Override
    public void onLogOutClicked() {
        ((MySpaceActivity)getActivity()).logOut();
    }

    @Override
    public Map<String, Object> getData() {
        // A new resolver is built on each call and marked for the coupons section, and its data
        // map is returned for the Omniture page.
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showMyCoupons();
        return aodr.getData();
    }
}
