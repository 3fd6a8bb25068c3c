package cdiscount.mobile.fragment.drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.adapter.MenuElementAdapter;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.models.MenuElement;

/**
 * Phone menu drawer: the entries of {@link MenuElement#getMenuElementsForDrawer()}, the current one
 * highlighted, and a connect button while no user is logged in. A tapped entry goes to the host
 * activity through {@link NavigationDrawerCallbacks}.
 */
public class NavigationDrawerFragment extends CDiscountBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();

    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ListView mDrawerListView;
    private MenuElementAdapter mMenuElementAdapter;
    private Button mBtnConnect;

    // region Life cycle

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer toggle receives the action bar home clicks through onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        mDrawerListView = (ListView) v.findViewById(R.id.navigation_drawer_lv_menu);
        mMenuElementAdapter = new MenuElementAdapter(getActivity());
        mDrawerListView.setAdapter(mMenuElementAdapter);
        mDrawerListView.setOnItemClickListener(this);

        mBtnConnect = (Button) v.findViewById(R.id.navigation_drawer_btn_connect);
        mBtnConnect.setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user may have logged in or out on another screen.
        refreshConnectButton();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens or closes the drawer.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region Drawer

    /**
     * Binds the drawer to the activity's layout and action bar.
     *
     * @param fragmentId   id of this fragment's view in the activity layout
     * @param drawerLayout the activity's drawer layout
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                android.R.drawable.ic_menu_sort_by_size, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (isAdded()) {
                    // The activity builds its menu only while the drawer is closed.
                    getActivity().supportInvalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (isAdded()) {
                    refreshConnectButton();
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
        };

        // Posted so the indicator matches the drawer state once the drawer has restored it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Whether the drawer is open; false before setUp.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mFragmentContainerView != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    private void closeDrawer() {
        if (mDrawerLayout != null && mFragmentContainerView != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    /**
     * Highlights the entry of the section shown. Sections outside the drawer (store, basket) and
     * null leave the highlight as it is.
     */
    public void refresh(MenuElement currentMenuElement) {
        if (currentMenuElement == null || mMenuElementAdapter == null) {
            return;
        }
        int position = currentMenuElement.getIndex();
        if (position >= 0 && position < mMenuElementAdapter.getCount()) {
            mMenuElementAdapter.setItemChecked(position, true);
        }
    }

    /**
     * Shows the connect button only while no user is logged in.
     */
    public void refreshConnectButton() {
        if (mBtnConnect != null) {
            mBtnConnect.setVisibility(CDiscountApplicationContext.isUserLogged() ? View.GONE : View.VISIBLE);
        }
    }

    // endregion

    // region Clicks

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closeDrawer();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnConnect) {
            closeDrawer();
            startActivity(new Intent(getActivity(), UserAuthenticationActivity.class));
        }
    }

    // endregion

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
