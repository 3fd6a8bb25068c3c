/*
 * Shows the add-address page in the inherited WebView by posting a hidden form to the URL instead
 * of loading it directly. newInstance packs the title, adjusted URL, hide-title flag and customer
 * GUID into the arguments, and onCreate reads the GUID back. loadContent updates the cookie store
 * and runs a cookie request through the spice manager. Only when that request succeeds does it
 * copy the stored cookies into the WebView for mUrl and load a form that submits itself, so the
 * POST carries both those cookies and the CustomerGuid field.
 */
package cdiscount.mobile.fragment.myspace;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cdiscount.mobile.R;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Cookie.GetCookieSpiceRequest;
import cdiscount.mobile.utils.ITCookieStore;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.OmnitureUtils;
import cdiscount.mobile.utils.omniture.resolvers.AccountOmnitureDataResolver;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * The annotation gives the analytics page ID, while getData below adds the page-specific values.
 */
@Omniture(pageID = "MyAddresses")
public class CreateAddressWebViewFragment extends WebViewFragment implements IOmnitureDataHandler {

    public static final String TAG = CreateAddressWebViewFragment.class.getName();

    private static final String EXTRA_CUSTOMER_GUID = "EXTRA_CUSTOMER_GUID";

    private String mCustomerGuid;

    /**
     * The caller's URL is passed through the analytics helper first, so the bundle holds the
     * adjusted URL rather than the raw one.
     */
    public static CreateAddressWebViewFragment newInstance(String title, String url, boolean isHideTitle, String customerGuid) {
        CreateAddressWebViewFragment frag = new CreateAddressWebViewFragment();
        String omnitureUrl = OmnitureUtils.updateUrlForOmniture(url);
        Bundle bundle = new Bundle(3);
        bundle.putString("EXTRA_TITLE", title);
        bundle.putString("EXTRA_URL", omnitureUrl);
        bundle.putBoolean("EXTRA_HIDE_TITLE", isHideTitle);
        bundle.putString(EXTRA_CUSTOMER_GUID, customerGuid);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mCustomerGuid stays null, and string concatenation in createWebForm
        // then writes the text "null" as the field value.
        if (getArguments() != null)
            mCustomerGuid = getArguments().getString(EXTRA_CUSTOMER_GUID);
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsUtils.sendGAAddAddressDisplay();
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    @Override
    protected void loadContent() {
        Map<String, String> cookies = new HashMap<>();
        // Reset cookies
        cookies.put("CookieMode", "");
        // The store is updated before the cookie request is built and executed.
        ITCookieStore.setCookieMap(cookies);
        GetCookieSpiceRequest getCookieSpiceRequest = new GetCookieSpiceRequest();
        // Only the success callback is overridden, so nothing is loaded when the request fails
        // beyond what the base listener does.
        getSpiceManager().execute(getCookieSpiceRequest, new CDiscountRequestListener<Response>() {
            @Override
            public void onRequestSuccess(Response getCookieResponse) {
                super.onRequestSuccess(getCookieResponse);
                // Cookies must be in place before loadData, because the page's script submits the
                // form as soon as it loads.
                prepareCookies();
                mWebview.loadData(createWebForm(), "text/html", "UTF-8");
            }
        });
    }

    /**
     * The inline script submits the first form at once, posting CustomerGuid and
     * IsAuthenticated=True to mUrl. The values are joined into the markup as plain strings.
     */
    private String createWebForm() {
        return "<html><head><title>" + getString(R.string.account_space_title) + "</title></head>" + "<body>" +
                "<form method=\"post\" action=\"" + mUrl + "\">" +
                "<input type=\"hidden\" name=\"CustomerGuid\" value=\"" + mCustomerGuid + "\"/>" +
                "<input type=\"hidden\" name=\"IsAuthenticated\" value=\"True\"/>" +
                "</form>" + "</body>" + "<script>document.forms[0].submit();</script>" + "</html>";
    }

    /**
     * Clears the WebView cookies and copies the stored cookies for mUrl into it.
     */
    private void prepareCookies() {
        // createInstance has to run before CookieSyncManager.getInstance. All WebView cookies are
        // removed and synced first, so afterwards only the cookies from the store remain.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null && ITCookieStore.getCookieMap(getActivity()) != null) {
            for (Map.Entry<String, String> cookieEntry : ITCookieStore.getCookieMap(getActivity()).entrySet()) {
                // Each entry becomes a "name=value" string; for example, key a with value 1 gives
                // "a=1", which is set against mUrl.
                String cookieFromPref = cookieEntry.getKey() + "=" + cookieEntry.getValue();
                Log.d(TAG, "Cookie : " + cookieEntry.getKey());
                cookieManager.setCookie(mUrl, cookieFromPref);
            }
            // A second sync flushes the newly set cookies.
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public Map<String, Object> getData() {
        AccountOmnitureDataResolver aodr = new AccountOmnitureDataResolver();
        aodr.showAddAddress();
        return aodr.getData();
    }

}
