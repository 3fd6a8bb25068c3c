/*
 * Shows the tablet home screen. On creation it installs the home fragment, and on a tablet it
 * opens a login dialog once when the app is launching and no user is logged in. Bus events are
 * first handed to the base class's onEvent. After that, action-bar events swap the content or
 * focus search, and a shipping-country update rebuilds the whole activity so every screen reflects
 * the new country.
 */
package cdiscount.mobile.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.busevents.EventActionBarAction;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.busevents.request.EventRequestAction;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.account.TabletAccountDialogFragment;
import cdiscount.mobile.fragment.home.BombsFragment;
import cdiscount.mobile.fragment.home.TabletHomeFragment;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.UIUtils;

public class CDiscountTabletHomeActivity extends CDiscountTabletBaseActivity {

    private static final String TAG = CDiscountTabletHomeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragment(new TabletHomeFragment(), false, TabletHomeFragment.TAG);
        //On ouvre la dialog si ouverture application
        if (PreferenceHelper.getIsLaunching() && !CDiscountApplicationContext.isUserLogged() && UIUtils.isTablet(this)) {
            PreferenceHelper.setIsLaunching(false);
            TabletAccountDialogFragment tabletAccountDialogFragment = TabletAccountDialogFragment.newInstance(new EventRequestAction(EventRequestAction.RequestAction.EventSale));
            tabletAccountDialogFragment.show(getSupportFragmentManager(), "AskLogin");
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onEvent(Object objectEvent) {
        super.onEvent(objectEvent);
        if (objectEvent instanceof EventActionBarAction) {
            handleActionBarAction((EventActionBarAction) objectEvent);
        }
        if (objectEvent instanceof EventShippingCountry) {
            handleEventShippingCountry((EventShippingCountry) objectEvent);
        }
    }

    private void handleActionBarAction(EventActionBarAction eventActionBarAction) {
        switch (eventActionBarAction.getActionBarAction()) {
            case Bomb:
                closeNavigationDrawer();
                updateActionbarUI(1);
                setFragment(new BombsFragment());
                break;
            case Basket:
                closeNavigationDrawer();
                showBasketFragment();
                break;
            case Search:
                // etSearch is a field inherited from the base class. It is focused before the
                // keyboard opens so that typed keys go to the search field.
                etSearch.requestFocus();
                CDiscountUtils.showKeyboard(this);
                break;
            default:
                break;
        }
    }

    @SuppressLint("InlinedApi")
    private void handleEventShippingCountry(EventShippingCountry event) {
        if (event.getEventShippingCountryAction() == EventShippingCountry.EventShippingCountryAction.CountryCodeUpdated) {
            // From Honeycomb on, recreate() rebuilds the activity in place. Older versions finish
            // and relaunch the same intent instead, with NO_ANIMATION and
            // overridePendingTransition(0, 0) called after both finish() and startActivity() so
            // neither the exit nor the entry animates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        }
    }
}
