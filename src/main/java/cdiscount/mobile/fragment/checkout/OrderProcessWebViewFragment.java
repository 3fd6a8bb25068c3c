/*
 * Shows a checkout web page in a WebView, loading it from a URL or an HTML string, and hands over
 * to the activity's full web view if no page finishes before a timeout. onCreate builds a purchase
 * record from the local shopping cart. onStart sets up the WebView, the JavaScript bridge and the
 * client, starts the load and arms the timer, which onStop cancels. The client catches the cdauth,
 * cdsuccess, cddeletebasket and cderror schemes and passes them to handleCDUrl, which resets the
 * cart or shows a message and redirects. After each finished page, injected script calls back into
 * the bridge, which tracks the purchase on the confirmation page and hides header parts on the
 * order form page.
 */
package cdiscount.mobile.fragment.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.checkout.CheckoutActivity;
import cdiscount.mobile.context.BasketNotificationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.fragment.basket.BasketFragment;
import cdiscount.mobile.helpers.AppsFlyerHelper;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.helpers.UrlSchemeHelper;
import cdiscount.mobile.models.Custom.LocalShoppingCart;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;

import com.ad4screen.sdk.analytics.Item;
import com.ad4screen.sdk.analytics.Purchase;

import java.util.ArrayList;

public class OrderProcessWebViewFragment extends CDiscountBaseFragment {

    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_URL = "EXTRA_URL";
    private static final String EXTRA_HTML = "EXTRA_HTML";
    static boolean RELOAD_PAIEMENT_FORM_WEBVIEW = false;
    /**
     * Compteur des chargements de la page de finalisation (plafonne a 4)
     */
    private static int mInitReloader = 0;
    /**
     * onStart picks the load source in this order: a non-null mUrl wins; otherwise mHtml is loaded
     * against the asset base if mHasLocalAssert is set, else against about:blank.
     */
    private String mUrl = null;
    private String mTitle = null;
    private String mHtml = null;
    private boolean mHasLocalAssert = false;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    //Le MAX_TIME_OUT permet de savoir au bont de combien de temps  il n'y a pas de reponse du server on doit passer par le web view (NATIVE Checkout)
    private int MAX_TIME_OUT = 7000;
    /**
     * Stays false until the order form page has finished loading; until then every finished page
     * cancels the fallback timer.
     */
    private boolean hasFinishedInitialization = false;
    /**
     * Built in the field initializer, so it takes the 7000 ms value MAX_TIME_OUT has at
     * construction; changing that field later has no effect. Ticks every 100 ms but only onFinish
     * acts.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(MAX_TIME_OUT, 100) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

            // The timer can fire after the fragment has left its activity, so the fallback is
            // skipped then. The cast requires the host activity to be a CheckoutActivity.
            if (getActivity() != null) {
                ((CheckoutActivity) getActivity()).navigateToWebView(mTitle, mUrl, mHtml);
            }
        }

    };

    private Purchase mPurchase;

    /**
     * Values go in the arguments bundle, which onCreate reads back, so they survive the fragment
     * being recreated by the system.
     */
    public static final OrderProcessWebViewFragment newInstance(String title, String url, String html) {
        OrderProcessWebViewFragment frag = new OrderProcessWebViewFragment();
        Bundle bundle = new Bundle(3);  // Only 3 elements
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_URL, url);
        bundle.putString(EXTRA_HTML, html);

        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any non-null arguments overwrite the fields, even with null, so values given through
        // setUrl or setHtmlContent before onCreate are replaced; they count only when set between
        // onCreate and onStart.
        if (getArguments() != null) {
            mTitle = getArguments().getString(EXTRA_TITLE);
            mUrl = getArguments().getString(EXTRA_URL);
            mHtml = getArguments().getString(EXTRA_HTML);
        }

        // The purchase is a snapshot of the cart taken once at creation; later cart changes are
        // not reflected in what is tracked.
        LocalShoppingCart localShoppingCart = ShoppingCartHelper.getLocalShoppingCart();
        localShoppingCart.getShoppingCartGuid();
        double totalPrice = localShoppingCart.getShoppingTotalOrderPrice();

