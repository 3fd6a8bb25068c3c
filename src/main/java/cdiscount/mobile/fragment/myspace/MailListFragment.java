package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.adapter.CustomerMailAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.EMailMobile;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetCustomerMailListResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.CustomerZone.GetCustomerMailListSpiceRequest;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;

import java.util.Map;

/**
 * Paged message list with an unread-count header and a logout footer. The next page loads as the
 * user scrolls near the end.
 */
@Omniture(pageID = "MyMessages")
public class MailListFragment extends CDiscountBaseListFragment implements
        AdapterView.OnItemClickListener, LogOutView.OnLogOutClickedListener, AbsListView.OnScrollListener,
        IOmnitureDataHandler {

    /**
     * Page size sent with every list request.
     */
    private static final Integer NUMBER_MESSAGE = 20;

    private View mVwHeader;
    private View mVwFooter;

    private TextView mTvCount;
    private LogOutView mLogOutView;

    private CustomerMailAdapter mCustomerMailAdapter;

    /**
     * The index of the next page to request, starting at 0. It is incremented when a request is
     * sent, not when it succeeds.
     */
    private int mCurrentPage = 0;
    private int mTotalPages;
    /**
     * Accumulates across all loaded pages and is never reset while the fragment lives.
     */
    private int notReadCount = 0;
    /**
     * Set before each request and cleared when a response is bound, so onScroll does not start a
     * second request for the same page.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_space_mail_list, null);

        mVwHeader = inflater.inflate(R.layout.view_header_mail_list, null);
        mTvCount = (TextView) mVwHeader.findViewById(R.id.mail_header_list_tv_count);

        mVwFooter = inflater.inflate(R.layout.view_my_space_footer, null);
        mLogOutView = (LogOutView) mVwFooter.findViewById(R.id.logout);
        // The empty text lives in the footer rather than in the list's own empty view, so it
        // appears below the header area.
        mTvEmpty = (TextView) mVwFooter.findViewById(android.R.id.empty);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLogOutView.setOnLogOutClickedListener(this);

        getListView().setFooterDividersEnabled(false);
        // The footer is added before any adapter is set; older ListView versions reject header or
        // footer views added after setAdapter.
        getListView().addFooterView(mVwFooter);

        mTvEmpty.setVisibility(View.GONE);
        if (getActivity() instanceof MySpaceActivity) {
            ((MySpaceActivity) getActivity()).setPageIdBanner("");
        }
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When an adapter already exists it is reattached instead of reloading from page 0.
        if (mAdapter != null) {
            setListAdapter(mAdapter);
            refreshHeader();
            getListView().setOnScrollListener(this);
        } else {
            loadMessages();
        }
        GoogleAnalyticsUtils.sendGAMyMessagesDisplay();
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    private void loadMessages() {
        // Page 0 is always requested. Later pages are requested only while mCurrentPage does not
        // exceed mTotalPages.
        if (mCurrentPage == 0 || mCurrentPage <= mTotalPages) {
            isLoading = true;

            GetCustomerMailListSpiceRequest request = new GetCustomerMailListSpiceRequest(
                    mCurrentPage, NUMBER_MESSAGE);
            SyncedTaskListener<GetCustomerMailListResponse> requestListener = new SyncedTaskListener<GetCustomerMailListResponse>() {

                @Override
                public void onSyncedTaskSuccess(
                        GetCustomerMailListResponse getCustomerMailListResponse) {
                    bindCustomerMailList(getCustomerMailListResponse);
                }

                @Override
                public void onSyncedTaskFailed(Object errorObject) {
                }
            };
            CustomerHelper.getCustomerExtra(getActivity(), getSpiceManager(),
                    request, null, -1L, requestListener);
            mCurrentPage++;
        }
    }

    private void bindCustomerMailList(
            GetCustomerMailListResponse getCustomerMailListResponse) {
        isLoading = false;

        if (getCustomerMailListResponse != null
                && getCustomerMailListResponse.getEMailMobileList() != null) {
            mTotalPages = (int) Math
                    .ceil(getCustomerMailListResponse
                            .getEMailListTotalCount() / NUMBER_MESSAGE.intValue());

            if (mCustomerMailAdapter == null) {
                mCustomerMailAdapter = new CustomerMailAdapter(getActivity(),
                        getCustomerMailListResponse.getEMailMobileList());

                // The header is added only once, before setListAdapter, for the same ordering
                // reason as the footer. It is not selectable.
                if (getListView().getHeaderViewsCount() == 0) {
                    getListView().addHeaderView(mVwHeader, null, false);
                }

                setListAdapter(mCustomerMailAdapter);
                setEmptyText(R.string.mail_list_empty);

                getListView().setOnScrollListener(this);

            } else {
                // Later pages are appended to the existing adapter rather than replacing its data.
                mCustomerMailAdapter.addData(getCustomerMailListResponse
                        .getEMailMobileList());
                mCustomerMailAdapter.notifyDataSetChanged();
            }

            // Any empty page, including a later one, shows the empty text and hides the header.
            if (getCustomerMailListResponse.getEMailMobileList().size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
                mVwHeader.setVisibility(View.GONE);
            } else {
                for (EMailMobile mail : getCustomerMailListResponse
                        .getEMailMobileList()) {
                    // Status "SENT" counts as unread; the comparison ignores case.
                    if (mail.getStatus().equalsIgnoreCase("SENT")) {
                        notReadCount++;
                    }
                }

                refreshHeader();
            }
        }
    }

    private void refreshHeader() {
        // A count of zero hides the badge instead of showing "0".
        if (notReadCount > 0) {
            mTvCount.setText(String.valueOf(notReadCount));
            mTvCount.setVisibility(View.VISIBLE);
        } else {
            mTvCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // getItemAtPosition on the ListView applies the header offset, so position 1 maps to the
        // first mail.
        EMailMobile mail = (EMailMobile) getListView().getItemAtPosition(position);
        ((MySpaceActivity) getActivity()).navigateToMail(mail, true);
    }

    @Override
    public void onLogOutClicked() {
        ((MySpaceActivity) getActivity()).logOut();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Loads when fewer than visibleItemCount + 2 rows remain from the first visible row. For
        // example, total 22, first 12, visible 9 gives 10 < 11, so a load starts. The totals
        // include the header and footer rows.
        if ((totalItemCount - firstVisibleItem) < (visibleItemCount + 2)
                && !isLoading) {
            loadMessages();
        }
    }

    @Override
    public Map<String, Object> getData() {
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showMyMessages();
        return aodr.getData();
    }

}
