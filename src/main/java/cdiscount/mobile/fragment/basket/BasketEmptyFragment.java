/*
 * Shows the empty-basket screen, with a help control, a browsing history view and a link container
 * that leads to the Bombs section. onCreateView picks the tablet or phone layout, and the deploy
 * country decides which help control is visible. onResume redirects to the basket screen when the
 * local shopping cart has line items. Otherwise it loads the history, sends analytics and forces
 * the basket icon active until onPause clears it. onClick dispatches the taps, and getData
 * supplies the tracking data for the page.
 */
package cdiscount.mobile.fragment.basket;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cdiscount.mobile.BuildConfig;
import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.busevents.EventActionBarAction;
import cdiscount.mobile.busevents.EventBasket;
import cdiscount.mobile.context.BasketNotificationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.buildenums.COUNTRY_DEPLOY;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.BasketOmnitureDataResolver;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;
import cdiscount.mobile.widget.NavigationHistoryView;

import java.util.Map;

@Omniture(pageID = "Basket-Empty")
public class BasketEmptyFragment extends CDiscountBaseFragment implements View.OnClickListener, IOmnitureDataHandler {

    public final static String TAG = BasketEmptyFragment.class.getSimpleName();

    /**
     * Each help control may be null when the inflated layout lacks it, so every use below is
     * null-checked.
     */
    private Button mBtnHelp;

    private NavigationHistoryView mNavigationHistoryView;

    private RelativeLayout mRlBtnBomb;

    private ImageButton mImgButtonHelp;

    public static BasketEmptyFragment newInstance() {
        return new BasketEmptyFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View v;

        if (UIUtils.isTablet(getActivity())) {
            // Inflating with a null root means the layout_ attributes of the XML root are not
            // resolved against the container.
            v = inflater.inflate(R.layout.fragment_tablet_basket_empty, null);
        } else {
            v = inflater.inflate(R.layout.fragment_basket_empty, null);
        }

        mNavigationHistoryView = (NavigationHistoryView) v.findViewById(R.id.empty_basket_navhistory);

        mRlBtnBomb = (RelativeLayout) v.findViewById(R.id.home_rl_bomblink_container);

        // mRlBtnBomb is used without a null check, so both layouts must contain
        // home_rl_bomblink_container.
        mRlBtnBomb.setOnClickListener(this);

        mBtnHelp = (Button) v.findViewById(R.id.basket_btn_help);

        mImgButtonHelp = (ImageButton) v.findViewById(R.id.imgButtonHelp);

        // France shows the image help button, other countries the text one
        if (BuildConfig.COUNTRY_DEPLOY_2.equals(COUNTRY_DEPLOY.FRANCE)) {
            if (mBtnHelp != null) {
                mBtnHelp.setVisibility(View.GONE);
            }

            if (mImgButtonHelp != null) {
                mImgButtonHelp.setVisibility(View.VISIBLE);
                mImgButtonHelp.setOnClickListener(this);
            }

        } else {
            if (mImgButtonHelp != null) {
                mImgButtonHelp.setVisibility(View.GONE);
            }

            if (mBtnHelp != null) {
                mBtnHelp.setVisibility(View.VISIBLE);
                // The help label string is parsed as HTML before it is shown.
                mBtnHelp.setText(Html.fromHtml(getString(R.string.basket_btn_help)));
                mBtnHelp.setOnClickListener(this);
            }


        }

        // Tablets repeat the country choice using tvHelp instead of the text button. France shows
        // the image button and hides tvHelp; other countries hide the image button and show tvHelp
        // with the HTML help text.
        if (UIUtils.isTablet(getActivity())) {
            TextView tvHelp = (TextView) v.findViewById(R.id.tvHelp);

            if (BuildConfig.COUNTRY_DEPLOY_2.equals(COUNTRY_DEPLOY.FRANCE)) {
                if (mImgButtonHelp != null)
                    mImgButtonHelp.setVisibility(View.VISIBLE);

                if (tvHelp != null)
                    tvHelp.setVisibility(View.GONE);
            } else {

                if (mImgButtonHelp != null)
                    mImgButtonHelp.setVisibility(View.GONE);

                if (tvHelp != null) {
                    tvHelp.setVisibility(View.VISIBLE);
                    tvHelp.setText(Html.fromHtml(getString(R.string.basket_btn_help)));
                }
            }
        }


        return v;

    }

    @Override
    public void onResume() {
        super.onResume();

        // The basket is no longer empty: switch to the basket screen
        if (ShoppingCartHelper.getLocalShoppingCart() != null &&
                ShoppingCartHelper.getLocalShoppingCart().getLineItemList() != null &&
                        !ShoppingCartHelper.getLocalShoppingCart().getLineItemList().isEmpty()) {

            // Tablets post ShowBasket on the event bus; phones call the home activity directly,
            // which requires the host to be a CDiscountHomeActivity.
            if (UIUtils.isTablet(getActivity())) {
                CDiscountApplication.getEventBus().post(new EventBasket(EventBasket.BasketAction.ShowBasket));
            } else {
                ((CDiscountHomeActivity) getActivity()).showBasketFragment();
            }
            return;
        }

        // This runs only while the basket is empty, because the block above returns.
        mNavigationHistoryView.loadHistory((CDiscountBaseActivity) getActivity());

        GoogleAnalyticsUtils.sendGAEmptyBasketEvent();

        // onPause resets this, so the forced icon lasts only while this screen is resumed.
        BasketNotificationContext.getInstance().setForceBasketIconActive(true);

        Ad4PushTags.sendView(getA4S(), "screen_basket");
    }

    @Override
    public void onPause() {

        BasketNotificationContext.getInstance().setForceBasketIconActive(false);

        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnHelp || v == mImgButtonHelp) {

            // Dialing happens only on smartphones; on tablets a tap on help does nothing here.
            if (UIUtils.isSmartPhone(getActivity())) {

                ((CDiscountHomeActivity) getActivity()).dialHelpDesk();

            }
        } else if (v == mRlBtnBomb) {

            // Tablets route the Bomb action through the bus, while phones jump to the Bombs menu
            // index through the home activity.
            if (UIUtils.isTablet(getActivity())) {
                CDiscountApplication.getEventBus().post(new EventActionBarAction(EventActionBarAction
                        .ActionBarAction.Bomb));

            } else {
                ((CDiscountHomeActivity) getActivity()).goToSection(MenuElement.Bombs.getIndex());
            }
        }
    }

    @Override
    public Map<String, Object> getData() {
        // Falls back to an empty context string when NavigationOmnitureDataResolver has no
        // instance.
        String varContext = "";
        if (NavigationOmnitureDataResolver.getInstance() != null) {
            varContext = NavigationOmnitureDataResolver.getInstance().getVarContext();
        }

        final BasketOmnitureDataResolver bodr = new BasketOmnitureDataResolver(varContext);
        bodr.showBasket(true, "", null);
        return bodr.getData();
    }
}
