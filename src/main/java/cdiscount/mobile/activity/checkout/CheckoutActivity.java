/*
 * Opens the order checkout as a web page. On creation it posts the local cart id, the customer
 * number and fixed flags to the order-init service, then scans the response's Set-Cookie headers
 * for a cookie domain. It copies the locally stored cookies into the WebView cookie store for that
 * domain, or for the page URL if none is found. Only then does it show a single order-process
 * WebView fragment on the order page URL. Cookie syncing runs only between onResume and onPause.
 */
package cdiscount.mobile.activity.checkout;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.fragment.checkout.OrderProcessWebViewFragment;
import cdiscount.mobile.fragment.myspace.WebViewFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.OrderProcess.OrderInitProcessPageFormatSpiceRequest;
import cdiscount.mobile.utils.ITCookieStore;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.omniture.OmnitureUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Checkout activity class
 *
 */
public class CheckoutActivity extends CDiscountNoActionBarBaseActivity {

    private static final String TAG = CheckoutActivity.class.getSimpleName();

    /**
     * Form field names sent to the order-init service; their values are filled in by
     * startOrderProcess.
     */
    private static final String KEY_SHOPPING_CART_ID = "ShoppingCartId";
    private static final String KEY_CUSTOMER_GUID = "CustomerGuid";
    private static final String KEY_IS_AUTHENTICATED = "IsAuthenticated";
    private static final String KEY_APPVERSION = "AppVersion";
    private static final String KEY_DISPLAYHEADER = "DisplayOrderHeader";

    /**
     * Null until the first navigateToWebView call; afterwards it blocks any second fragment from
     * being added.
     */
    private CDiscountBaseFragment mCurrentFragment = null;

    /*******************************/
    /** Activity CallBack Methods **/
    /*******************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        startOrderProcess();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the periodic cookie sync while the activity is in the foreground; onPause stops
        // it.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        // Sync is stopped before super.onPause so no sync runs while the activity is paused.
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    private void startOrderProcess() {
        final String customerNumber = PreferenceHelper.getCustomerNumber();
        final String shoppingCart = ShoppingCartHelper.getLocalShoppingCartGuid();
        final String orderServer = ConfigHelper.getOrderBaseUrl();
        final String orderPage = ConfigHelper.getOrderPageUrl();
        // The same URL serves as the WebView address and as the fallback cookie domain when no
        // Domain attribute is found.
        final String url = OmnitureUtils.updateUrlForOmniture(orderServer + orderPage);

        Map<String, String> data = new HashMap<>();
        data.put(KEY_SHOPPING_CART_ID, shoppingCart);
        data.put(KEY_CUSTOMER_GUID, customerNumber);
        // All values are sent as strings, booleans included.
        data.put(KEY_IS_AUTHENTICATED, "True");
        data.put(KEY_APPVERSION, "2.0.1");
        data.put(KEY_DISPLAYHEADER, "False");
        OrderInitProcessPageFormatSpiceRequest request = new OrderInitProcessPageFormatSpiceRequest(ConfigHelper.getCdiscountConfig().getServerUrls().getOrderInitUrl(), data);
        // Only the success callback is overridden here, so a failed init request never opens the
        // web view.
        getSpiceManager().execute(request, new CDiscountRequestListener<Response>() {
            @Override
            public void onRequestSuccess(Response orderInitProcessPageFormatResponse) {
                super.onRequestSuccess(orderInitProcessPageFormatResponse);
                // Starts as the full page URL and is replaced only by the first Domain attribute
                // found.
                String domainUrl = url;
                boolean isDomainRetrieved = false;
                for (Header header : orderInitProcessPageFormatResponse.getHeaders()) {
                    if (header.getName().equalsIgnoreCase("set-cookie")) {
                        // The first field is the cookie's own name=value pair, so attributes are
                        // scanned from index 1; e.g. "id=1; Path=/; Domain=.host" yields fields[2]
                        // " Domain=.host", trimmed and split into "Domain" and ".host".
                        String[] fields = header.getValue().split(";");
                        for (int j = 1; j < fields.length; j++) {
                            // Skips value-less attributes such as "Secure" or "HttpOnly", which
                            // have no '=' to split on.
                            if (fields[j].indexOf('=') > 0) {
                                String[] f = fields[j].trim().split("=");
                                if ("domain".equalsIgnoreCase(f[0])) {
                                    domainUrl = f[1];
                                    Log.i(TAG, "COOKIE DOMAIN : " + domainUrl);
                                    isDomainRetrieved = true;
                                    // This break leaves only the attribute loop; the check below
                                    // also stops the header loop, so the first Domain found wins.
                                    break;
                                }
                            }
                        }
                    }
                    if (isDomainRetrieved)
                        break;
                }

                // Cookies are copied before the fragment is created, so the page loads with them
                // already in the store.
                prepareCookies(domainUrl);
                navigateToWebView(getResources().getString(R.string.checkout_order_title), url, null);
            }
        });
    }

    /**
     * Only the first call creates and shows the fragment; later calls are ignored even with a
     * different URL or HTML.
     */
    public void navigateToWebView(String title, String url, String html) {
        if (mCurrentFragment == null) {
            mCurrentFragment = OrderProcessWebViewFragment.newInstance(title, url, html);
            setFragment(mCurrentFragment, false, WebViewFragment.TAG);
        }
    }

    /* ****************** *
     *  Internal helpers  *
     * ****************** */

    private void prepareCookies(String url) {
        // CookieSyncManager needs createInstance before getInstance; the first sync flushes any
        // pending cookie state.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        CookieManager cookieManager = CookieManager.getInstance();
        // Each stored entry is rebuilt as "key=value" and set on the given domain; nothing is set
        // when the store returns null.
        if (cookieManager != null && ITCookieStore.getCookieMap(this) != null) {
            for (Map.Entry<String, String> cookieEntry : ITCookieStore.getCookieMap(this).entrySet()) {
                String cookieFromPref = cookieEntry.getKey() + "=" + cookieEntry.getValue();
                Log.i(TAG, "Cookie : " + cookieEntry.getKey() + "domain : " + url);
                cookieManager.setCookie(url, cookieFromPref);
            }

            // A second sync pushes the newly set cookies to storage before the WebView requests
            // the page.
            CookieSyncManager.getInstance().sync();
        }
    }
}
