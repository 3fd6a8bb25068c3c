/*
 * Lists the current customer's notifications from the local database, with a footer holding the
 * logout button and an empty message. onCreateView inflates the footer and keeps its views, and
 * onActivityCreated adds the footer to the list once the list view exists. Each onResume, and each
 * refreshUI call from the host, hides the empty text, refreshes the logout view and reloads the
 * notifications. Loading marks every unread notification as read and saves it, so opening this
 * screen clears the unread state. The fragment itself receives logout clicks and passes them to
 * its host activity.
 */
package cdiscount.mobile.fragment.myspace;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.adapter.NotificationAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.helpers.CDiscountDatabaseHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Custom.CDiscountNotification;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;
import cdiscount.mobile.widget.LogOutView;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * @brief List of notifications and a logout button
 *
 */
@Omniture(pageID = "MyNotifications")
public class NotificationsListFragment extends CDiscountBaseListFragment implements LogOutView.OnLogOutClickedListener,
        IOmnitureDataHandler, CDiscountHomeActivity.FragmentRefreshable {

    public static String TAG = NotificationsListFragment.class.getSimpleName();

    // The logout view
    private LogOutView mLogOutView;
    /**
     * Footer holding the logout view and the empty text, kept until onActivityCreated can add it
     * to the list.
     */
    private View mVwFooter;

    public static Fragment newInstance() {
        return new NotificationsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_space_notifications_list, null);

        mVwFooter = inflater.inflate(R.layout.view_my_space_footer, null);

        mLogOutView = (LogOutView) mVwFooter.findViewById(R.id.logout);

        // The empty text lives in the footer, so it shows below the list rows.
        mTvEmpty = (TextView) mVwFooter.findViewById(android.R.id.empty);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLogOutView.setOnLogOutClickedListener(this);
        // Added here rather than in onCreateView because getListView only works after the
        // fragment's view has been created.
        getListView().addFooterView(mVwFooter);
        getListView().setFooterDividersEnabled(false);
        // Rows are split by a 1-pixel grey divider, with no divider above the footer.
        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.separator_grey)));
        getListView().setDividerHeight(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so notifications that arrived while away are shown and marked
        // read.
        refreshUI();

        // Send analytics
        GoogleAnalyticsUtils.sendGAMyNotificationsDisplay();
        Ad4PushTags.sendView(getA4S(),"screen_account");

    }

    private void loadNotifications(){
        try {
            // Notifications are selected by the customer ID stored in preferences.
            String customerID = PreferenceHelper.getCustomerID();
            CDiscountDatabaseHelper databaseHelper = CDiscountDatabaseHelper.getInstance(getApplicationContext());
            List<CDiscountNotification> notifications = databaseHelper.getAllNotificationsOfUser(customerID);

            // mark unread notifications as read and save them
            for (CDiscountNotification notification : notifications) {
                // Only unread notifications are written back, one database update each; ones
                // already read are left alone.
                if (!notification.isRead()) {
                    notification.setRead(true);
                    databaseHelper.createOrUpdateInDatabase(notification);
                }
            }

            NotificationAdapter adapter = new NotificationAdapter(getActivity(), notifications, this);
            setListAdapter(adapter);
            // The adapter is set even when the list is empty, so an earlier list is cleared before
            // the empty text appears.
            if (notifications.isEmpty()) {
                showEmptyText();
            }
        }catch (SQLException e){
            // On a database error the trace is printed and the previous adapter stays; the empty
            // text stays hidden because refreshUI hid it first.
            e.printStackTrace();
        }
    }

    @Override
    public void onLogOutClicked() {
        // Logout is passed to whichever of the two known host activities holds the fragment.
        if (getActivity() instanceof MySpaceActivity) {
            // Logout
            ((MySpaceActivity) getActivity()).logOut();
        }else if (getActivity() instanceof CDiscountHomeActivity) {
            // Logout
            ((CDiscountHomeActivity) getActivity()).logOut();
        }
    }

    @Override
    public Map<String, Object> getData() {
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        // Each call builds a new resolver marked as the notifications page.
        aodr.showMyNotifications();
        return aodr.getData();
    }

    /**
     * Makes the footer text visible and sets its empty-list message.
     */
    public void showEmptyText() {
        mTvEmpty.setVisibility(View.VISIBLE);
        setEmptyText(R.string.notifications_empty);
    }

    @Override
    public void refreshUI() {
        // Hidden first, so it reappears only if the reload finds no notifications.
        mTvEmpty.setVisibility(View.GONE);
        mLogOutView.refreshUI();
        loadNotifications();
    }
}