        ArrayList<Item> arrayList = this.getA4SItemArray(localShoppingCart);
        Item[] items = new Item[arrayList.size()];
        // toArray fills the presized array and returns it, giving the varargs-style array the
        // Purchase constructor takes.
        items = arrayList.toArray(items);

        // Keyed on the cart GUID, with the currency from a string resource and the cart's total
        // order price.
        mPurchase = new Purchase(localShoppingCart.getShoppingCartGuid(),
                getString(R.string.A4P_currency),
                totalPrice,
                items);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_orderprocess_webview_display, container, false);

        View mHomeAction;
        // The layout holds both a tablet and a phone header; one is hidden and the home button is
        // taken from the other.
        if (UIUtils.isTablet(getActivity())) {
            v.findViewById(R.id.orderprocess_webview_heade_smartphone).setVisibility(View.GONE);
            mHomeAction = v.findViewById(R.id.orderprocess_webview_header_tablet)
                    .findViewById(R.id.checkout_header_home);
        } else {
            v.findViewById(R.id.orderprocess_webview_header_tablet).setVisibility(View.GONE);
            mHomeAction = v.findViewById(R.id.orderprocess_webview_heade_smartphone)
                    .findViewById(R.id.checkout_header_home);
        }
        mHomeAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On tablet the activity is closed, returning to its caller; on phone the user is
                // sent to the basket instead.
                if (UIUtils.isTablet(getActivity())) {
                    getActivity().finish();
                } else {
                    BasketNotificationContext.getInstance().goToBasket();
                }
            }
        });

        mProgressBar = (ProgressBar) v.findViewById(R.id.fragment_webView_progressBar);
        mWebView = (WebView) v.findViewById(R.id.webview_display);
        return v;
    }

    @JavascriptInterface
    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();
        // The finalisation reload counter restarts each time the fragment becomes visible.
        mInitReloader = 0;
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // This static setter exists from API 12 only, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            CookieManager.setAcceptFileSchemeCookies(true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        // Flushes the cookie state so the web session sees accepted cookies.
        CookieSyncManager.getInstance().sync();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // The bridge is registered as GETDATA before any load, since the injected script in
        // onPageFinished calls window.GETDATA.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "GETDATA");
        setupWebViewClient();

        boolean willLoad = true;

        if (mUrl != null) {
            webSettings.setUseWideViewPort(true);
            mWebView.loadUrl(mUrl);
        }

        else if (mHasLocalAssert && mHtml != null) {
            webSettings.setUseWideViewPort(false);
            mWebView.loadDataWithBaseURL("file:///android_asset/", mHtml, "text/html", "utf-8", null);
        }

        else if (mHtml != null) {
            webSettings.setUseWideViewPort(false);
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            mWebView.loadDataWithBaseURL("about:blank", mHtml, "text/html", "utf-8", null);
        }else{
            willLoad=false;
        }


        // The fallback timer is armed only when something was loaded; with neither URL nor HTML
        // there is no fallback.
        if(willLoad)
            mCountDownTimer.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Ad4PushTags.sendView(this.getA4S(), "screen_order_process");
    }

    @Override
    public void onStop() {
        // Cancelled so the fallback navigation does not fire while the fragment is stopped.
        mCountDownTimer.cancel();
        super.onStop();
    }

    @JavascriptInterface
    private void setupWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            private int running = 0;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Schemes are matched anywhere in the URL with contains. Returning true consumes
                // the navigation; account and basket deep links go through UrlSchemeHelper, and
                // any other URL returns false so the WebView loads it itself.
                if (!url.contains("cdauth://")
                        && !url.contains("cdsuccess://")
                        && !url.contains("cddeletebasket://")
                        && !url.contains("cderror://")) {
                    if (url.contains("cdiscountphone://account") || url.contains("cdiscountphone://basket")) {
                        UrlSchemeHelper.redirectFromURLScheme(getActivity(), url);
                    } else {
                        return false;
                    }
                } else {
                    handleCDUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Loads started with loadUrl do not pass through shouldOverrideUrlLoading, so the
                // same schemes are caught here too; the load is stopped before handling.
                if (!url.contains("cdauth://")
                        && !url.contains("cdsuccess://")
                        && !url.contains("cddeletebasket://")
                        && !url.contains("cderror://")) {
                    this.running = Math.max(running, 1);
                    mProgressBar.setVisibility(View.VISIBLE);

                } else {
                    view.stopLoading();
                    handleCDUrl(url);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);

                if (!hasFinishedInitialization)
                    mCountDownTimer.cancel();

                // The counter rises only for a title containing "Finaliser" and stops at 4; a
                // fifth load leaves it at 4. mTitle must be non-null here.
                if (mTitle.contains("Finaliser") && mInitReloader < 4) {
                    mInitReloader++;

                }

                //Pour checker si la page est une page de commande complete
                mWebView.loadUrl("javascript:window.GETDATA.findIfCheckoutComplete(document.getElementsByTagName('html')[0].innerHTML);");

                //On regarde donc si l'url est la page qui consiste au fomulaire de paiement
                if (url.contains(ConfigHelper.getOrderPageUrl())) {
                    //Le listener hideHeader est notifié et permet donc d'Hider le header juste apres que la page soit charge
                    mWebView.loadUrl("javascript:window.GETDATA.hideHeader();");
                    // From here on, finished pages no longer cancel the fallback timer.
                    hasFinishedInitialization = true;
                }


            }

            public void handleCDUrl(String url) {
                // Checks run in this order: cddeletebasket, cdsuccess, cderror; a cdauth URL
                // matches none of them and is only consumed.
                if (url.contains("cddeletebasket")) {
                    // The progress dialog stays up until the reset reports either success or
                    // failure, both of which hide it.
                    showProgressDialog();
                    ShoppingCartHelper.resetShoppingCart(getSpiceManager(),
                            new SyncedTaskListener<GetShoppingCartResponse>() {

                                @Override
                                public void onSyncedTaskSuccess(GetShoppingCartResponse getShoppingCartResponse) {
                                    hideProgressDialog();
                                }

                                @Override
                                public void onSyncedTaskFailed(Object errorObject) {
                                    hideProgressDialog();
                                }
                            });
                } else if (url.contains("cdsuccess")) {
                    Toast.makeText(getActivity(), R.string.checkout_success, Toast.LENGTH_SHORT).show();
                    // Redirection vers la page du compte
                    if (UIUtils.isTablet(getActivity())) {
                        // On tablet, RESULT_OK with the show-account flag goes back to the
                        // activity that started checkout; on phone, the home activity opens on the
                        // account section with addBuyPoints set.
                        Intent data = new Intent();
                        data.putExtra(BasketFragment.INTENT_KEY_SHOW_ACCOUNT, true);
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    } else {
                        Intent i = new Intent(getActivity(), CDiscountHomeActivity.class);
                        i.putExtra("extraSection", MenuElement.Account.getIndex());
                        i.putExtra("addBuyPoints", true);
                        startActivity(i);
                    }

                } else if (url.contains("cderror")) {
                    boolean error = false;
                    // cderror|Error:{0} => {0} = ChargeText
                    String[] errorArray = url.split("\\|");
                    if (errorArray.length == 2) {
                        String[] messageContainer = errorArray[0].split(":");
                        // messageContainer[2] => ChargeText
                        if (messageContainer.length == 3) {
                            Toast.makeText(getActivity(), messageContainer[2], Toast.LENGTH_LONG).show();
                            error = true;

                        }

                    }

                    if (!error) {
                        Toast.makeText(getActivity(), R.string.checkout_fail, Toast.LENGTH_LONG).show();
                    }

                    // Redirection vers le panier
                    if (UIUtils.isTablet(getActivity())) {
                        getActivity().finish();
                    } else {
                        Intent i = new Intent(getActivity(), CDiscountHomeActivity.class);
                        i.putExtra("extraSection", MenuElement.Basket.getIndex());
                        startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * Takes effect only if called after onCreate and before onStart, since onCreate may overwrite
     * it and onStart reads it.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public void setHtmlContent(String html, boolean hasLocalAssert) {
        mHtml = html;
        mHasLocalAssert = hasLocalAssert;
    }

    /**
     * Leaves mHasLocalAssert as it was, so an earlier asset-base choice still applies.
     */
    public void setHtmlContent(String html) {
        mHtml = html;

    }

    /**
     * One item is built per cart line that has a product variant context and a product. The price
     * defaults to the line's total with taxes and is replaced by the sale price of the offer whose
     * id matches the line's offer id; if several offers match, the last one wins.
     */
    private ArrayList<Item> getA4SItemArray(LocalShoppingCart cart){
        // The article count serves only as the initial capacity; lines failing the null checks are
        // left out.
        ArrayList<Item> items = new ArrayList<Item>(cart.getArticleCount());
        for(ShoppingCartLineInput lineInput : cart.getLineItemList()){
            if(lineInput != null && lineInput.getProductVariantContext() != null && lineInput.getProduct() != null){
                double totalPrice = lineInput.getShoppingCartDetailResponse().get_totalpricewithtaxes();
                if(lineInput.getOfferId() != null
                        && lineInput.getProduct().getOffers() != null
                        && !lineInput.getProduct().getOffers().getItems().isEmpty()){
                    OfferItem currentOffer = null;
                    for(OfferItem offer : lineInput.getProduct().getOffers().getItems()){
                        if(offer.getOfferId() == lineInput.getOfferId()){
                            currentOffer = offer;
                            Price price = currentOffer.getPrice();
                            totalPrice = price.getSalePrice();
                        }
                    }
                }
                // Category is passed as an empty string; currency comes from the same string
                // resource as the purchase.
                items.add(new Item(lineInput.getProductId(),
                        lineInput.getProduct().getName(),
                        "",
                        getString(R.string.A4P_currency),
                        totalPrice,
                        lineInput.getQuantity()));
            }
        }
        return  items;
    }

    /**
     * The WebView calls bridge methods on a background thread, so each one posts its WebView work
     * with runOnUiThread and does nothing once the activity is gone or finishing.
     */
    private class MyJavaScriptInterface {


        @JavascriptInterface

        public void hideHeader() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "GETDATA");
                        // evaluateJavascript exists from KitKat; older versions run the same
                        // script through javascript: URLs.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            mWebView.loadUrl("javascript:document.getElementById('hLight').style.display = 'none';");
                            mWebView.loadUrl("javascript:document.getElementsByClassName('chgCompteFoot')[0].style.display = 'none' ;");
                        } else {
                            mWebView.evaluateJavascript("javascript:document.getElementById('hLight').style.display = 'none';", null);
                            mWebView.evaluateJavascript("javascript:document.getElementsByClassName('chgCompteFoot')[0].style.display = 'none' ;", null);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void showHTML(final String html) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        WebSettings settings = mWebView.getSettings();
                        // File access is turned off before loading the HTML, whose base URL points
                        // into the bundled css-fonts assets so relative style references resolve
                        // there.
                        settings.setAllowFileAccess(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            settings.setAllowFileAccessFromFileURLs(false);
                            settings.setAllowUniversalAccessFromFileURLs(false);
                        }
                        mWebView.loadDataWithBaseURL("file:///android_asset/css-fonts/style_form_payment.css", html, "text/html", "utf-8", null);
                    }
                });
            }
        }

        @JavascriptInterface
        public void findIfCheckoutComplete(String html) {
            Log.i("TEST CHECKOUT", html);
            // The marker is checked on every finished page, so tracking happens each time a
            // finished page contains it, sending the purchase built in onCreate to both tracking
            // calls.
            if (html.contains("OP_PConfirm")) {
                Log.i("TEST CHECKOUT", "SUCCESS");
                getA4S().trackPurchase(mPurchase);
                AppsFlyerHelper.trackPurchase(getApplicationContext(),
                        OrderProcessWebViewFragment.this.mPurchase);
            }
        }
    }
}
