/*
 * Hosts the tablet catalog inside the left navigation drawer: a child fragment container starts
 * with the root catalog, and events received through onEvent replace, push or pop the child
 * fragments. bindNavigationDrawerControls attaches the activity's DrawerLayout and drawer view,
 * and isDrawerOpen reports false until it runs. Replacements go through setFragment and stacked
 * screens through addFragment; both record the fragment and commit synchronously. Sous-rayon
 * navigation goes through the shared CatalogNavigationContext, whose callbacks pick the next
 * screen.
 */
package cdiscount.mobile.fragment.drawer;

import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.activity.base.ICDiscountChildFragment;
import cdiscount.mobile.busevents.EventA4S;
import cdiscount.mobile.busevents.EventRayon;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.fragment.catalog.RayonFragment;
import cdiscount.mobile.fragment.catalog.RootCatalogFragment;
import cdiscount.mobile.fragment.catalog.SousRayonFragment;
import cdiscount.mobile.fragment.myspace.SelectShippingCountryFragment;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;

public class TabletNavigationDrawerFragment extends CDiscountBaseFragment implements ICDiscountChildFragment {



    private static final String TAG = TabletNavigationDrawerFragment.class.getSimpleName();

    /**
     * Left Navigation Drawer
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer view found by id in the activity; isDrawerOpen checks its open state.
     */
    private View mFragmentContainerView;
    private View mDrawerView;
    /**
     * Fragment most recently passed to setFragment or addFragment.
     */
    private Fragment mCurrentRayonFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_base_tablet_navigation_rayon, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses replace, so running again after activity re-creation leaves a single root catalog
        // in the container rather than stacking a second one.
        RootCatalogFragment rootCatalogFragment = RootCatalogFragment.newInstance();
        setFragment(rootCatalogFragment);
    }

    public void bindNavigationDrawerControls(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);


        // On close, the activity is told the drawer is hidden and a ShowA4S event is posted; on
        // open, the reverse happens with HideA4S. Both casts require the host activity to be a
        // CDiscountTabletBaseActivity.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.drawable.selector_header_catalogue, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                ((CDiscountTabletBaseActivity) getActivity()).onShowNavigationDrawer(false);
                CDiscountApplication.getEventBus().post(new EventA4S(EventA4S.EventA4SType.ShowA4S));
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                ((CDiscountTabletBaseActivity) getActivity()).onShowNavigationDrawer(true);
                CDiscountApplication.getEventBus().post(new EventA4S(EventA4S.EventA4SType.HideA4S));
            }
        };

        // syncState is posted rather than called here, so the toggle icon is synced after the
        // drawer layout has finished its pending work.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // setDrawerListener holds a single listener, so binding again replaces the previous
        // toggle.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    public boolean isDrawerOpen() {
        // False while no DrawerLayout has been bound.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeNavigationDrawer() {
        if (isDrawerOpen()) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    public void toggleNavigationDrawer() {
        if (isDrawerOpen()) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    private void setFragment(Fragment frag) {
        // The overloads default to no back stack and a normal commit.
        setFragment(frag, false, null);
    }

    private void setFragment(Fragment frag, String tag) {
        setFragment(frag, false, tag);
    }

    private void setFragment(Fragment frag, boolean addToBackStack, String tag) {
        setFragment(frag, addToBackStack, false, tag);
    }

    /**
     * Replaces whatever is in container_rayon. A tag is used only when non-empty, so the fragment
     * can later be found by it. With addToBackStack, the change gets a fade and can be undone by
     * popBackStack.
     */
    private void setFragment(Fragment frag, boolean addToBackStack, boolean allowStateLoss, String tag) {
        mCurrentRayonFragment = frag;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!StringUtils.isNullOrEmpty(tag)) {
            ft.replace(R.id.container_rayon, frag, tag);
        } else {
            ft.replace(R.id.container_rayon, frag);
        }
        if (addToBackStack) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(null);
        }
        if (allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            try {
                ft.commit();
            } catch (IllegalStateException e) {
                // commit throws once the host state has been saved. The transaction is then
                // rebuilt with allowStateLoss true, whose branch has no catch, so the retry
                // happens at most once. The return skips a second executePendingTransactions,
                // since the retry already ran one.
                Log.w(getActivity().getLocalClassName(), "Error while trying to commit the fragment after onSaveInstanceState");
                setFragment(frag, addToBackStack, true, tag);
                return;
            }
        }
        // Runs the transaction now, so the new fragment is attached when the method returns.
        fragmentManager.executePendingTransactions();
    }


    /**
     * Stacks the fragment on top of the current one instead of replacing it, with slides for
     * enter, exit, pop enter and pop exit. Tag, back stack and commit handling match setFragment.
     */
    private void addFragment(Fragment frag, boolean addToBackStack, boolean allowStateLoss, String tag) {
        mCurrentRayonFragment = frag;

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        if (!StringUtils.isNullOrEmpty(tag)) {
            ft.add(R.id.container_rayon, frag, tag);
        } else {
            ft.add(R.id.container_rayon, frag);
        }
        if (addToBackStack) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(null);
        }
        if (allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            try {
                ft.commit();
            } catch (IllegalStateException e) {
                Log.w(getActivity().getLocalClassName(), "Error while trying to commit the fragment after onSaveInstanceState");
                addFragment(frag, addToBackStack, true, tag);
                return;
            }
        }
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onEvent(final Object eventObject) {
        super.onEvent(eventObject);
        if (eventObject instanceof EventRayon) {
            handleSousRayonEvent((EventRayon) eventObject);
        } else if (eventObject instanceof EventShippingCountry) {
            handleShippingCountryEvent((EventShippingCountry) eventObject);
        }
    }

    /**
     * Handle shipping country event
     */
    private void handleShippingCountryEvent(EventShippingCountry event) {
        // Opens the shipping-country list over the catalog with key_show_header set to true, on
        // the back stack so BackSelectShippingCountryCode can pop it.
        if (event.getEventShippingCountryAction() == EventShippingCountry.EventShippingCountryAction.GoToSelectShippingCountryCode) {
            Fragment f = new SelectShippingCountryFragment();
            Bundle args = new Bundle();
            args.putBoolean("key_show_header", true);
            f.setArguments(args);
            addFragment(f, true, true, SelectShippingCountryFragment.TAG);
        } else if (event.getEventShippingCountryAction() == EventShippingCountry.EventShippingCountryAction.BackSelectShippingCountryCode) {
            getChildFragmentManager().popBackStack();
        }
    }

    /**
     * Handle sous rayons events
     */
    private void handleSousRayonEvent(EventRayon eventObject) {
        // GoBack pops the latest stacked screen; HideListRayon closes the drawer and needs
        // bindNavigationDrawerControls to have run first.
        switch (eventObject.getEventRayonAction()) {
            case GoSousRayon:
                goToSousRayon(eventObject);
                break;
            case GoSousRayonIndex:
                goToSousRayonIndex(eventObject);
                break;
            case GoStores:
                goToStores();
                break;
            case GoBack:
                getChildFragmentManager().popBackStack();
                break;
            case HideListRayon:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
            default:
                break;
        }
    }

    /**
     * Navigate to selected rayon in rayon index
     */
    private void goToSousRayon(EventRayon eventRayon) {
        // Configures the shared navigation context before the request: the event's node index
        // becomes the store index, and the rayon index is reset to -1 until a callback supplies
        // one. The listener must be set before getNavigation. A null response or node falls back
        // to the root catalog, a rayon index opens a sous-rayon list, a node opens a
        // RayonFragment, and success or failure alone change nothing here.
        CatalogNavigationContext.getInstance().setSpiceManager(getSpiceManager()).setStoreIndex(eventRayon.getNodeIndex()).setRayonIndex(-1).setCatalogContextListener(new CatalogNavigationContext.CatalogContextListener() {
            @Override
            public void onRequestSuccess() {

            }

            @Override
            public void onRequestFailure() {

            }

            @Override
            public void onNullNavigationResponse() {
                goToStores();
            }

            @Override
            public void goToRayonIndex(int rayonIndex) {
                navigateToRayonIndex(rayonIndex);
            }

            @Override
            public void goToNodeID(NavigationNode navigationNode) {
                navigateToNodeID(navigationNode);
            }

            @Override
            public void onNullNavigationNode() {
                goToStores();
            }
        });

        CatalogNavigationContext.getInstance().getNavigation();
    }

    /**
     * Navigate to Stores
     */
    private void goToStores() {
        // Replaces the current screen with a fresh, tagged root catalog, without adding a
        // back-stack entry.
        setFragment(RootCatalogFragment.newInstance(), RootCatalogFragment.TAG);
    }

    /**
     * Navigate to rayon selected in index
     */
    private void goToSousRayonIndex(EventRayon eventObject) {
        int rayonIndex = eventObject.getRayonIndex();
        navigateToRayonIndex(rayonIndex);
    }

    /**
     * Navigate to rayon index
     */
    private void navigateToRayonIndex(int rayonIndex) {
        // The index is stored in the shared context first, then read back with the store index to
        // build the SousRayonFragment. The screen goes on the back stack so GoBack returns to the
        // previous list.
        CatalogNavigationContext.getInstance().setRayonIndex(rayonIndex);
        addFragment(SousRayonFragment.newInstance(CatalogNavigationContext.getInstance().getStoreIndex(), CatalogNavigationContext.getInstance().getRayonIndex()), true, true, null);
    }

    /**
     * Navigate to Node ID
     */
    private void navigateToNodeID(NavigationNode navigationNode) {
        RayonFragment rf = RayonFragment.newInstance(null, navigationNode);
        // Pushed with a back-stack entry, so GoBack returns to the list it was opened from.
        addFragment(rf, true, true, null);
    }
}
