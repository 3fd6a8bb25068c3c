package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.activity.checkout.CheckoutActivity;
import cdiscount.mobile.fragment.account.UserAccountFragment;
import cdiscount.mobile.fragment.basket.BasketEmptyFragment;
import cdiscount.mobile.fragment.basket.BasketFragment;
import cdiscount.mobile.fragment.catalog.product.ReturnAddProductFragment;
import cdiscount.mobile.fragment.myspace.WebViewFragment;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Add to basket, accessories and insurances, basket, checkout and help desk, through the app as it starts against
 * the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    /** Phone: a list cell's "Add" fills the badge and the server's cart, then the cross-sell page and the basket attach an accessory and an insurance to that line. */
    @Test
    public void phoneAddToBasketWithAccessoryAndInsurance() {
        open("cdiscountphone://productList?nodeID=111");
        TextView badge = AppHost.view(R.id.notif_count);
        assertNotEquals(View.VISIBLE, badge.getVisibility());

        AppHost.click(AppHost.view(R.id.product_btn_addtobasket));
        AppHost.until(() -> AppHost.fragment(ReturnAddProductFragment.class) != null);
        assertNotNull(AppHost.screen(), AppHost.fragment(ReturnAddProductFragment.class));
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        JsonNode line = serverCart().path("ShoppingCartGroupList").path(0);
        assertEquals("TVLED55NOIR", line.path("ProductId").asText());
        assertEquals(1, line.path("Quantity").asInt());

        // An accessory from the cross-sell page: the first accessory offered (the wall mount) joins the TV's line.
        AppHost.click(AppHost.view(R.id.listitem_product_associated_ib_addtobasket_associated));
        assertEquals(AppHost.top().getString(R.string.basket_add_accessory_only_success, "Support mural inclinable pour TV"),
                ShadowToast.getTextOfLatestToast());
        assertEquals("[SUPTVMURAL]", subLines(serverCart().path("ShoppingCartGroupList").path(0)));

        // An insurance from the basket's insurance row.
        AppHost.click(withText("Voir mon panier"));
        AppHost.until(() -> AppHost.view(R.id.listitem_basket_insurance_btn_add_basket) != null);
        AppHost.click(AppHost.view(R.id.listitem_basket_insurance_btn_add_basket));
        AppHost.until(() -> AppHost.screen().contains("soit 1,21€ par mois"));
        assertEquals(AppHost.top().getString(R.string.basket_add_accessory_only_success, "Extension de garantie 2 ans"),
                ShadowToast.getTextOfLatestToast());
        JsonNode cart = serverCart();
        assertEquals(1, cart.path("ShoppingCartGroupList").size());
        assertEquals("[SUPTVMURAL, ASSUR2ANS]", subLines(cart.path("ShoppingCartGroupList").path(0)));
        assertEquals(3, cart.path("ArticleCount").asInt());
        assertTrue(AppHost.screen(), AppHost.screen().contains("Mon panier contient 3 articles"));

        // The insurance row's quantity spinner at its first choice asks to remove the insurance from its line.
        ((Spinner) AppHost.view(R.id.listitem_basket_insurance_spinner_quantity)).setSelection(0);
        AppHost.settle();
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.until(() -> AppHost.screen().contains("Mon panier contient 2 articles"));
        assertEquals(AppHost.top().getString(R.string.basket_toast_product_removed, "Extension de garantie 2 ans"),
                ShadowToast.getTextOfLatestToast());
        assertEquals("[SUPTVMURAL]", subLines(serverCart().path("ShoppingCartGroupList").path(0)));
        assertNull(AppHost.screen(), AppHost.view(R.id.listitem_basket_insurance_spinner_quantity));
    }

    /** Phone: a size is asked for first; quantity 2 doubles the line, 11 is refused by the server, removing the line empties the basket, whose help button dials. */
    @Test
    public void phoneEditBasketThenCallHelp() {
        open("cdiscountphone://productDetail?productID=SMARTX12BLEU");
        AppHost.click(AppHost.view(R.id.product_btn_addtobasket));
        assertEquals(AppHost.top().getString(R.string.error_choose_size), ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverCart().path("ShoppingCartGroupList").size());

        Spinner size = AppHost.view(R.id.product_spinner_size);
        size.setSelection(size.getAdapter().getCount() - 1);
        AppHost.settle();
        AppHost.click(AppHost.view(R.id.product_btn_addtobasket));
        AppHost.until(() -> withText("Voir mon panier") != null);
        assertEquals(389.0, serverCart().path("ShoppingCartGroupList").path(0).path("UnitPriceWithTaxes").asDouble(), 0.001);
        AppHost.click(withText("Voir mon panier"));
        AppHost.until(() -> AppHost.view(R.id.listitem_product_spinner_quantity) != null);
        AppHost.settle(1000);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Quantité : | 1 | "));
        assertTrue(AppHost.screen(), AppHost.screen().contains("| 389€00 |"));

        Spinner quantity = AppHost.view(R.id.listitem_product_spinner_quantity);
        quantity.setSelection(1);
        AppHost.until(() -> AppHost.screen().contains("Mon panier contient 2 articles"));
        assertTrue(AppHost.screen(), AppHost.screen().contains("| 778€00 |"));
        assertEquals(778.0, serverCart().path("ShoppingCartGroupList").path(0).path("TotalPriceWithTaxes").asDouble(), 0.001);

        // Above the server's limit of 10 the line keeps its quantity and the limit shows as a toast.
        quantity = AppHost.view(R.id.listitem_product_spinner_quantity);
        quantity.setSelection(10);
        AppHost.settle(1000);
        assertTrue(ShadowToast.showedToast(AppHost.top().getString(R.string.basket_error_maxquantityreached, "SMARTX12BLEU")));
        assertEquals(2, serverCart().path("ShoppingCartGroupList").path(0).path("Quantity").asInt());
        assertEquals(1, ((Spinner) AppHost.view(R.id.listitem_product_spinner_quantity)).getSelectedItemPosition());

        AppHost.click(AppHost.view(R.id.listitem_product_btn_remove));
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.until(() -> AppHost.fragment(BasketEmptyFragment.class) != null);
        assertNotNull(AppHost.screen(), AppHost.fragment(BasketEmptyFragment.class));
        assertEquals(0, serverCart().path("ShoppingCartGroupList").size());
        assertNotEquals(View.VISIBLE, AppHost.view(R.id.notif_count).getVisibility());

        View help = AppHost.view(R.id.basket_btn_help);
        AppHost.click(help.isShown() ? help : AppHost.view(R.id.imgButtonHelp));
        Intent dial = AppHost.otherIntents().get(AppHost.otherIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0100000000"), dial.getData());
    }

    /** Phone: a logged-out "proceed" asks to log in first; the basket follows, the order page lists it and its confirmation leads to the account. */
    @Test
    public void phoneCheckoutAfterLogin() {
        open("cdiscountphone://productDetail?productID=TVLED55NOIR");
        AppHost.click(AppHost.view(R.id.product_btn_addtobasket));
        AppHost.until(() -> withText("Voir mon panier") != null);
        AppHost.click(withText("Voir mon panier"));
        AppHost.until(() -> AppHost.view(R.id.header_basket_btn_proceedcheckout) != null);
        Activity screen = AppHost.click(AppHost.view(R.id.header_basket_btn_proceedcheckout));
        assertTrue(AppHost.screen(), screen instanceof UserAuthenticationActivity);

        AppHost.logIn("jean.martin@example.fr", "motdepasse1");
        AppHost.until(() -> AppHost.top() instanceof CheckoutActivity && AppHost.view(R.id.webview_display) != null);
        String page = playOrderPage();
        assertTrue(page, page.contains("Client : Jean Martin"));
        assertTrue(page, page.contains("Téléviseur LED 55 pouces 4K noir</td><td>x 1"));

        page = follow(page, "href=\"([^\"]*etape=confirmation)\"");
        assertTrue(page, page.contains("OP_PConfirm"));
        // The confirmation page has the app empty its cart (cddeletebasket), then leads back to it (cdsuccess).
        String orderedCart = PreferenceHelper.getCurrentCartGuid();
        follow(page, "url=(cddeletebasket://)");
        assertNotEquals(orderedCart, PreferenceHelper.getCurrentCartGuid());
        assertEquals(0, serverCart().path("ShoppingCartGroupList").size());
        follow(page, "href=\"(cdsuccess://[^\"]*)\"");
        AppHost.until(() -> AppHost.fragment(UserAccountFragment.class) != null);
        assertTrue(AppHost.screen(), AppHost.top() instanceof CDiscountHomeActivity);
        assertNotNull(AppHost.screen(), AppHost.fragment(UserAccountFragment.class));
        assertEquals(AppHost.top().getString(R.string.checkout_success), ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, AppHost.view(R.id.notif_count).getVisibility());
    }

    /** Tablet: the cross-sell page in its dialog, the basket with its header, checkout returning to the account. */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletAddThenCheckout() {
        tabletBasketWithTv();
        assertEquals("Mon panier contient 1 article", ((TextView) AppHost.view(R.id.header_basket_tv_totalarticlecount)).getText().toString());
        assertEquals("499€99", ((TextView) AppHost.view(R.id.header_basket_tv_totalamount)).getText().toString());

        AppHost.click(AppHost.view(R.id.header_basket_btn_proceedcheckout));
        AppHost.until(() -> AppHost.top() instanceof CheckoutActivity && AppHost.view(R.id.webview_display) != null);
        String page = playOrderPage();
        Activity checkout = AppHost.top();
        page = follow(page, "href=\"([^\"]*etape=confirmation)\"");
        follow(page, "url=(cddeletebasket://)");
        follow(page, "href=\"(cdsuccess://[^\"]*)\"");
        assertTrue(checkout.isFinishing());
        AppHost.returnResults();
        AppHost.until(() -> AppHost.fragment(WebViewFragment.class) != null);
        assertNotNull(AppHost.screen(), AppHost.fragment(WebViewFragment.class));
        assertEquals(AppHost.top().getString(R.string.checkout_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShoppingCartHelper.getLocalShoppingCart().getArticleCount());
    }

    /** Tablet, checkout error path: a cart emptied elsewhere gets the order page's cderror link, which shows its message and goes back to the basket. */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletCheckoutErrorReturnsToBasket() {
        tabletBasketWithTv();
        post("PushShoppingCartLineList", "{\"ShoppingCartInputMessage\":{\"ShoppingCartGuid\":\"" + PreferenceHelper.getCurrentCartGuid()
                + "\",\"ShoppingCartLineInputList\":[{\"ProductId\":\"TVLED55NOIR\",\"Quantity\":0}]}}");

        AppHost.click(AppHost.view(R.id.header_basket_btn_proceedcheckout));
        AppHost.until(() -> AppHost.top() instanceof CheckoutActivity && AppHost.view(R.id.webview_display) != null);
        Activity checkout = AppHost.top();
        follow(playOrderPage(), "href=\"(cderror://[^\"]*)\"");
        assertEquals("Votre panier est vide", ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.isFinishing());
        AppHost.returnResults();
        assertNotNull(AppHost.screen(), AppHost.fragment(BasketFragment.class));
    }

    // region helpers
    /** Starts the tablet on the TV's page, logs in, adds the TV and opens the basket from the cross-sell dialog. */
    private static void tabletBasketWithTv() {
        AppHost.prepare();
        AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cdiscountphone://productDetail?productID=TVLED55NOIR")));
        AppHost.until(() -> AppHost.view(R.id.login_bt_connect) != null && AppHost.view(R.id.product_btn_addtobasket_main) != null);
        AppHost.logIn("jean.martin@example.fr", "motdepasse1");

        AppHost.click(AppHost.view(R.id.product_btn_addtobasket_main));
        AppHost.until(() -> AppHost.view(R.id.btSeeBasket) != null);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Produit ajouté au panier"));
        assertEquals("1", ((TextView) AppHost.view(R.id.notif_count)).getText().toString());
        AppHost.click(AppHost.view(R.id.btSeeBasket));
        AppHost.until(() -> AppHost.fragment(BasketFragment.class) != null && AppHost.view(R.id.view_tablet_basket_header).isShown());
    }

    /** Starts the app on a deep link; on a phone, passes the first-launch login with "later". */
    private static void open(String link) {
        AppHost.prepare();
        AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        AppHost.until(() -> AppHost.view(R.id.login_bt_later) != null);
        AppHost.click(AppHost.view(R.id.login_bt_later));
        AppHost.until(() -> AppHost.view(R.id.product_btn_addtobasket) != null);
    }

    /** The shown view with this text on the top screen or its showing dialogs, or null. */
    private static View withText(String text) {
        View found = withText(AppHost.top().getWindow().getDecorView(), text);
        for (Fragment f : ((FragmentActivity) AppHost.top()).getSupportFragmentManager().getFragments()) {
            if (found == null && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                found = withText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
            }
        }
        return found;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Product ids of the accessory sub-lines of a server cart line, in order. */
    private static String subLines(JsonNode line) {
        StringBuilder ids = new StringBuilder();
        for (JsonNode sub : line.path("SubShoppingCartLineItemList").path(0).path("SubShoppingCartLineItemList")) {
            ids.append(ids.length() == 0 ? "" : ", ").append(sub.path("ProductId").asText());
        }
        return "[" + ids + "]";
    }

    /** The server's answer to GetShoppingCart for the cart the app holds now. */
    private static JsonNode serverCart() {
        return post("GetShoppingCart", "{\"ShoppingCartGuid\":\"" + PreferenceHelper.getCurrentCartGuid() + "\"}");
    }

    /** Posts a request to the server's cart service, as another device holding the same cart would. */
    private static JsonNode post(String operation, String request) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.getBaseUrl()
                    + "/api/v1.0/" + operation + ".svc/rest/" + operation).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new ObjectMapper().readTree(in);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Plays the browser for the checkout web view: the page it loaded, fetched with the cookies the app gave it. */
    private static String playOrderPage() {
        WebView web = AppHost.view(R.id.webview_display);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StubServer.getBaseUrl() + "/order/OrderProcess"));
        assertTrue(CookieManager.getInstance().getCookie(url), CookieManager.getInstance().getCookie(url).contains("SessionCommande="));
        return AppHost.browse(url);
    }

    /** Follows the page's link matching the pattern as the web view would: the app's client first, then the page. */
    private static String follow(String page, String link) {
        Matcher m = Pattern.compile(link).matcher(page);
        assertTrue(page, m.find());
        WebView web = AppHost.view(R.id.webview_display);
        if (shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1))) {
            AppHost.settle();
            return null;
        }
        return AppHost.browse(m.group(1));
    }
    // endregion
}
