/*
 * Shows a URL in an embedded WebView under a title bar, or hands URLs containing ".pdf" to an
 * external viewer. newInstance stores the arguments, onCreate reads them and onCreateView binds
 * the views. onActivityCreated then applies the title, configures the WebView and loads, so mUrl
 * must be set before that last step. A custom WebViewClient copies stored cookies into the
 * WebView's cookie manager for matching hosts when a user is logged in. It also sends some links
 * outside the WebView, injects scripts that hide page header, footer and an info block, and posts
 * a disconnection event when a login page is reached.
 */
package cdiscount.mobile.fragment.myspace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.activity.base.CDiscountSmartAdActivity;
import cdiscount.mobile.busevents.EventAccount;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.UrlSchemeHelper;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.utils.ITCookieStore;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * WebViewFragment - Display the webView
 */
public class WebViewFragment extends CDiscountBaseFragment {
    /**
     * Arguments of the fragment.
     */
    static final String EXTRA_TITLE = "EXTRA_TITLE";
    /**
     * These are the argument keys. EXTRA_USE_WEBVIEW_TITLE is read in onCreate but neither
     * newInstance writes it, so there it falls back to its default of true.
     */
    static final String EXTRA_URL = "EXTRA_URL";
    static final String EXTRA_HIDE_TITLE = "EXTRA_HIDE_TITLE";
    static final String EXTRA_USE_WEBVIEW_TITLE = "EXTRA_USE_WEBVIEW_TITLE";
    public static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * These script URLs hide the elements with ids head and footer through a $ function, so they
     * only take effect on pages that define $.
     */
    private static final String JAVASCRIPT_REMOVE_HEADER = "javascript:$('#head').hide()";
    private static final String JAVASCRIPT_REMOVE_FOOTER = "javascript:$('#footer').hide()";

    /**
     * The web view to display content
     */
    WebView mWebview;
    /**
     * The URL to display in the webview
     */
    String mUrl = null;
    /**
     * Title of the webview
     */
    private String mTitle = null;
    /**
     * The textview of the title view
     */
    private TextView mTvTitle;

    /**
     * Allows to change the title dynamically when page is ready
     */
    private boolean mUseWebViewTitle = true;

    /**
     * New instance
     */
    public static WebViewFragment newInstance(String title, String url) {
        // Delegates with hideTitle false, so the title bar stays visible.
        return newInstance(title, url, false);
    }

