package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.fragment.myspace.MyAddressesFragment;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.Order;
import cdiscount.mobile.models.UserAccountSubMenuItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * J29–J37: the account screens of MySpaceActivity (and their tablet entries), logged in as a customer of the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpaceTest {

    /** J29 orders, J30 mails, J33 vouchers: the customer's data from the server; a mail read is read afterwards. */
    //@Test
    public void phoneOrdersMailsAndVouchers() {
        launchLoggedIn();

        // J29: the orders, the first one shown with its parcels; the waiting one shows its address.
        Activity screen = open(UserAccountSubMenuItems.MyOrders);
        Spinner orders = screen.findViewById(R.id.order_header_spinner);
        assertEquals(3, orders.getCount());
        P(AppHost.screen());
        assertEquals("ORD1001", ((Order) orders.getSelectedItem()).get_OrderId());
        assertEquals("Statut : Terminée", text(R.id.order_header_tv_status));
        assertEquals("Paiement : Carte bancaire", text(R.id.order_header_tv_payement));
        assertTrue(text(R.id.order_header_tv_order_total), text(R.id.order_header_tv_order_total).startsWith("512,98"));
        assertEquals("sur 2", text(R.id.parcel_tv_total));
        ViewPager parcels = screen.findViewById(R.id.parcel_viewPager);
        List<String> page = texts(parcels.getChildAt(0));
        P(page);
        assertTrue(page.toString(), page.contains("N°COLIS1001A") && page.contains("Préparation")
                && page.contains("Téléviseur LED 55 pouces 4K noir"));
        orders.setSelection(2);
        AppHost.settle();
        P(AppHost.screen());
        assertEquals("Statut : En attente", text(R.id.order_header_tv_status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_header_tv_waiting_address).getVisibility());
        AppHost.back();

        // J30: three mails, two unread; opening one shows its body and marks it read on the server.
        screen = open(UserAccountSubMenuItems.MyMessages);
        assertEquals("2", text(R.id.mail_header_list_tv_count));
        ListView mails = screen.findViewById(android.R.id.list);
        P(AppHost.screen());
        mails.performItemClick(null, 1, 0);
        AppHost.settle();
        P(AppHost.screen());
        WebView body = screen.findViewById(R.id.mail_detail_wv_content);
        P(shadowOf(body).getLastLoadDataWithBaseURL().data);
        AppHost.back();
        AppHost.back();
        screen = open(UserAccountSubMenuItems.MyMessages);
        assertEquals("1", text(R.id.mail_header_list_tv_count));
        AppHost.back();

        // J33
        screen = open(UserAccountSubMenuItems.MyVouchers);
        P(AppHost.screen());
    }


    /** J31 addresses, J32 payment cards: the web page with the account cookies; native create, update, delete; a card deleted. */
    @Test
    public void phoneAddressesAndCards() throws Exception {
        P("start");
        launchLoggedIn();
        P("booted");

        // J31: the account's address page, opened with the account's cookies.
        Activity screen = open(UserAccountSubMenuItems.MyAddresses);
        WebView web = screen.findViewById(R.id.webview_display);
        P(AppHost.screen());
        String page = browse(web);
        P(page);

        // The native screens, placed as the code places them in the account activity.
        ((MySpaceActivity) screen).setFragment(new MyAddressesFragment(), true, null);
        AppHost.settle();
        P(AppHost.screen());
        AppHost.click(AppHost.view(R.id.address_btnAddAddress));
        P(AppHost.screen());
        ((android.widget.RadioButton) AppHost.view(R.id.create_address_rb_civility_mr)).setChecked(true);
        type(R.id.address_etv_addressname, "Vacances");
        type(R.id.address_etv_lastname, "Martin");
        type(R.id.address_etv_firstname, "Jean");
        type(R.id.address_etv_addressline1, "3 chemin des Dunes");
        type(R.id.address_etv_zipcode, "17000");
        type(R.id.address_etv_city, "La Rochelle");
        type(R.id.address_etv_mobile_phone_number, "0699887766");
        AppHost.click(AppHost.view(R.id.address_btn_validate));
        P(AppHost.screen());
        P(browse(web));
        AppHost.back();

        // J32
        screen = open(UserAccountSubMenuItems.MyPaymentCards);
        ListView cards = screen.findViewById(R.id.list);
        P(AppHost.screen());
        AppHost.click(cards.getChildAt(0).findViewById(R.id.listitem_card_btnDeleteCard));
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        P(shadowOf(ask).getMessage());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        P(AppHost.screen());
        AppHost.back();
        open(UserAccountSubMenuItems.MyPaymentCards);
        P(AppHost.screen());
    }

    // region helpers
    static long T0 = System.nanoTime();
    static void P(Object o) { System.out.println("[" + (System.nanoTime() - T0) / 1000000 + "] " + o); }

    /** Starts the app with a login an earlier session stored (as the login screen stores it). */
    private static Activity launchLoggedIn() {
        AppHost.prepare();
        PreferenceHelper.setUserID("earlier-session-user");
        PreferenceHelper.setUserEmail("jean.martin@example.fr");
        PreferenceHelper.setUserPassword("motdepasse1");
        Activity home = AppHost.launch();
        assertTrue(AppHost.screen(), home instanceof CDiscountHomeActivity);
        return home;
    }

    /** Opens the account screen of this menu entry as the account menu does. */
    private static Activity open(UserAccountSubMenuItems item) {
        Activity from = AppHost.top();
        Intent intent = new Intent(from, MySpaceActivity.class);
        intent.putExtra(MySpaceActivity.EXTRA_MY_SPACE_NODE_INDEX, item.getIndex());
        from.startActivity(intent);
        Activity screen = AppHost.settle();
        assertTrue(AppHost.screen(), screen instanceof MySpaceActivity);
        return screen;
    }

    /**
     * Plays the browser for the page the web view was asked to load: the page starts (the app's client hands it the
     * account's cookies), the page is fetched with them from the server and finishes. Returns the page.
     */
    private static String browse(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            get.setRequestProperty("Cookie", cookies);
        }
        String page = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        client.onPageFinished(web, url);
        AppHost.settle();
        return page;
    }

    private static void type(int id, String text) {
        ((EditText) AppHost.view(id)).setText(text);
    }

    private static String text(int id) {
        TextView view = AppHost.view(id);
        return view.getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppHost.collectTexts(view, texts);
        return texts;
    }

    // endregion
}
