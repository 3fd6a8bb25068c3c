package cdiscount.mobile.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import cdiscount.mobile.AppHost;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.CDiscountTabletHomeActivity;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.activity.startup.UpdateAppNeededActivity;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.account.LoginFragment;
import cdiscount.mobile.fragment.account.TabletAccountDialogFragment;
import cdiscount.mobile.fragment.home.HomeFragment;
import cdiscount.mobile.fragment.home.TabletHomeFragment;
import cdiscount.mobile.helpers.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The start from the launcher, through the splash's start-up requests and the version check, to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Phone, first launch, nobody logged in: the login screen first, then home after "Plus tard". */
    @Test
    public void phoneFirstLaunchShowsLoginThenHomeAfterLater() {
        AppHost.prepare();
        Activity screen = AppHost.launch();
        assertTrue(AppHost.screen(), screen instanceof UserAuthenticationActivity);
        assertNotNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG));
        assertNotNull("the splash stored the session", PreferenceHelper.getSessionID());
        assertNotNull("and the wall's properties", PreferenceHelper.getLocalGetWallResponseProperties());

        screen = AppHost.click(AppHost.view(R.id.login_bt_later));
        assertTrue(AppHost.screen(), screen instanceof CDiscountHomeActivity);
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        assertFalse(CDiscountApplicationContext.isUserLogged());
    }

    /** Tablet: the tablet home, with the login dialog on top on a first launch. */
    @Test
    @Config(qualifiers = AppHost.TABLET)
    public void tabletOpensTabletHome() {
        AppHost.prepare();
        Activity screen = AppHost.launch();
        assertTrue(AppHost.screen(), screen instanceof CDiscountTabletHomeActivity);
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        assertNotNull(fragments.findFragmentByTag(TabletHomeFragment.TAG));
        assertTrue(AppHost.screen(), fragments.findFragmentByTag("AskLogin") instanceof TabletAccountDialogFragment);
    }

    /** A login stored by an earlier session authenticates again during the splash: home opens with the customer. */
    @Test
    public void storedLoginReauthenticatesDuringSplash() {
        AppHost.prepare();
        // What an earlier session left: the user id of its StartApplication, the e-mail and password the login stored.
        PreferenceHelper.setUserID("earlier-session-user");
        PreferenceHelper.setUserEmail("jean.martin@example.fr");
        PreferenceHelper.setUserPassword("motdepasse1");

        Activity screen = AppHost.launch();
        assertTrue(AppHost.screen(), screen instanceof CDiscountHomeActivity);
        assertNotNull("authenticated again", PreferenceHelper.getCustomerNumber());
        assertNotNull("customer fetched", CDiscountApplicationContext.getCurrentCustomer());
        assertEquals("jean.martin@example.fr", CDiscountApplicationContext.getCurrentCustomer().getLogin());
        assertTrue(CDiscountApplicationContext.isUserLogged());
    }

    /** A required update: past the login screen the update screen opens, not home; its button goes to the store. */
    @Test
    public void requiredUpdateOpensUpdateScreen() {
        AppHost.prepare();
        StubServer.setForceUpdate(true);
        AppHost.launch();
        Activity screen = AppHost.click(AppHost.view(R.id.login_bt_later));
        assertTrue(AppHost.screen(), screen instanceof UpdateAppNeededActivity);

        AppHost.click(AppHost.view(R.id.update_app_needed_btn_update));
        Intent store = AppHost.otherIntents().get(AppHost.otherIntents().size() - 1);
        assertTrue(String.valueOf(store.getData()), String.valueOf(store.getData()).startsWith("market://details?id="));
    }

    /** With no network at launch each start-up request fails, and the splash still goes on to the login screen. */
    @Test
    public void noNetworkAtLaunchLeavesSplash() {
        AppHost.prepare();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity screen = AppHost.launch();
        assertTrue(AppHost.screen(), screen instanceof UserAuthenticationActivity);
    }
}
