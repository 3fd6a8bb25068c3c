/*
 * Drives the account flows end to end through the app under Robolectric against StubServer: each
 * test calls AppHost.prepare, launches the app, types into its views, clicks, and then checks the
 * screen reached, the alert shown, the stored preferences and the login state. Phone tests go
 * through UserAuthenticationActivity and CreateAccountActivity, while tablet tests go through the
 * TabletAccountDialogFragment tagged "AskLogin". When the app hands a page to a web view, the test
 * plays the browser itself, sending HttpURLConnection requests to the stub server. The static
 * helpers fill the account form, pick a birth date, list the account menu entries, read colours,
 * and check then dismiss the latest alert, all resolved against AppHost's current top screen.
 */
package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cdiscount.mobile.models.UserAccountSubMenuItems.AllAboutCDiscount;
import static cdiscount.mobile.models.UserAccountSubMenuItems.MyAddresses;
import static cdiscount.mobile.models.UserAccountSubMenuItems.MyFavoriteProducts;
import static cdiscount.mobile.models.UserAccountSubMenuItems.MyMessages;
import static cdiscount.mobile.models.UserAccountSubMenuItems.MyNotifications;
import static cdiscount.mobile.models.UserAccountSubMenuItems.MyPaymentCards;
import static cdiscount.mobile.models.UserAccountSubMenuItems.MyVouchers;
import static cdiscount.mobile.models.UserAccountSubMenuItems.PersonalData;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.app.DatePickerDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.CreateAccountActivity;
import cdiscount.mobile.activity.account.MySpaceActivity;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.fragment.account.TabletAccountDialogFragment;
import cdiscount.mobile.fragment.myspace.CreateAddressWebViewFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.utils.constants.PreferenceConstants;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.NavigationHistoryList;
import cdiscount.mobile.models.UserAccountSubMenuItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Log in, create account, log out and account hub, through the app as it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Phone: a bad email is refused without a request; forgotten password; wrong then right password. */
    @Test
    public void phoneLogIn() {
        // Preparation comes before launch so the app starts from the state AppHost sets up, with
        // nobody logged in.
        AppHost.prepare();
        Activity screen = AppHost.launch();
        // AppHost.screen() is the failure message, so a wrong screen shows what was reached
        // instead.
        assertTrue(AppHost.screen(), screen instanceof UserAuthenticationActivity);

        EditText email = AppHost.view(R.id.login_et_login);
        EditText password = AppHost.view(R.id.login_et_password);
        email.setText("jean.martin@");
        password.setText("motdepasse1");
        // The tap time is taken just before the click so the check below can tell whether the
        // server heard anything after it.
        long tapped = System.nanoTime();
        AppHost.click(AppHost.view(R.id.login_bt_connect));
        // Elapsed time is turned from nanoseconds to milliseconds (divide by 1_000_000). For
        // example, a tap 40 ms ago passes with 120 ms of server idle time, but a request 10 ms
        // after the tap would leave 30 ms idle and fail.
        assertTrue("no request sent", StubServer.idleMillis() >= (System.nanoTime() - tapped) / 1_000_000L);
        // "jean.martin@" has no domain, so the field is marked in red and no customer number gets
        // stored.
        assertEquals(Color.RED, email.getCurrentTextColor());
        assertNull(PreferenceHelper.getCustomerNumber());

        // Forgotten password: the dialog takes the typed address, the server sends it.
        email.setText("jean.martin@example.fr");
        AppHost.click(AppHost.view(R.id.login_bt_forgot_password));
        // The dialog the forgotten-password button opens is the latest alert; its positive button
        // sends the address typed above.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the request and its answer run before the success alert is checked.
        AppHost.settle();
        assertAlert(R.string.login_forgot_pwd_success_alert_message);

        // With the email now valid, a wrong password reaches the server and comes back as the
        // login error alert.
        password.setText("mauvais");
        AppHost.click(AppHost.view(R.id.login_bt_connect));
        assertAlert(R.string.login_error_login_message);
        // The progress dialog must be gone once the error shows, or the screen would stay blocked.
        assertFalse(AppHost.screen(), AppHost.screen().contains("ProgressDialogFragment"));
        assertNull(PreferenceHelper.getCustomerNumber());

        password.setText("motdepasse1");
        // click returns the activity it settles on, here home after a successful login with
        // customer number N100001 from the stub server.
        screen = AppHost.click(AppHost.view(R.id.login_bt_connect));
        assertTrue(AppHost.screen(), screen instanceof CDiscountHomeActivity);
        assertEquals("N100001", PreferenceHelper.getCustomerNumber());
        assertEquals("jean.martin@example.fr", PreferenceHelper.getUserEmail());
        assertTrue(PreferenceHelper.getSecurityToken() != null);
        // E-mail and password are kept encrypted: no stored preference holds them in clear.
        String stored = PreferenceManager.getDefaultSharedPreferences(screen).getAll().toString()
                + screen.getSharedPreferences(PreferenceConstants.PREFS_FILE, Context.MODE_PRIVATE).getAll();
        // Both preference files are flattened into one string so a single contains check covers
        // every key and value.
        assertFalse(stored, stored.contains("motdepasse1") || stored.contains("jean.martin@example.fr"));
        assertTrue(CDiscountApplicationContext.isUserLogged());
    }

    /** Phone: a taken email shows its alert; a new one creates the account, logs in and reaches the address step. */
    @Test
    public void phoneCreateAccount() throws Exception {
        AppHost.prepare();
        AppHost.launch();
        // The create-account button on the login screen opens the form as its own activity.
        Activity screen = AppHost.click(AppHost.view(R.id.login_bt_create_account));
        assertTrue(AppHost.screen(), screen instanceof CreateAccountActivity);

        fillAccountForm("jean.martin@example.fr");
        // The password "nouveau1" set by fillAccountForm lights the middle security level and
        // leaves the high one at the "none" colour.
        assertEquals(color(R.color.create_account_security_level_middle), background(R.id.create_account_fl_security_level_middle));
        assertEquals(color(R.color.create_account_security_level_none), background(R.id.create_account_fl_security_level_hight));
        // The form rules, checked before anything is sent: the confirmation, then a birth date in the future.
        ((EditText) AppHost.view(R.id.create_account_et_password_confirm)).setText("nouveau2");
        // "nouveau2" against "nouveau1" fails the confirmation rule, which shows its alert before
        // any request is made.
        AppHost.click(AppHost.view(R.id.create_account_bt_validate));
        assertAlert(R.string.create_account_form_error_message_password_confirm);
        ((EditText) AppHost.view(R.id.create_account_et_password_confirm)).setText("nouveau1");
        // Next year's date is in the future, so the birth date rule refuses it.
        pickBirthDate(Calendar.getInstance().get(Calendar.YEAR) + 1);
        AppHost.click(AppHost.view(R.id.create_account_bt_validate));
        assertAlert(R.string.create_account_form_error_message_birthdate);
        pickBirthDate(1990);
        // The form is valid this time, so it is sent; the address already belongs to a customer
        // and the server answers with the login-exists alert.
        AppHost.view(R.id.create_account_bt_validate).performClick();
        AppHost.settle(9000);
        assertAlert(R.string.create_account_error_create_message_login_exists);
        assertNull(PreferenceHelper.getCustomerNumber());

        ((EditText) AppHost.view(R.id.create_account_et_login)).setText("lea.petit@example.fr");
        // A new address succeeds and stays on CreateAccountActivity, which moves on to the address
        // step instead of closing.
        screen = AppHost.click(AppHost.view(R.id.create_account_bt_validate));
        assertTrue(AppHost.screen(), screen instanceof CreateAccountActivity);
        String number = PreferenceHelper.getCustomerNumber();
        // The new customer number must differ from N100001 and N100002, the two accounts the other
        // tests log in with.
        assertTrue("logged in as the new customer: " + number, number != null && !number.equals("N100001") && !number.equals("N100002"));
        assertTrue(CDiscountApplicationContext.isUserLogged());
        // The address step is a fragment found by its TAG; being resumed shows it is the one on
        // screen.
        CreateAddressWebViewFragment address = (CreateAddressWebViewFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(CreateAddressWebViewFragment.TAG);
        assertTrue(AppHost.screen(), address != null && address.isResumed());
        // The browser's part: the page posts its form, the site shows the address step of the new customer.
        String form = shadowOf((WebView) address.getView().findViewById(R.id.webview_display)).getLastLoadData().data;
        // The web view was given HTML data rather than a URL. Because "." does not match line
        // breaks here, the form's action and the CustomerGuid input must sit on the same line of
        // that data.
        Matcher action = Pattern.compile("action=\"([^\"]+)\".*name=\"CustomerGuid\" value=\"([^\"]+)\"").matcher(form);
        assertTrue(form, action.find());
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1)).openConnection();
        post.setDoOutput(true);
        // The body repeats what the page's form posts: the guid read above and
        // IsAuthenticated=True, url-encoded.
        post.getOutputStream().write(("CustomerGuid=" + action.group(2) + "&IsAuthenticated=True").getBytes(StandardCharsets.UTF_8));
        String page = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page greets the customer with the name and email typed into the form, proving the
        // server tied the guid to the new account.
        assertTrue(page, page.contains("Léa Petit (lea.petit@example.fr)"));

        // Leaving the address step ends the login with success: home opens.
        AppHost.back();
        // returnResults hands the finished activity's result back and returns the screen that
        // takes it, here home.
        assertTrue(AppHost.screen(), AppHost.returnResults() instanceof CDiscountHomeActivity);
    }

    /** Phone: the logged-in account menu opens its screens; its log-out footer clears the customer's data. */
    @Test
    public void phoneAccountMenuAndLogOut() {
        AppHost.prepare();
        AppHost.launch();
        // logIn goes through the login screen the launch settled on.
        AppHost.logIn("jean.martin@example.fr", "motdepasse1");
        // What the customer left on this device: a favourite and a product seen.
        FavoriteProductList favourites = FavoriteProductList.getFavoriteProductList();
        favourites.add("TVLED55NOIR");
        favourites.saveToPreferences();
        NavigationHistoryList seen = NavigationHistoryList.getNavigationHistoryList();
        seen.addProduct("SMARTX12BLEU");
        seen.saveToPreferences();

        ListView drawer = AppHost.view(R.id.navigation_drawer_lv_menu);
        // The drawer entry is picked by the Account element's index.
        drawer.performItemClick(null, MenuElement.Account.getIndex(), 0);
        AppHost.settle();
        ListView menu = AppHost.view(android.R.id.list);
        // Logged in, the menu shows these eight entries in this order, and the connect button is
        // hidden.
        assertEquals(Arrays.asList(MyMessages, MyFavoriteProducts, MyNotifications, MyVouchers, MyAddresses, PersonalData,
                MyPaymentCards, AllAboutCDiscount), items(menu));
        assertEquals(View.GONE, AppHost.view(R.id.user_account_btn_connect).getVisibility());

        // Adapter position 1 opens MySpaceActivity on the mail list.
        menu.performItemClick(null, 1, 0);
        Activity screen = AppHost.settle();
        assertTrue(AppHost.screen(), screen instanceof MySpaceActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains("fragment: MailListFragment"));
        AppHost.back();

        // The log-out footer clears favourites, history, customer number and password at once. The
        // menu then drops to the four entries a guest sees and shows the connect button again.
        AppHost.click(AppHost.view(R.id.logout_btn_log_out));
        assertTrue(FavoriteProductList.getFavoriteProductList().isEmpty());
        assertTrue(NavigationHistoryList.getNavigationHistoryList().isEmpty());
        assertFalse(CDiscountApplicationContext.isUserLogged());
        assertNull(PreferenceHelper.getCustomerNumber());
        assertNull(PreferenceHelper.getUserPassword());
        assertEquals(Arrays.asList(MyNotifications, MyFavoriteProducts, PersonalData, AllAboutCDiscount),
                items((ListView) AppHost.view(android.R.id.list)));
        assertEquals(View.VISIBLE, AppHost.view(R.id.user_account_btn_connect).getVisibility());
    }

    /** Tablet: the account dialog creates the account and shows the address step; the drawer logs out. */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletCreateAccountAndLogOut() {
        AppHost.prepare();
        AppHost.launch();
        // On a tablet, login is not an activity: the launch puts a dialog fragment tagged
        // "AskLogin" over the top screen.
        TabletAccountDialogFragment dialog = (TabletAccountDialogFragment) ((FragmentActivity) AppHost.top())
                .getSupportFragmentManager().findFragmentByTag("AskLogin");
        assertTrue(AppHost.screen(), dialog != null && dialog.getDialog().isShowing());
        AppHost.click(AppHost.view(R.id.login_bt_create_account));
        fillAccountForm("lea.petit@example.fr");
        AppHost.click(AppHost.view(R.id.create_account_bt_validate));
        // The address step opens inside the dialog, so it is looked up in the dialog's child
        // fragment manager.
        assertTrue(AppHost.screen(), dialog.getChildFragmentManager().findFragmentByTag(CreateAddressWebViewFragment.TAG) != null);
        assertTrue(CDiscountApplicationContext.isUserLogged());
        // The close icon takes the whole dialog away, not just the address step.
        AppHost.click(AppHost.view(R.id.ivClose));
        assertFalse(AppHost.screen(), dialog.isAdded());

        FavoriteProductList favourites = FavoriteProductList.getFavoriteProductList();
        favourites.add("TVLED55NOIR");
        favourites.saveToPreferences();
        // actionRayon opens the drawer, whose log-out entry asks for confirmation first; only the
        // positive button logs out.
        AppHost.click(AppHost.view(R.id.actionRayon));
        AppHost.click(AppHost.view(R.id.navigation_llt_logout));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppHost.top().getString(R.string.my_space_alert_log_out), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertFalse(CDiscountApplicationContext.isUserLogged());
        assertTrue(FavoriteProductList.getFavoriteProductList().isEmpty());
        // The drawer's connect button comes back once the customer is logged out.
        assertEquals(View.VISIBLE, AppHost.view(R.id.navigation_btn_connect).getVisibility());
    }

    /** Tablet: the first-launch dialog logs in; the action-bar account then opens the account page. */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletLogInAndAccountPage() throws Exception {
        AppHost.prepare();
        AppHost.launch();
        ((EditText) AppHost.view(R.id.login_et_login)).setText("claire.dubois@example.fr");
        ((EditText) AppHost.view(R.id.login_et_password)).setText("mauvais");
        AppHost.click(AppHost.view(R.id.login_bt_connect));
        assertAlert(R.string.login_error_login_message);
        Activity screen = AppHost.logIn("claire.dubois@example.fr", "secret2");
        assertEquals("N100002", PreferenceHelper.getCustomerNumber());
        // A successful login removes the "AskLogin" dialog.
        assertTrue(AppHost.screen(), ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("AskLogin") == null);

        // On a tablet the account is a web page, loaded from the config's TabletAccount URL plus
        // whatever the app appends.
        AppHost.click(AppHost.view(R.id.actionAccount));
        WebView web = AppHost.view(R.id.webview_display);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(AppHost.screen() + url, url != null && url.startsWith(ConfigHelper.getWebviewUrl(ConfigUrl.TabletAccount)));
        // The browser's part: the page, with the session cookies the app gave the web view.
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        // The cookies the app put in CookieManager for this URL carry the session; without them
        // the page would not know the customer.
        get.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        String page = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Bonjour Claire Dubois"));
    }

    /** Picks 12 May of the year in the date picker the birth date field opens. */
    private static void pickBirthDate(int year) {
        // Focusing the birth date field opens the picker, and settling lets the dialog appear
        // before it is fetched.
        AppHost.view(R.id.create_account_et_birthdate).requestFocus();
        AppHost.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so 4 is May.
        picker.updateDate(year, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /** Fills the account form as a person would (the birth date through the picker the field opens). */
    private static void fillAccountForm(String email) {
        // Clicking the radio button, rather than setting it checked, runs the form's own listener
        // as a tap would.
        AppHost.view(R.id.create_account_rb_civility_mrs).performClick();
        ((EditText) AppHost.view(R.id.create_account_et_lastname)).setText("Petit");
        ((EditText) AppHost.view(R.id.create_account_et_firstname)).setText("Léa");
        pickBirthDate(1990);
        ((EditText) AppHost.view(R.id.create_account_et_login)).setText(email);
        ((EditText) AppHost.view(R.id.create_account_et_password)).setText("nouveau1");
        ((EditText) AppHost.view(R.id.create_account_et_password_confirm)).setText("nouveau1");
    }

    /** The entries the list shows (not its header and footer). */
    private static List<UserAccountSubMenuItems> items(ListView list) {
        // Only UserAccountSubMenuItems entries are kept, in adapter order. For example, 10 adapter
        // entries of which 8 are menu items yield those 8.
        List<UserAccountSubMenuItems> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof UserAccountSubMenuItems) {
                items.add((UserAccountSubMenuItems) list.getAdapter().getItem(i));
            }
        }
        return items;
    }

    private static int color(int id) {
        // Colours are resolved through the top activity so they match the resources the screen
        // itself uses.
        return AppHost.top().getResources().getColor(id);
    }

    private static int background(int id) {
        // The cast expects a plain colour background and throws ClassCastException on any other
        // drawable.
        return ((ColorDrawable) AppHost.view(id).getBackground()).getColor();
    }

    private static void assertAlert(int messageId) {
        // Dismissing at the end matters: a later call with no new alert then fails its isShowing
        // check instead of passing on this one.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("alert showing", alert != null && alert.isShowing());
        assertEquals(AppHost.top().getString(messageId), shadowOf(alert).getMessage().toString());
        alert.dismiss();
    }
}