    public static WebViewFragment newInstance(String title, String url, boolean hideTitle) {
        WebViewFragment frag = new WebViewFragment();
        // The capacity of 3 matches the three entries put below.
        Bundle bundle = new Bundle(3);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_URL, url);
        bundle.putBoolean(EXTRA_HIDE_TITLE, hideTitle);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * On create
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(EXTRA_TITLE);
            mUrl = getArguments().getString(EXTRA_URL);
            // With the default of true, onPageFinished lets the loaded page's own title replace
            // the argument title whenever the page has a non-empty one.
            mUseWebViewTitle = getArguments().getBoolean(EXTRA_USE_WEBVIEW_TITLE, true);
        }
    }

    /**
     * On create view
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview_display, container, false);

        mTvTitle = (TextView) v.findViewById(R.id.webview_tv_title);
        mWebview = (WebView) v.findViewById(R.id.webview_display);
        return v;
    }

    /**
     * On activity created
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only this activity type exposes setPageIdBanner, hence the type check before the cast.
        if (getActivity() instanceof CDiscountSmartAdActivity) {
            ((CDiscountSmartAdActivity) getActivity()).setPageIdBanner("");
        }

        // A null or empty argument title leaves the layout text in place until onPageFinished
        // fills it from the page.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        boolean hideTitle = false;
        // getBoolean defaults to false, so a missing bundle or key keeps the title visible.
        if (getArguments() != null && getArguments().getBoolean(WebViewFragment.EXTRA_HIDE_TITLE, false)) {
            hideTitle = true;
        }

        if (hideTitle) {
            mTvTitle.setVisibility(View.GONE);
        }

        // Settings and the client with its cookie and hiding hooks must be installed before
        // loadUrl, or the first page load would run without them.
        initWebView();

        loadUrl();
    }

    /**
     * On resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen view on every resume, not only the first display.
        Ad4PushTags.sendView(getA4S(), "screen_account");
    }

    /**
     * Load the URL to display in the webview
     */
    private void loadUrl() {
        if (mUrl != null && mUrl.contains(".pdf")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            startActivity(browserIntent);
        } else {
            loadContent();
        }
    }

    /**
     * Init the webView
     */
    private void initWebView() {
        WebSettings webSettings = mWebview.getSettings();
        // JavaScript must be on for the header, footer and info-block hiding scripts below to run.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden, and only on
        // versions above Honeycomb.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The cache is used only while valid; expired content is fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Local file URLs get the single-column layout so their content fits the view width.
        if (mUrl != null && mUrl.contains("file:///")) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        mWebview.setWebViewClient(new WebViewClient() {

            /**
             * On page started
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Charger les cookies depuis l'ITStore.
                if (CDiscountApplicationContext.isUserLogged() && url.startsWith("http") && isCookieHost(url)) {
                    // Cookies are copied only for a logged user, an http or https URL and a host
                    // accepted by isCookieHost. Passing false keeps the cookies already in the
                    // manager.
                    loadCookiesFromITStore(getApplicationContext(), false, url);
                }

                super.onPageStarted(view, url, favicon);
                // The progress dialog shown here is hidden again in onPageFinished.
                showProgressDialog();
            }

            /**
             * should override url
             */
            @SuppressWarnings("PMD")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the navigation was handled here and must not
                // load in place; false lets it load.
                boolean ret = false;
                Log.d("TOTO", "Should override url : " + url);
                if (null != url && url.startsWith("http://") && this != null && WebViewFragment.this.getActivity() instanceof MySpaceActivity) {
                    ret = true;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (null != url && url.contains("cdiscount-hook")) {
                    ret = true;
                    UrlSchemeHelper.redirectFromURLScheme(WebViewFragment.this.getActivity(), url);
                }
                return ret;
            }

            /**
             * On page finished
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressDialog();

                // This callback can arrive after the fragment is detached; a null activity then
                // skips every view update below.
                if (getActivity() != null) {
                    if (StringUtils.isNullOrEmpty(mTitle)) {
                        mTvTitle.setText(view.getTitle());
                    }

                    // Hide page header footer
                    try {
                        // Only URLs containing the configured website URL get the hiding scripts.
                        // A NullPointerException from the config lookup is caught, so the title
                        // and login checks below still run.
                        if (url.contains(ConfigHelper.getWebviewUrl(ConfigUrl.CdiscountWebsite))) {
                            // evaluateJavascript exists only from KitKat, so older versions run
                            // the script by loading it as a javascript: URL.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                mWebview.loadUrl(JAVASCRIPT_REMOVE_HEADER);
                                mWebview.loadUrl(JAVASCRIPT_REMOVE_FOOTER);
                            } else {
                                mWebview.evaluateJavascript(JAVASCRIPT_REMOVE_HEADER, null);
                                mWebview.evaluateJavascript(JAVASCRIPT_REMOVE_FOOTER, null);
                            }
                        }
                    } catch (NullPointerException e) {
                        Log.e(TAG, "getWebviewURL raised a NullPointerException");
                    }

                    Log.d(TAG, url);

                    // This runs after the fallback above, so with mUseWebViewTitle true a
                    // non-empty page title replaces even an argument title.
                    if (!TextUtils.isEmpty(view.getTitle()) && mUseWebViewTitle) {
                        mTvTitle.setText(view.getTitle());
                    }

                    // Login page reached: the account is disconnected
                    if (url.contains("Login.html?#")) {
                        // The substring test matches the login page under any host or path prefix,
                        // and listeners on the app event bus react to the disconnection.
                        CDiscountApplication.getEventBus().post(new EventAccount(EventAccount.EventType.AccountDisconnected));
                    }
                }
            }

            /**
             * On load ressource
             */
            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d("TOTO", "Onloadresource url : " + url);
                //Hide header and footer
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // This runs for every resource the page requests, so the hiding repeats many
                    // times during one load. If the page has no header element, the script errors
                    // inside the page and nothing is hidden.
                    mWebview.loadUrl("javascript:" +
                            "(function() { " +
                            "document.getElementsByTagName('header')[0].style.display = 'none'; " +
                            "})()");

                    mWebview.loadUrl("javascript:" +
                            "(function() { " +
                            "document.getElementsByTagName('footer')[0].style.display = 'none'; " +
                            "})()");
                } else {

                    // Inside evaluateJavascript the leading "javascript:" parses as a JavaScript
                    // label, so the function still runs.
                    mWebview.evaluateJavascript("javascript:" +
                            "(function() { " +
                            "document.getElementsByTagName('header')[0].style.display = 'none'; " +
                            "})()", null);

                    mWebview.evaluateJavascript("javascript:" +
                            "(function() { " +
                            "document.getElementsByTagName('footer')[0].style.display = 'none'; " +
                            "})()", null);

                }
                //Hide Cookie informations
                hideCookieInfo();
            }
        });

    }

    /**
     * Load the content
     */
    void loadContent() {
        // A null URL loads nothing and leaves the WebView blank.
        if (mUrl != null) {
            mWebview.loadUrl(mUrl);
        }
    }

    /**
     * Hide the cookie informations
     */
    private void hideCookieInfo() {
        // Uses the same version split as onLoadResource. If no element has the id blocInfoTop, the
        // script fails in the page without effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebview.loadUrl("javascript:" +
                    "(function() { " +
                    "document.getElementById('blocInfoTop').style.display = 'none'; " +
                    "})()");
        } else {
            mWebview.evaluateJavascript("javascript:" +
                    "(function() { " +
                    "document.getElementById('blocInfoTop').style.display = 'none'; " +
                    "})()", null);
        }
    }

    /**
     * Change the url to display in the webview
     */
    public void setUrl(String url) {
        // onCreate reassigns mUrl from the arguments whenever a bundle is set, so a value set
        // before it is replaced. A value set after onActivityCreated shows only once loadContent
        // is called again.
        mUrl = url;
    }

    /**
     * Whether the host of the given url is the one of the displayed url or of the website
     */
    private boolean isCookieHost(String pUrl) {
        // Checks run in order: an empty host is rejected, then the host of mUrl is accepted
        // ignoring case, then the website host or any of its subdomains. For a site host
        // "shop.example.com", "m.shop.example.com" passes but "badshop.example.com" fails thanks
        // to the leading dot.
        String host = Uri.parse(pUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (mUrl != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
            return true;
        }
        try {
            String siteHost = Uri.parse(ConfigHelper.getWebviewUrl(ConfigUrl.CdiscountWebsite)).getHost();
            if (TextUtils.isEmpty(siteHost)) {
                return false;
            }
            String lowerHost = host.toLowerCase(Locale.US);
            String lowerSiteHost = siteHost.toLowerCase(Locale.US);
            return lowerHost.equals(lowerSiteHost) || lowerHost.endsWith("." + lowerSiteHost);
        } catch (NullPointerException e) {
            Log.e(TAG, "getWebviewURL raised a NullPointerException");
            return false;
        }
    }

    /**
     * Permet de charger les cookies de l'ITStore vers le CookieManager de la
     * webview
     *
     * @param pContext    : le Context.
     * @param pRazCookies : doit on supprimer tous les cookies du CookieManager avant
     *                    d'ajouter les cookies de l'ITStore.
     * @param pUrl        : l'url ou mettre les cookies.
     */
    @SuppressWarnings("unchecked")
    private void loadCookiesFromITStore(Context pContext,
                                        boolean pRazCookies, String pUrl) {
        // createInstance must run before CookieSyncManager.getInstance(), which throws if no
        // instance exists.
        CookieSyncManager.createInstance(pContext);
        if (pRazCookies) {
            // The only caller passes false, so existing cookies are kept and any with the same
            // name are overwritten.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        CookieManager cookieManager = CookieManager.getInstance();
        if (null != cookieManager) {
            // A null map skips both the copying and the final sync.
            if (null != ITCookieStore.getCookieMap(pContext)) {
                Iterator itCookieMap = ITCookieStore.getCookieMap(pContext)
                        .entrySet().iterator();
                while (itCookieMap.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry<String, String>) itCookieMap
                            .next();
                    // Each entry becomes a bare "name=value" string with no domain or path
                    // attribute, so the cookie manager attaches it to pUrl.
                    String cookiesFromPref = entry.getKey() + "="
                            + entry.getValue();
                    // Logs the cookie name and URL but not its value.
                    Log.d(TAG, "Cookie : " + entry.getKey() + " - for url"
                            + pUrl);
                    cookieManager.setCookie(pUrl, cookiesFromPref);
                }
                // Syncs once after all entries are set rather than once per cookie.
                CookieSyncManager.getInstance().sync();
            }
        }
    }
}
