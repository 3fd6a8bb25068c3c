/*
 * Shows one screen of the account area, chosen from intent extras, inside the ad-banner base
 * activity. initActivity, called by the base during onCreate, sets the banner page id and title,
 * then checks the extras in a fixed order. A mail id plus type opens mail detail; otherwise a menu
 * node index fires a cookie request and builds that node's fragment once it completes, whether it
 * succeeded or failed; otherwise a URL opens a web view; otherwise an order id opens order detail.
 * The first screen is never put on the back stack, while the public navigateToWebView adds to it.
 * logOut clears the customer and goes up to the parent activity.
 */
package cdiscount.mobile.activity.account;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.Menu;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountSmartAdActivity;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.fragment.myspace.MailDetailFragment;
import cdiscount.mobile.fragment.myspace.MyAddressesWebViewFragment;
import cdiscount.mobile.fragment.myspace.OrderDetailFragment;
import cdiscount.mobile.fragment.myspace.WebViewFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.EMailMobile;
import cdiscount.mobile.models.UserAccountSubMenuItems;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Cookie.GetCookieSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;

import retrofit.client.Response;

public class MySpaceActivity extends CDiscountSmartAdActivity {

    /**
     * Intent extra keys read by initActivity. The mail id is read as a long, the node and parcel
     * indexes as ints, the parcel-display flag as a boolean, and the rest as strings, so callers
     * must put values of these types.
     */
    public static final String EXTRA_MY_SPACE_NODE_INDEX = "mySpaceNode";
    public static final String EXTRA_URL = "ExtraUrl";
    public static final String EXTRA_MAIL_ID = "MailID";
    public static final String EXTRA_MAIL_TYPE = "MailType";
    public static final String EXTRA_ORDER_ID = "ExtraOrderId";
    public static final String EXTRA_NEED_PARCEL_DISPLAY = "ExtraNeedParcelDisplay";
    public static final String EXTRA_PARCEL_INDEX = "ExtraParcelIndex";
    private static final String TAG = MySpaceActivity.class.getSimpleName();

    /**
     * The fragment last shown through the node, web view or order paths. navigateToMail does not
     * update it.
     */
    private CDiscountBaseFragment mCurrentFragment = null;

    @Override
    protected void initActivity() {
        setPageIdBanner(ConfigHelper.getLibrarySmartAdServerParam("smart_ad_my_space"));
        setActionBarTitle(R.string.menu_account);
        // A value of -1 marks an absent mail id or node index. A mail needs both its id and its
        // type, so an id without a type falls through to the node index check.
        long idMail = getIntent().getLongExtra(EXTRA_MAIL_ID, -1);
        String extraMailType = getIntent().getStringExtra(EXTRA_MAIL_TYPE);
        int nodeIndex = getIntent().getIntExtra(EXTRA_MY_SPACE_NODE_INDEX, -1);
        String urlToLoad = getIntent().getStringExtra(EXTRA_URL);
        String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // The parcel index defaults to 0 when absent, and it is only used on the order path.
        int parcelIndex = getIntent().getIntExtra(EXTRA_PARCEL_INDEX, 0);
        if (idMail != -1 && extraMailType != null) {
            EMailMobile mail = new EMailMobile();
            mail.setType(extraMailType);
            mail.setMailId(idMail);
            navigateToMail(mail, false);
        } else if (nodeIndex != -1) {

            GetCookieSpiceRequest getCookieSpiceRequest = new GetCookieSpiceRequest();
            // Both callbacks load the same fragment. The cookie call therefore only delays the
            // screen until the request ends, and a failed request still shows the node.
            getSpiceManager().execute(getCookieSpiceRequest, new CDiscountRequestListener<Response>() {

                @Override
                public void onRequestSuccess(Response response) {
                    super.onRequestSuccess(response);
                    // TODO remove try cath
                    try {
                        // Any exception from looking up or instantiating the node's fragment is
                        // logged, and no fragment is set, so the container stays empty.
                        mCurrentFragment = getFragment(nodeIndex);
                        setFragment(getCurrentFragment());
                    } catch (Exception e) {
                        Log.e(TAG, "Could not load fragment at given index " + nodeIndex);
                    }
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    super.onRequestFailure(spiceException);
                    // TODO remove try cath
                    try {
                        mCurrentFragment = getFragment(nodeIndex);
                        setFragment(getCurrentFragment());
                    } catch (Exception e) {
                        Log.e(TAG, "Could not load fragment at given index " + nodeIndex);
                    }
                }
                
            });
        } else if (urlToLoad != null) {
            navigateToWebView(null, urlToLoad, false);
        } else if (orderId != null) {
            boolean needParcelDisplay = getIntent().getBooleanExtra(EXTRA_NEED_PARCEL_DISPLAY, false);
            navigateToOrder(orderId, parcelIndex, needParcelDisplay, false);
        }
    }

    @Override
    public int getHomeSection() {
        return MenuElement.Account.getIndex();
    }

    private CDiscountBaseFragment getCurrentFragment() {
        return this.mCurrentFragment;
    }

    /**
     * MyAddresses is built through its factory with a localized title. Every other item is
     * instantiated reflectively from its class, so that class needs an accessible no-argument
     * constructor, or IllegalAccessException or InstantiationException is thrown.
     */
    private CDiscountBaseFragment getFragment(int index) throws IllegalAccessException, InstantiationException {
        UserAccountSubMenuItems item = UserAccountSubMenuItems.getFromIndex(index);

        if (item == UserAccountSubMenuItems.MyAddresses) {
            return MyAddressesWebViewFragment.newInstance(getString(R.string.user_account_sub_menu_my_addresses));
        } else {
            Class fragmentClass = item.getFragmentClass();
            return (CDiscountBaseFragment) fragmentClass.newInstance();
        }

    }

    /**
     * This public entry adds the page to the back stack, so Back returns to the previous account
     * screen instead of leaving the activity.
     */
    public void navigateToWebView(String title, String url) {
        navigateToWebView(title, url, true);
    }

    private void navigateToWebView(String title, String url, boolean addToBackStack) {
        mCurrentFragment = WebViewFragment.newInstance(title, url);
        setFragment(mCurrentFragment, addToBackStack, WebViewFragment.TAG);
    }

    public void navigateToMail(EMailMobile mail, boolean addToBackStack) {
        setFragment(MailDetailFragment.newInstance(mail), addToBackStack, MailDetailFragment.TAG);
    }

    private void navigateToOrder(String orderId, int parcelIndex, boolean needParcelDisplay, boolean addToBackStack) {
        mCurrentFragment = OrderDetailFragment.newInstance(orderId, parcelIndex, needParcelDisplay);
        setFragment(mCurrentFragment, addToBackStack, OrderDetailFragment.TAG);
    }

    public void logOut() {
        CDiscountUtils.logOutCustomer(this);
        // The parent activity's intent carries this activity's section index in "extraSection".
        // FLAG_ACTIVITY_CLEAR_TOP makes navigateUpTo reuse an existing parent instance and drop
        // the activities above it.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.putExtra("extraSection", this.getHomeSection());
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NavUtils.navigateUpTo(this, upIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflateGlobalMenu(menu);
        // Returning true makes the inflated global menu visible.
        return true;
    }
}
