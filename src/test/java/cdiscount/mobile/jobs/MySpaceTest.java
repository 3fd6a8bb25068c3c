package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.CDiscountTabletHomeActivity;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.activity.myspace.SelectShippingCountryActivity;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.dialog.TabletWebViewDialogFragment;
import cdiscount.mobile.fragment.myspace.MyAddressesFragment;
import cdiscount.mobile.fragment.myspace.SelectShippingCountryFragment;
import cdiscount.mobile.fragment.myspace.WebViewFragment;
import cdiscount.mobile.helpers.CDiscountDatabaseHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Custom.CDiscountNotification;
import cdiscount.mobile.models.SearchHistoryList;
import cdiscount.mobile.models.UserAccountSubMenuItems;
import cdiscount.mobile.widget.wallblock.BaseWallBlockView;

import com.ad4screen.sdk.A4S;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The account screens of MySpaceActivity (opened as the account menu opens them: MySpaceActivity on the
 * entry's node) and their tablet entries, logged in as customers of the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpaceTest {

    /**
     * Phone, Jean's account: orders and parcels, mails (one read is read on the server afterwards), vouchers, cards
     * (one deleted after confirmation), the address page with the account's cookies and the native address screens
     * (an address created, one updated, one deleted, all seen on the address page).
     */
    @Test
    public void phoneAccountDataAndChanges() throws Exception {
        launchAs("jean.martin@example.fr", "motdepasse1");

        // The orders, newest first; the waiting one has no parcel yet and shows where it will go.
        Activity screen = open(UserAccountSubMenuItems.MyOrders);
        Spinner orders = screen.findViewById(R.id.order_header_spinner);
        assertEquals(3, orders.getCount());
        assertEquals("Commande n° FORD1003", text(R.id.order_header_tv_order_id));
        assertEquals("Statut : En attente", text(R.id.order_header_tv_status));
        assertTrue(text(R.id.order_header_tv_waiting_address).contains("12 rue des Lilas"));
        assertFalse(AppHost.view(R.id.order_header_parcel_summary).isShown());
        orders.setSelection(2);
        AppHost.settle();
        assertEquals("Commande n° FORD1001", text(R.id.order_header_tv_order_id));
        assertEquals("Statut : Terminée", text(R.id.order_header_tv_status));
        assertEquals("512,98€", text(R.id.order_header_tv_order_total));
        assertEquals("Paiement : Carte bancaire", text(R.id.order_header_tv_payement));
        assertFalse(AppHost.view(R.id.order_header_tv_waiting).isShown());
        assertEquals("Colis 1 sur 2", text(R.id.parcel_tv_index) + " " + text(R.id.parcel_tv_total));
        List<String> parcel = AppHost.texts(((ViewPager) AppHost.view(R.id.parcel_viewPager)).getChildAt(0));
        assertTrue(parcel.toString(), parcel.containsAll(List.of("N°COLIS1001A", "Téléviseur LED 55 pouces 4K noir",
                "Commande validée", "Livraison")));
        AppHost.click(AppHost.view(R.id.parcel_ib_right));
        assertEquals("Colis 2", text(R.id.parcel_tv_index));
        AppHost.back();

        // Three mails, two unread; opening the first shows its body and marks it read on the server.
        screen = open(UserAccountSubMenuItems.MyMessages);
        ListView mails = screen.findViewById(android.R.id.list);
        assertEquals(3, ((HeaderViewListAdapter) mails.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("2", text(R.id.mail_header_list_tv_count));
        assertTrue(AppHost.screen(), AppHost.screen().contains("Votre commande ORD1002 est expédiée"));
        mails.performItemClick(null, 1, 0);
        AppHost.settle();
        WebView body = AppHost.view(R.id.mail_detail_wv_content);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Votre colis COLIS1002A est en route."));
        AppHost.back();
        AppHost.back();
        open(UserAccountSubMenuItems.MyMessages);
        assertEquals("1", text(R.id.mail_header_list_tv_count));
        AppHost.back();

        // An amount voucher as a price, a percentage one as a percentage, each with its code and expiry.
        open(UserAccountSubMenuItems.MyVouchers);
        assertTrue(AppHost.screen(), AppHost.screen().contains("10€ | BIENVENUE10 | Valable jusqu'au "));
        assertTrue(AppHost.screen(), AppHost.screen().contains("15% | MODE15 | Valable jusqu'au "));
        AppHost.back();

        // The cards; "Non" keeps a card, "Oui" deletes it on the server.
        screen = open(UserAccountSubMenuItems.MyPaymentCards);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Carte perso | Visa | N° XXXX XXXX XXXX 4242 | Expire le 08/2029"));
        ListView cards = screen.findViewById(R.id.list);
        AppHost.click(cards.getChildAt(0).findViewById(R.id.listitem_card_btnDeleteCard));
        assertEquals("Voulez-vous supprimer la carte « Carte perso » ?", answer(DialogInterface.BUTTON_NEGATIVE));
        AppHost.click(cards.getChildAt(0).findViewById(R.id.listitem_card_btnDeleteCard));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppHost.screen().contains("Carte perso"));
        AppHost.back();
        open(UserAccountSubMenuItems.MyPaymentCards);
        assertFalse(AppHost.screen(), AppHost.screen().contains("Carte perso"));
        assertTrue(AppHost.screen(), AppHost.screen().contains("Carte pro | MasterCard"));
        AppHost.back();

        // The account's address page, opened with the account's cookies (no login asked).
        screen = open(UserAccountSubMenuItems.MyAddresses);
        WebView web = screen.findViewById(R.id.webview_display);
        String page = browse(web);
        assertTrue(page, page.contains("Bonjour Jean Martin") && page.contains("Bureau : 5 avenue de la Gare, 69002 Lyon"));

        // The native address screens, which no present code opens, placed as their own code places them.
        ((MySpaceActivity) screen).setFragment(new MyAddressesFragment(), true, null);
        ListView addresses = AppHost.settle().findViewById(R.id.list);
        assertEquals(2, addresses.getAdapter().getCount() - 1);
        AppHost.click(AppHost.view(R.id.address_btnAddAddress));
        AppHost.click(AppHost.view(R.id.address_btn_validate));
        assertEquals(AppHost.top().getString(R.string.create_account_form_error_message_empty_fields),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((RadioButton) AppHost.view(R.id.create_address_rb_civility_mr)).setChecked(true);
        type(R.id.address_etv_addressname, "Vacances");
        type(R.id.address_etv_lastname, "Martin");
        type(R.id.address_etv_firstname, "Jean");
        type(R.id.address_etv_addressline1, "3 chemin des Dunes");
        type(R.id.address_etv_zipcode, "17000");
        type(R.id.address_etv_city, "La Rochelle");
        type(R.id.address_etv_mobile_phone_number, "0699887766");
        AppHost.click(AppHost.view(R.id.address_btn_validate));
        assertEquals(3, addresses.getAdapter().getCount() - 1);
        // Bureau edited, Domicile deleted after its confirmation.
        AppHost.click(row(addresses, 1).findViewById(R.id.listitem_address_btnEditAddress));
        assertEquals("5 avenue de la Gare", ((EditText) AppHost.view(R.id.address_etv_addressline1)).getText().toString());
        type(R.id.address_etv_zipcode, "69100");
        type(R.id.address_etv_city, "Villeurbanne");
        AppHost.click(AppHost.view(R.id.address_btn_validate));
        AppHost.click(row(addresses, 0).findViewById(R.id.listitem_address_btnDeleteAddress));
        assertEquals("Voulez-vous supprimer l'adresse « Domicile » ?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, addresses.getAdapter().getCount() - 1);
        page = browse(web);
        assertTrue(page, page.contains("Bureau : 5 avenue de la Gare, 69100 Villeurbanne")
                && page.contains("Vacances : 3 chemin des Dunes, 17000 La Rochelle") && !page.contains("Domicile"));
    }

    /**
     * Phone, a customer without orders or cards: the empty orders and cards texts; a push in the inbox, marked read,
     * removed; the push switch (no more pushes) and the erasing of what a search, a favourite and a product seen left,
     * each after its dialog; the info pages; the shipping country (nothing in the code starts it: started as the
     * home's Country entry starts it).
     */
    @Test
    public void phoneInboxPersonalDataPagesAndCountry() throws Exception {
        Activity home = launchAs("luc.bernard@example.fr", "motdepasse3");
        open(UserAccountSubMenuItems.MyOrders);
        assertEquals("Vous n'avez pas encore passé de commande", text(android.R.id.empty));
        assertTrue(AppHost.view(android.R.id.empty).isShown());
        AppHost.back();
        open(UserAccountSubMenuItems.MyPaymentCards);
        assertEquals("Vous n'avez pas de carte de paiement enregistrée", text(android.R.id.empty));
        assertTrue(AppHost.view(android.R.id.empty).isShown());
        AppHost.back();

        // What a person leaves: a search, a favourite in its results, a product seen.
        shadowOf(home).clickMenuItem(R.id.action_search);
        AppHost.settle();
        EditText field = AppHost.view(R.id.search_et_search);
        field.setText("televiseur");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        View favourite = AppHost.view(R.id.product_btn_addtofavorites);
        AppHost.click(favourite);
        View cell = favourite;
        while (!(cell instanceof BaseWallBlockView)) {
            cell = (View) cell.getParent();
        }
        AppHost.click(cell);
        AppHost.back();
        AppHost.back();
        AppHost.back();
        assertTrue(AppHost.screen(), AppHost.top() == home);

        // A push is in the inbox of the customer, marked read when shown; removing it leaves the empty text.
        A4S.get(home).handlePushMessage(push("Soldes : -30 % sur le high-tech"));
        AppHost.settle();
        open(UserAccountSubMenuItems.MyNotifications);
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertTrue(AppHost.screen(), AppHost.screen().contains(today + " | Soldes : -30 % sur le high-tech"));
        List<CDiscountNotification> inbox = CDiscountDatabaseHelper.getInstance(home).getAllNotificationsOfUser("C100003");
        assertTrue(inbox.size() == 1 && inbox.get(0).isRead());
        AppHost.click(AppHost.view(R.id.notif_llt_remove));
        assertTrue(AppHost.screen(), AppHost.screen().contains("Vous n'avez aucune notification."));
        assertTrue(CDiscountDatabaseHelper.getInstance(home).getAllNotificationsOfUser("C100003").isEmpty());
        AppHost.back();

        // The favourite is there; the push switch off (do-not-track on), each erasing after its dialog.
        open(UserAccountSubMenuItems.MyFavoriteProducts);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Téléviseur LED 55 pouces 4K noir"));
        AppHost.back();
        open(UserAccountSubMenuItems.PersonalData);
        CheckBox pushes = AppHost.view(R.id.notification_push_check_box);
        assertTrue(pushes.isChecked());
        AppHost.click(pushes);
        assertFalse(PreferenceHelper.getIsPushEnabled());
        AppHost.click(AppHost.view(R.id.favorite_delete_lyt));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("TVLED55NOIR"), new ArrayList<>(PreferenceHelper.getFavoriteProductList()));
        int[] rows = {R.id.navigation_history_delete_lyt, R.id.search_history_delete_lyt, R.id.favorite_delete_lyt};
        String[] toasts = {"Historique de navigation effacé", "Historique de recherche effacé", "Favoris effacés"};
        for (int i = 0; i < rows.length; i++) {
            AppHost.click(AppHost.view(rows[i]));
            assertEquals("Voulez-vous effacer ces données ?", answer(DialogInterface.BUTTON_POSITIVE));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse("dimmed and no longer tappable", AppHost.view(rows[i]).hasOnClickListeners());
        }
        assertTrue(PreferenceHelper.getNavigationHistoryList().isEmpty());
        assertTrue(SearchHistoryList.getSearchHistoryList().isEmpty());
        AppHost.back();
        open(UserAccountSubMenuItems.MyFavoriteProducts);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Vous n'avez aucun produit favori."));
        AppHost.back();
        A4S.get(home).handlePushMessage(push("Nouvelle offre"));
        AppHost.settle();
        open(UserAccountSubMenuItems.MyNotifications);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Vous n'avez aucune notification."));
        AppHost.back();

        // The configured pages, in order; a tap opens its page in the web view.
        ListView pages = open(UserAccountSubMenuItems.AllAboutCDiscount).findViewById(android.R.id.list);
        Adapter list = ((HeaderViewListAdapter) pages.getAdapter()).getWrappedAdapter();
        assertEquals(10, list.getCount());
        assertEquals("Pays de livraison : France et DOM-TOM", ((android.util.Pair<?, ?>) list.getItem(9)).first);
        AppHost.click(list.getView(7, null, pages));
        WebViewFragment info = (WebViewFragment) ((FragmentActivity) AppHost.top()).getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.TAG);
        assertEquals("Garanties et service client", text(R.id.webview_tv_title));
        String page = browse(info.getView().findViewById(R.id.webview_display));
        assertTrue(page, page.contains("<h1>Garanties et services</h1>"));
        AppHost.back();
        AppHost.back();

        // The configured countries, the stored one checked; the choice is stored and checked next time.
        CatalogNavigationContext.getInstance().navigateToSelectShippingCountry(home);
        Activity screen = AppHost.settle();
        assertTrue(AppHost.screen(), screen instanceof SelectShippingCountryActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains("France et DOM-TOM | Belgique | Suisse | Luxembourg | Portugal | Espagne"));
        ListView countries = screen.findViewById(R.id.fragment_select_shipping_country_listview);
        assertTrue(checked(countries, 0));
        recreating(() -> countries.performItemClick(countries.getChildAt(1), 1, 1));
        assertEquals("BE", PreferenceHelper.getUserShippingCountryCode());
        AppHost.back();
        CatalogNavigationContext.getInstance().navigateToSelectShippingCountry(AppHost.top());
        ListView again = AppHost.settle().findViewById(R.id.fragment_select_shipping_country_listview);
        assertTrue(checked(again, 1) && !checked(again, 0));
    }

    /**
     * Tablet: the drawer's legal mentions (a PDF: to the browser) and terms (in the web view dialog); the country
     * picker in the drawer (started as the code starts it), whose choice re-creates the home.
     */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletLegalPagesAndCountry() throws Exception {
        Activity home = launchAs("jean.martin@example.fr", "motdepasse1");

        AppHost.click(AppHost.view(R.id.tv_legal_mentions));
        Intent browser = AppHost.otherIntents().get(AppHost.otherIntents().size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(String.valueOf(browser.getData()), String.valueOf(browser.getData()).endsWith("/web/legals.pdf"));
        AppHost.click(AppHost.view(R.id.tvCGV));
        TabletWebViewDialogFragment dialog = (TabletWebViewDialogFragment) find(home, TabletWebViewDialogFragment.TAG);
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        String page = browse(dialog.getDialog().findViewById(R.id.webview_display));
        assertTrue(page, page.contains("<h1>Garanties et services</h1>"));
        dialog.dismiss();
        AppHost.settle();

        CatalogNavigationContext.getInstance().navigateToSelectShippingCountry(home);
        AppHost.settle();
        assertTrue(find(home, SelectShippingCountryFragment.TAG).isResumed());
        ListView countries = AppHost.view(R.id.fragment_select_shipping_country_listview);
        assertEquals(6, countries.getCount());
        Activity again = recreating(() -> countries.performItemClick(countries.getChildAt(5), 5, 5));
        assertEquals("ES", PreferenceHelper.getUserShippingCountryCode());
        assertTrue(AppHost.screen(), again instanceof CDiscountTabletHomeActivity);
        assertNotSame("the home was re-created", home, again);
    }

    // region helpers

    /** Starts the app and logs in on its login screen (phone) or dialog (tablet); returns the home. */
    private static Activity launchAs(String email, String password) {
        AppHost.prepare();
        AppHost.launch();
        Activity home = AppHost.logIn(email, password);
        assertTrue(AppHost.screen(), home instanceof CDiscountHomeActivity || home instanceof CDiscountTabletHomeActivity);
        return home;
    }

    /** Opens the account screen of this menu entry as the account menu does: MySpaceActivity on its node. */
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
     * account's cookies), is fetched from the server with them, and finishes. Returns the page.
     */
    private static String browse(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        String page = AppHost.browse(url);
        client.onPageFinished(web, url);
        AppHost.settle();
        return page;
    }

    /**
     * Does what makes the app re-create an activity (Activity.recreate()) and settles. Robolectric re-creates it at
     * once and needs the new window drawn before it goes on, which the host's paused frames hold back: frames run
     * freely until the queued re-creation is done.
     */
    private static Activity recreating(Runnable action) {
        action.run();
        ShadowChoreographer.setPaused(false);
        new Handler(Looper.getMainLooper()).post(() -> ShadowChoreographer.setPaused(true));
        return AppHost.settle();
    }

    /** Taps the button of the latest alert dialog; returns its message. */
    private static String answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("dialog showing", dialog != null && dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        AppHost.settle();
        return message;
    }

    /** The row of the list at this position, as its adapter binds it (rows below the screen's edge included). */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static boolean checked(ListView countries, int position) {
        return ((CheckBox) row(countries, position).findViewById(R.id.listitem_selectable_country_cb_select)).isChecked();
    }

    /** The fragment with this tag anywhere in the activity (fragments of fragments included); null if none. */
    private static Fragment find(Activity activity, String tag) {
        List<Fragment> pending = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        while (!pending.isEmpty()) {
            Fragment fragment = pending.remove(0);
            if (fragment != null && tag.equals(fragment.getTag())) {
                return fragment;
            }
            if (fragment != null && fragment.getChildFragmentManager().getFragments() != null) {
                pending.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    private static Bundle push(String text) {
        Bundle push = new Bundle();
        push.putString("a4scontent", text);
        return push;
    }

    private static void type(int id, String text) {
        ((EditText) AppHost.view(id)).setText(text);
    }

    private static String text(int id) {
        return ((TextView) AppHost.view(id)).getText().toString();
    }

    // endregion
}
