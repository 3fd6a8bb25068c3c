package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.activity.catalog.ProductListActivity;
import cdiscount.mobile.activity.search.ProductNotFoundActivity;
import cdiscount.mobile.activity.test.ServicesTestActivity;
import cdiscount.mobile.helpers.CDiscountDatabaseHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.SettingsHelper;
import cdiscount.mobile.models.Custom.CDiscountNotification;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;

import com.ad4screen.sdk.A4S;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.ui.SASAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Deep links, push notifications, ads and the services test screen, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    private static final String PRODUCT_NAME = "Téléviseur LED 55 pouces 4K noir";

    /**
     * Phone: a link stored by the splash opens its product once the start-up is done (after the login screen's
     * "later"), its tracking parameter kept; a search link sent while the app runs runs that search, with the search
     * interstitial shown over the results.
     */
    @Test
    public void phoneLinksOpenProductThenSearch() {
        AppHost.prepare();
        Activity screen = link("cdiscountphone://productDetail?productID=TVLED55NOIR&cid=NEWSLETTER12");
        assertTrue(AppHost.screen(), screen instanceof UserAuthenticationActivity);
        screen = later();
        assertTrue(AppHost.screen(), screen instanceof ProductActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains(PRODUCT_NAME));
        assertEquals("NEWSLETTER12", PreferenceHelper.getTrackingCid());

        link("cdiscountphone://search?text=barre");
        screen = later();
        assertTrue(AppHost.screen(), screen instanceof ProductListActivity);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Barre de son 2.1 300 W noire"));
        assertFalse(find(screen.findViewById(android.R.id.content), SASInterstitialView.class).isEmpty());

        // A lone "%" is no escape: the link is read as it is, and its search finds nothing.
        link("cdiscountphone://search?text=100%");
        screen = later();
        assertTrue(AppHost.screen(), screen instanceof ProductNotFoundActivity);
        // An escaped "%" is decoded once.
        link("cdiscountphone://search?text=100%25");
        screen = later();
        assertEquals("100%", screen.getIntent().getStringExtra(ProductNotFoundActivity.EXTRA_SEARCH_TERM));

        link("cdiscountphone://productList?nodeID=999");
        screen = later();
        assertTrue(AppHost.screen(), screen instanceof CDiscountHomeActivity);
        assertEquals(screen.getString(R.string.urlscheme_error_unknown_productlist), ShadowToast.getTextOfLatestToast());
    }

    /** Tablet: the link opens its product in the tablet home; no ad anywhere. */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletLinkOpensProductWithoutAds() {
        AppHost.prepare();
        link("cdiscountphone://productDetail?productID=TVLED55NOIR");
        Activity screen = AppHost.settle(1500);
        assertTrue(AppHost.screen(), AppHost.screen().contains(PRODUCT_NAME));
        assertTrue(find(screen.getWindow().getDecorView(), SASAdView.class).isEmpty());
    }

    /**
     * Phone: home shows its banner; the stores open with the catalogue interstitial; a push handed to the
     * push SDK and tapped is in the inbox of the logged-in customer and its tracking id is kept; an event sale's
     * list, whose banner has no page, hides the banner.
     */
    @Test
    public void phoneBannerInterstitialPushAndFailedBanner() {
        AppHost.prepare();
        PreferenceHelper.setUserID("earlier-session-user");
        PreferenceHelper.setUserEmail("jean.martin@example.fr");
        PreferenceHelper.setUserPassword("motdepasse1");
        Activity home = AppHost.launch();
        assertTrue(AppHost.screen(), home instanceof CDiscountHomeActivity);
        View banner = home.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, find(banner, SASBannerView.class).size());
        assertTrue(AppHost.texts(banner).contains("Publicité"));

        shadowOf(home).clickMenuItem(R.id.action_stores);
        AppHost.settle();
        List<SASInterstitialView> interstitials = find(home.findViewById(android.R.id.content), SASInterstitialView.class);
        assertEquals(1, interstitials.size());
        AppHost.click(find(interstitials.get(0), Button.class).get(0));

        Context app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        push.putString("a4scontent", "Soldes d'hiver : -50 % sur la maison");
        push.putString("cid", "PUSH-HIVER");
        push.putString("cm_mmc", "push-janvier");
        A4S.get(app).handlePushMessage(push);
        AppHost.settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        try {
            shown.get(0).contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppHost.settle();
        assertEquals("PUSH-HIVER", PreferenceHelper.getTrackingCid());
        drawer(home, MenuElement.Notifications);
        assertTrue(AppHost.screen(), AppHost.screen().contains("Soldes d'hiver : -50 % sur la maison"));
        drawer(home, MenuElement.Home);
        assertEquals(View.VISIBLE, find(banner, SASBannerView.class).get(0).getVisibility());

        drawer(home, MenuElement.Ronds);
        AdapterView<?> sales = home.findViewById(R.id.deals_home_gridview);
        int sale = 0;
        while (!(sales.getItemAtPosition(sale) instanceof EventSale)) {
            sale++;
        }
        sales.performItemClick(null, sale, sales.getItemIdAtPosition(sale));
        Activity list = AppHost.settle(1000);
        assertTrue(AppHost.screen(), list instanceof ProductListActivity);
        assertEquals(View.GONE, list.findViewById(R.id.banner_container).getVisibility());
    }

    /** The inbox keeps the 200 newest pushes of a customer; another customer's pushes stay. */
    @Test
    public void inboxKeepsTwoHundredNewestPerCustomer() throws Exception {
        AppHost.prepare();
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setCustomerId("C-OTHER");
        hand(app, "autre client");
        PreferenceHelper.setCustomerId(null);
        for (int i = 1; i <= 203; i++) {
            hand(app, "message " + i);
        }
        AppHost.settle();
        CDiscountDatabaseHelper db = CDiscountDatabaseHelper.getInstance(app);
        List<CDiscountNotification> mine = db.getAllNotificationsOfUser(null);
        assertEquals(200, mine.size());
        assertEquals("message 203", mine.get(0).getText());
        assertEquals("message 4", mine.get(199).getText());
        assertEquals(1, db.getAllNotificationsOfUser("C-OTHER").size());
    }

    /** With the test switch on, the splash opens the services test screen, which shows its request's name and OK. */
    @Test
    public void servicesTestScreenShowsOk() {
        AppHost.prepare();
        SettingsHelper.TESTWS = true;
        try {
            Activity screen = AppHost.launch();
            assertTrue(AppHost.screen(), screen instanceof ServicesTestActivity);
            assertEquals("StartApplication", ((TextView) screen.findViewById(R.id.apiname)).getText().toString());
            assertEquals("RESULT : OK", ((TextView) screen.findViewById(R.id.result)).getText().toString());
        } finally {
            SettingsHelper.TESTWS = false;
        }
    }

    // region helpers

    private static Activity link(String url) {
        return AppHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Taps "later" on the login screen the phone shows at each start while nobody is logged in. */
    private static Activity later() {
        return AppHost.click(AppHost.view(R.id.login_bt_later));
    }

    private static void hand(Context app, String text) {
        Bundle push = new Bundle();
        push.putString("a4scontent", text);
        A4S.get(app).handlePushMessage(push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps this entry of the home's drawer. */
    private static void drawer(Activity home, MenuElement entry) {
        AdapterView<?> list = home.findViewById(R.id.navigation_drawer_lv_menu);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == entry) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                AppHost.settle(1000);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + entry);
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    // endregion
}
