/*
 * Shows the top-level nodes of the root catalog and lets the user open one of them. On every
 * resume a navigation request for the configured root node runs through the spice manager. A
 * non-null response is stored in a field and rendered from its first group, reusing the adapter
 * once it exists. A tapped position goes out as an event on tablets or as an intent extra on
 * phones. On tablets a history footer and a connection footer are added when the activity is
 * created. The connection footer's listener opens the login, logout, legal and terms dialogs, and
 * account and shipping-country bus events refresh those footers.
 */
package cdiscount.mobile.fragment.catalog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.ICDiscountChildFragment;
import cdiscount.mobile.activity.catalog.CatalogActivity;
import cdiscount.mobile.adapter.NavigationNodeAdapter;
import cdiscount.mobile.busevents.EventAccount;
import cdiscount.mobile.busevents.EventRayon;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.busevents.request.EventRequestAction;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.account.TabletAccountDialogFragment;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.fragment.dialog.TabletWebViewDialogFragment;
import cdiscount.mobile.fragment.drawer.TabletFooterRootCatalogView;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.ShippingCountryHelper;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.CMS.GetNavigationSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Display root catalog menu
 */
public class RootCatalogFragment extends CDiscountBaseListFragment implements
        AdapterView.OnItemClickListener, ICDiscountChildFragment {

    /**
     * Created on the first displayed response and kept afterwards, so later responses only replace
     * its data and notify the list.
     */
    private NavigationNodeAdapter navigationNodeAdapter;
    /**
     * Last non-null response from the navigation request; showRootCatalogList renders from it and
     * does nothing while it is null.
     */
    private GetNavigationResponse getNavigationResponse;
    /**
     * Both views stay null until bindShippingCountryFooter inflates the footer;
     * updateShippingCountry returns early while either is null.
     */
    private ImageView mIvShippingCountryFlag;
    private TextView mTvShippingCountryName;

    /**
     * Only created by bindConnectionFooterView, which runs on tablets, so it stays null on phones
     * and refreshConnectButton checks for that.
     */
    private TabletFooterRootCatalogView connectionFooterRootCatalogView;

    public static RootCatalogFragment newInstance() {
        return new RootCatalogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_root, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The history footer and the connection footer are added only on tablets; on phones the
        // list shows just the navigation nodes.
        if(UIUtils.isTablet(getActivity())) {
            bindFooterView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning to the screen requests the tree again and the response
        // is cached for the duration given by the request class.
        getNavigation();
        // Keeps the footer's connect or disconnect state in line with a login or logout made on
        // another screen; this does nothing on phones.
        refreshConnectButton();
        if(UIUtils.isTablet(getActivity())) {

        }
        Ad4PushTags.sendView(getA4S(), "screen_navigation");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        // The position is used directly as an index into the displayed node list: tablets post it
        // on the event bus for the shelf panel, and phones open CatalogActivity with it as the
        // "navNodeIndex" extra.
        if(UIUtils.isTablet(getActivity())) {
            EventRayon eventRayon = new EventRayon(EventRayon.EventRayonAction.GoSousRayon);
            eventRayon.setNodeIndex(position);
            CDiscountApplication.getEventBus().post(eventRayon);
        } else {
            Intent intent = new Intent(getActivity(), CatalogActivity.class);
            intent.putExtra("navNodeIndex", position);
            startActivity(intent);
        }
    }

    /**
     * Builds and executes the request to get the root navigation tree
     */
    private void getNavigation() {
        // Asks for the tree under the root catalog id read from the app configuration.
        final int nodeID = ConfigHelper.getCdiscountConfig().getCatalog().getRootCatalogId();
        GetNavigationSpiceRequest mNavigationSpiceRequest = new GetNavigationSpiceRequest(nodeID, 2);
        // The cache key is the request's simple class name, so every root navigation request
        // shares one cached entry.
        getSpiceManager().execute(mNavigationSpiceRequest, GetNavigationSpiceRequest.class.getSimpleName(), GetNavigationSpiceRequest.getCacheDuration(), new GetNavigationRequestListener());
    }

    /**
     * Listener for the request getting the root navigation tree
     */
    public final class GetNavigationRequestListener extends
            CDiscountRequestListener<GetNavigationResponse> {

        @Override
        public void onRequestSuccess(GetNavigationResponse getNavigationResponse) {
            // A null response is only logged, and the list keeps whatever it showed before.
            if (null != getNavigationResponse) {
                RootCatalogFragment.this.getNavigationResponse = getNavigationResponse;
                showRootCatalogList();
            } else {
                Log.e(CDiscountBaseFragment.TAG, "ERROR : RESPONSE IS NULL!");
            }
        }
    }

    /**
     * Displays the root catalog list
     */
    private void showRootCatalogList() {
        if (null != getNavigationResponse) {

            mListView.setDividerHeight(0);
            // Only the child nodes of the first group are shown, after
            // hardCodeNavigationNodesOrder has reordered them, so the response must hold at least
            // one group.
            List<NavigationNode> navigationNodes = CDiscountApplicationContext.hardCodeNavigationNodesOrder(getNavigationResponse.get_groupList().get(0).get_childNodeList());
            if (navigationNodeAdapter == null) {
                navigationNodeAdapter = new NavigationNodeAdapter(getActivity(), navigationNodes, null);
                setListAdapter(navigationNodeAdapter);
            } else {
                navigationNodeAdapter.setData(navigationNodes);
                navigationNodeAdapter.notifyDataSetChanged();
            }
            // The item click listener is set again on every render; it is the same fragment each
            // time, so this has no side effect.
            mListView.setOnItemClickListener(this);
        }
    }

    /**
     * The footer is added with addFooterView(View) and has its own click listener, which opens the
     * history view through the shared navigation context.
     */
    private void bindHistoryFooter(ListView listView){
        View vHistoryFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_tablet_footer_historique_navigation, null);
        vHistoryFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatalogNavigationContext.getInstance().navigateToHistoryView(getActivity());
            }
        });
        listView.addFooterView(vHistoryFooter);
    }

    private void bindFooterView() {
        bindHistoryFooter(getListView());
        bindConnectionFooterView();
    }

    /**
     * Stores the flag and name views for updateShippingCountry, and opens shipping-country
     * selection when the footer is tapped.
     */
    private void bindShippingCountryFooter(){
        View vShippingCountryFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_tablet_footer_shipping_country, null);
        mIvShippingCountryFlag = ((ImageView) vShippingCountryFooter.findViewById(R.id.footer_shipping_country_iv_flag));
        mTvShippingCountryName = ((TextView) vShippingCountryFooter.findViewById(R.id.footer_shipping_country_tv_name));
        vShippingCountryFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatalogNavigationContext.getInstance().navigateToSelectShippingCountry(getActivity());

            }
        });

        getListView().addFooterView(vShippingCountryFooter);
    }

    /**
     * Handles the four actions offered by the tablet connection footer, each one shown in a dialog
     * attached to the child fragment manager.
     */
    private TabletFooterRootCatalogView.TabletFooterRootCatalogViewListener mTabletFooterRootCatalogView = new TabletFooterRootCatalogView.TabletFooterRootCatalogViewListener() {
        @Override
        public void showConnectDialog() {
            // The login dialog gets a Default request action, so no follow-up action is requested
            // after login.
            TabletAccountDialogFragment tabletAccountDialogFragment = TabletAccountDialogFragment.newInstance(new EventRequestAction(EventRequestAction.RequestAction.Default));
            tabletAccountDialogFragment.show(getChildFragmentManager(), "AskLogin");
        }

        @Override
        public void showDisconnectDialog() {
            askLogout();
        }

        @Override
        public void showLegalMentionDialog() {
            String legalMentionsUrl = ConfigHelper.getWebviewUrl(ConfigUrl.Legals);
            // A legal-notice URL ending in ".pdf" is handed to an external app through
            // ACTION_VIEW; any other URL loads in the in-app web view dialog.
            if(legalMentionsUrl.endsWith(".pdf")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(legalMentionsUrl));
                startActivity(browserIntent);
            } else {
                TabletWebViewDialogFragment fragment = TabletWebViewDialogFragment.newInstance(legalMentionsUrl);
                fragment.show(getChildFragmentManager(), TabletWebViewDialogFragment.TAG);
            }
        }

        @Override
        public void showCVGDialog() {
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("ANCOR", "");
            // The terms URL is built from the Gsc config entry with an "ANCOR" parameter added to
            // the map.
            TabletWebViewDialogFragment fragment = TabletWebViewDialogFragment.newInstance(ConfigHelper.getWebviewUrl(ConfigUrl.Gsc, paramsMap));
            fragment.show(getChildFragmentManager(), TabletWebViewDialogFragment.TAG);
        }
    };

    private void bindConnectionFooterView() {
        connectionFooterRootCatalogView = new TabletFooterRootCatalogView(getActivity());
        connectionFooterRootCatalogView.setListener(mTabletFooterRootCatalogView);
        // Added with no data and isSelectable false, so tapping it does not reach onItemClick; its
        // own buttons call the listener above.
        getListView().addFooterView(connectionFooterRootCatalogView, null, false);
    }

    private void refreshConnectButton() {
        if(connectionFooterRootCatalogView != null)
            connectionFooterRootCatalogView.refreshConnectButton();
    }

    private void updateShippingCountry(){
        // The shipping country footer may not be bound
        if (mTvShippingCountryName == null || mIvShippingCountryFlag == null) {
            return;
        }
        // The display name and flag resource both come from the country code stored in
        // preferences.
        String countryCode = PreferenceHelper.getUserShippingCountryCode();
        String countryName = ShippingCountryHelper.getCountryNameForCountryCode(countryCode);
        int countryFlagResId = ShippingCountryHelper.getFlagForCountryCode(countryCode);
        mTvShippingCountryName.setText(countryName);
        mIvShippingCountryFlag.setImageResource(countryFlagResId);
    }

    private void askLogout() {

        // Logout happens only when the user confirms; Cancel closes the dialog and changes
        // nothing.
        new AlertDialog.Builder(getActivity()).setMessage(R.string.my_space_alert_log_out).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                logOut();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    private void logOut() {
        // The host activity must be a CDiscountBaseActivity, or this cast throws.
        CDiscountUtils.logOutCustomer((CDiscountBaseActivity) getActivity());
        // The footer is refreshed after logout so it shows the connect button again.
        refreshConnectButton();
    }

    @Override
    public void onEvent(Object event) {
        // The base fragment handles the event first, then account and shipping-country events are
        // handled here; other event types are ignored.
        super.onEvent(event);
        if(event instanceof EventAccount) {
            handleEventAccount((EventAccount) event);
        } else if(event instanceof EventShippingCountry) {
            handleEventShippingCountry((EventShippingCountry) event);
        }
    }

    private void handleEventAccount(EventAccount event) {
        switch (event.getEventType()) {
            // After a login the footer only needs to swap its button.
            case LoginSuccess:
                refreshConnectButton();
                break;
            case AccountDisconnected:
                // A disconnect reported by the account layer takes the same path as a confirmed
                // logout, including the footer refresh.
                logOut();
                break;
        }
    }

    private void handleEventShippingCountry(EventShippingCountry event) {
        switch (event.getEventShippingCountryAction()) {
            // CountryCodeUpdated is the only action handled here; it has a visible effect only
            // when the shipping-country footer views exist.
            case CountryCodeUpdated:
                updateShippingCountry();
                break;
        }
    }
}
