/*
 * Shows the signed-in customer's saved addresses in a list, with an add-address button and a
 * logout view. onCreateView inflates the layout and puts the button in a list footer. Each
 * onResume then calls refresh, which rebuilds the adapter from the customer held in the
 * application context and wires both buttons to the host MySpaceActivity. refresh relies on the
 * view fields set in onCreateView, so it only works once the view exists. getData supplies the
 * page's analytics data for the MyAddresses page.
 */
package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.adapter.MyAddressesAdapter;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;

import java.util.List;
import java.util.Map;

@Omniture(pageID = "MyAddresses")
@Deprecated
public class MyAddressesFragment extends CDiscountBaseFragment implements IOmnitureDataHandler {

    private ListView mListView;

    private Button mBtnAddAddress;

    private View mProgressView;

    private View mTvEmpty;

    private LogOutView mLogOutView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_addresses, container, false);
        // The layout must provide this ListView; failing here with a clear message is better than
        // a NullPointerException later in refresh.
        mListView = (ListView) v.findViewById(R.id.list);
        if (mListView == null) {
            throw new IllegalStateException("ListView not found in layout !");
        }
        // Hide default divider
        mListView.setDividerHeight(0);
        // We add the "add address button"
        View footerView = inflater.inflate(R.layout.view_my_addresses_footer, null, false);
        // The add button sits in a footer, so it scrolls with the list and appears after the last
        // address.
        mBtnAddAddress = (Button) footerView.findViewById(R.id.address_btnAddAddress);
        // The footer is added here, before refresh sets any adapter; older Android versions only
        // accept footers added before setAdapter.
        mListView.addFooterView(footerView);

        // Get reference to views
        mProgressView = v.findViewById(R.id.progressContainer);
        mTvEmpty = v.findViewById(android.R.id.empty);
        TextView view = (TextView) v.findViewById(R.id.addresses_list_tv_title);
        // Starts hidden; refresh shows it only when the customer has no addresses.
        mTvEmpty.setVisibility(View.GONE);

        mLogOutView = (LogOutView) v.findViewById(R.id.address_logout);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner is cleared only when the host is MySpaceActivity.
        if (getActivity() instanceof MySpaceActivity) {
            ((MySpaceActivity) getActivity()).setPageIdBanner("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the create-address screen rebuilds the list
        // from the current customer data.
        refresh();

        // Send analytics
        GoogleAnalyticsUtils.sendGAMyAddressesDisplay();
        Ad4PushTags.sendView(getA4S(),"screen_account");
    }

    private void refresh() {
        Customer customer = CDiscountApplicationContext.getCurrentCustomer();
        // With no current customer nothing changes: the progress view stays visible and neither
        // button gets a listener.
        if (customer != null) {
            List<MediaCategory> mAddresses = customer.getMediaCategoryList();
            MyAddressesAdapter mAdapter = new MyAddressesAdapter(getActivity(), getSpiceManager(), mAddresses);
            // Generate the view
            mListView.setAdapter(mAdapter);

            // Set listener on add address button
            mBtnAddAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add an address
                    ((MySpaceActivity) getActivity()).setFragment(new CreateAddressFragment(), true, null);
                }
            });
            // An empty address list shows the empty view below the footer button; a non-empty list
            // leaves that view as it is.
            if (mAddresses.size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
            // Hidden only after the adapter is in place.
            mProgressView.setVisibility(View.GONE);

            mLogOutView.setOnLogOutClickedListener(new LogOutView.OnLogOutClickedListener() {
                @Override
                public void onLogOutClicked() {
                    // Logout
                    ((MySpaceActivity) getActivity()).logOut();
                }
            });
        }
    }


    @Override
    public Map<String, Object> getData() {
        // Each call builds a new resolver marked as the addresses page and returns its data map.
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showMyAddresses();
        return aodr.getData();
    }
}
