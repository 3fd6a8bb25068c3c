/*
 * Shows the shopping basket as a list, with a summary header above it, and switches between a
 * tablet layout and a phone layout. Each resume fetches the cart in two steps. The first call
 * loads the cart and the second loads its full version. That result is stored in serverBasket and
 * drives loadData, which either shows the empty-basket screen or fills the header and the list
 * adapter. The same fetch also sends analytics about the mix of offer lines. The checkout button
 * routes the user either to checkout or to login first. A LoadBasket event on the bus runs the
 * whole fetch again.
 */
package cdiscount.mobile.fragment.basket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cdiscount.mobile.BuildConfig;
import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.activity.checkout.CheckoutActivity;
import cdiscount.mobile.adapter.BasketAdapter;
import cdiscount.mobile.busevents.EventBasket;
import cdiscount.mobile.busevents.request.EventRequestAction;
import cdiscount.mobile.context.BasketNotificationContext;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.account.TabletAccountDialogFragment;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.Custom.LocalShoppingCart;
import cdiscount.mobile.models.ProductSavingFlag;
import cdiscount.mobile.models.Services.Product.Enums.SavingTypeEnum;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartDetailResponse;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartLineItemResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.Shared.Saving;
import cdiscount.mobile.models.buildenums.COUNTRY_DEPLOY;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.OmnitureUtils;
import cdiscount.mobile.utils.omniture.OmnitureWrapper;
import cdiscount.mobile.utils.omniture.resolvers.BasketOmnitureDataResolver;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

/**
 * List fragment that owns both the header (a tablet view or a phone list header) and the basket
 * adapter, and reloads them from the server on each resume.
 */
public class BasketFragment extends CDiscountBaseListFragment implements
        View.OnClickListener {

    /**
     * Used as the fragment tag and as the prefix of INTENT_KEY_SHOW_ACCOUNT.
     */
    public static final String TAG = BasketFragment.class.getSimpleName();

    /**
     * Created once in loadBasket; later reloads reuse it and call loadShoppingCart on it.
     */
    private BasketAdapter basketAdapter;
    /**
     * Last cart response received; loadHeader reads all its figures from here, so it must be set
     * before the header is loaded.
     */
    private GetShoppingCartResponse serverBasket;
    /**
     * Taken from the helper when the fragment is built, and taken again after each successful full
     * fetch.
     */
    private LocalShoppingCart localBasket = ShoppingCartHelper
            .getLocalShoppingCart();

    public double getBasketSavingTotalAmount() {
        return basketSavingTotalAmount;
    }

    public void setBasketSavingTotalAmount(double basketSavingTotalAmount) {
        this.basketSavingTotalAmount = basketSavingTotalAmount;
    }

    private double basketSavingTotalAmount = 0;

    // Header View
    private Button mBtnHeaderProceedToCheckout;
    private TextView mTvHeaderIsBasketMerged;
    private TextView mTvHeaderArticleCount;
    private TextView mTvHeaderEcoPart;
    private TextView mTvHeaderTotalAmount;
    private TextView mTvSavingFlag;

    /**
     * Tablet-only header, found inside the inflated layout; on phones it stays null and the
     * m-prefixed header TextViews are used instead.
     */
    private TabletBasketHeaderView mTabletBasketHeaderView;

    private View mHeaderView;
    private View mFooterView;
    private Button mBtnHelp;
    private ImageButton mImgButtonHelp;
    /**
     * Request code for checkout, matched again in onActivityResult.
     */
    private static final int REQ_CODE_CHECKOUT = 102;

    /**
     * Boolean result extra; when a checkout result carries true on a tablet, the account screen is
     * opened.
     */
    public static final String INTENT_KEY_SHOW_ACCOUNT = TAG + "INTENT_KEY_SHOW_ACCOUNT";

    public static BasketFragment newInstance() {
        BasketFragment fragment = new BasketFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v;
        // Tablets and phones use different fragment layouts, and the rest of the class branches
        // the same way on UIUtils.isTablet.
        if (UIUtils.isTablet(getActivity())) {
            v = inflater.inflate(R.layout.fragment_tablet_basket, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_basket, container, false);
        }
        mListView = (ListView) v.findViewById(android.R.id.list);

        // The tablet header sits in the layout and stays hidden until loadHeader has data, so an
        // unfilled header is never shown.
        if (UIUtils.isTablet(getActivity())) {
            mTabletBasketHeaderView = (TabletBasketHeaderView) v.findViewById(R.id.view_tablet_basket_header);
            mTabletBasketHeaderView.getProcessCheckoutButton().setOnClickListener(this);
            mTabletBasketHeaderView.setVisibility(View.GONE);
        } else {
            // The phone header is inflated with the list as parent, so it gets list layout params,
            // but it is not attached; it is added as a list header in onActivityCreated.
            mHeaderView = inflater.inflate(R.layout.view_basket_header,
                    mListView, false);
            mTvHeaderTotalAmount = (TextView) mHeaderView
                    .findViewById(R.id.header_basket_tv_totalamount);
            mTvHeaderEcoPart = (TextView) mHeaderView
                    .findViewById(R.id.header_basket_tv_ecopart);
            mTvHeaderArticleCount = (TextView) mHeaderView
                    .findViewById(R.id.header_basket_tv_totalarticlecount);
            mTvHeaderIsBasketMerged = (TextView) mHeaderView
                    .findViewById(R.id.header_basket_tv_isbasketmerged);
            mBtnHeaderProceedToCheckout = (Button) mHeaderView
                    .findViewById(R.id.header_basket_btn_proceedcheckout);
            mBtnHeaderProceedToCheckout.setOnClickListener(this);
            mTvSavingFlag = (TextView) mHeaderView.findViewById(R.id.header_basket_tv_savings_flag);

        }

        // Only smartphones get the footer and its help controls, and only there do the help clicks
        // call the help desk.
        if (UIUtils.isSmartPhone(getActivity())) {
            mFooterView = inflater.inflate(R.layout.view_basket_footer, mListView, false);
            mBtnHelp = (Button) mFooterView.findViewById(R.id.basket_btn_help);
            mImgButtonHelp = (ImageButton) mFooterView.findViewById(R.id.imgButtonHelp);
            // France builds show an image help button; every other country shows a text button
            // whose label is parsed as HTML.
            if (BuildConfig.COUNTRY_DEPLOY_2.equals(COUNTRY_DEPLOY.FRANCE)) {
                if (mBtnHelp != null)
                    mBtnHelp.setVisibility(View.GONE);
                if (mImgButtonHelp != null) {
                    mImgButtonHelp.setVisibility(View.VISIBLE);
                    mImgButtonHelp.setOnClickListener(this);
                }

            } else {
                if (mImgButtonHelp != null)
                    mImgButtonHelp.setVisibility(View.GONE);
                if (mBtnHelp != null) {
                    mBtnHelp.setVisibility(View.VISIBLE);
                    mBtnHelp.setText(Html.fromHtml(getString(R.string.basket_btn_help)));
                    mBtnHelp.setOnClickListener(this);
                }
            }
        } else {
            // On non-smartphones the help text lives in the main layout, and the same country rule
            // decides whether it is shown.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Header and footer are added here, once the list exists; on smartphones both were
        // inflated in onCreateView.
        if (UIUtils.isSmartPhone(getActivity())) {
            // Add Header View
            getListView().addHeaderView(mHeaderView);

            // Add Footer View
            getListView().addFooterView(mFooterView);
        }

        // A zero divider height removes the lines between basket rows.
        getListView().setDividerHeight(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only checkout results are handled here. On a tablet, a true INTENT_KEY_SHOW_ACCOUNT
        // opens the account screen through the tablet base activity.
        if (requestCode == REQ_CODE_CHECKOUT) {
            if (null != data && data.getBooleanExtra(INTENT_KEY_SHOW_ACCOUNT, false)) {
                if (null != getActivity() && UIUtils.isTablet(getActivity())) {
                    ((CDiscountTabletBaseActivity) getActivity()).onClickAccount();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the basket icon forced active while this screen is visible; onPause clears the
        // flag again.
        BasketNotificationContext.getInstance().setForceBasketIconActive(true);

        getShoppingCart();

        Ad4PushTags.sendView(getA4S(), "screen_basket");
    }

    @Override
    public void onPause() {
        // The flag is cleared before super.onPause so the icon state is reset before the fragment
        // finishes pausing.
        BasketNotificationContext.getInstance().setForceBasketIconActive(false);
        super.onPause();
    }

    /**
     * Runs a two-step fetch. On success, the full cart is requested and the screen is filled from
     * it. On failure, the empty basket is shown.
     */
    private void getShoppingCart() {

        ShoppingCartHelper.getShoppingCart(getSpiceManager(), true,
                new SyncedTaskListener<GetShoppingCartResponse>() {

                    @Override
                    public void onSyncedTaskFailed(Object errorObject) {

                        // A callback may arrive after the activity is gone or finishing, so the UI
                        // is touched only while the activity is alive.
                        if (null != getActivity()
                                && !getActivity().isFinishing()) {
                            // Tablets post a ShowEmptyBasket event on the bus, while phones swap
                            // in BasketEmptyFragment directly.
                            if (UIUtils.isTablet(getActivity())) {
                                CDiscountApplication.getEventBus().post(
                                        new EventBasket(
                                                EventBasket.BasketAction.ShowEmptyBasket));
                            } else {
                                // Show Empty Basket Fragment
                                ((CDiscountHomeActivity) getActivity())
                                        .setFragment(BasketEmptyFragment
                                                        .newInstance(), false,
                                                BasketEmptyFragment.TAG);

                            }
                        }
                    }

                    @Override
                    public void onSyncedTaskSuccess(GetShoppingCartResponse result) {
                        if (null != getActivity()) {
                            // The first response is passed on to get the full cart. A failure of
                            // this second step does nothing, and the current screen stays as it
                            // is.
                            ShoppingCartHelper.getFullShoppingCart(getSpiceManager(), result, new SyncedTaskListener<GetShoppingCartResponse>() {

                                public void onSyncedTaskSuccess(GetShoppingCartResponse result1) {
                                    // The local cart is re-read first, because loadSavingTotal
                                    // takes the saving amount from it.
                                    localBasket = ShoppingCartHelper.getLocalShoppingCart();
                                    serverBasket = result1;
                                    loadData(result1);
                                    loadSavingTotal();

                                    // The navigation context comes from the resolver singleton, or
                                    // stays empty if none exists.
                                    String eVar3 = "";
                                    if (NavigationOmnitureDataResolver.getInstance() != null)
                                        eVar3 = NavigationOmnitureDataResolver.getInstance().getVarContext();

                                    BasketOmnitureDataResolver bodr = new BasketOmnitureDataResolver(eVar3);
                                    // Counts the lines that carry an offer id. Only
                                    // ShoppingCartDetailResponse lines can add to the count.
                                    int lineOffer = 0;
                                    for (ShoppingCartLineItemResponse item : result1.get_shoppingcartgrouplist()) {
                                        if (item instanceof ShoppingCartDetailResponse) {
                                            ShoppingCartDetailResponse detailResponse = (ShoppingCartDetailResponse) item;
                                            if (detailResponse.getOfferIdField() != null)
                                                lineOffer += 1;
                                        }
                                    }
                                    // The basket is labelled by its share of offer lines. With 3
                                    // lines, 3 offer lines give "MP", 1 gives "Mixte" and 0 gives
                                    // "B2C". An empty list gives 0 == 0 and so "MP".
                                    String basketEvar11;
                                    if (lineOffer == result1.get_shoppingcartgrouplist().size())
                                        basketEvar11 = "MP";
                                    else if (lineOffer > 0 && lineOffer < result1.get_shoppingcartgrouplist().size())
                                        basketEvar11 = "Mixte";
                                    else
                                        basketEvar11 = "B2C";

                                    // Builds the tracking data from the basket detail and the mix
                                    // label, then sends it as the "basket" page.
                                    bodr.showBasket(false, OmnitureUtils.GetBasketDetail(serverBasket), basketEvar11);

                                    OmnitureWrapper.trackPage("basket", bodr.getData(), getApplicationContext());

                                    // The same mix label is also sent as a basket event to the
                                    // second analytics service.
                                    GoogleAnalyticsUtils.sendGABasketEvent(basketEvar11);
                                }

                                @Override
                                public void onSyncedTaskFailed(Object errorObject) {
                                }
                            });


                        }
                    }
                });
    }

    /**
     * Handles three kinds of click: the phone or tablet checkout button, and either help control.
     */
    @Override
    public void onClick(View v) {
        // The tablet check tests for null first, because on phones mTabletBasketHeaderView is
        // null.
        if (v == mBtnHeaderProceedToCheckout || (null != mTabletBasketHeaderView && v == mTabletBasketHeaderView.getProcessCheckoutButton())) {

            // A logged-in user goes straight to checkout, started for a result so that
            // onActivityResult can react to INTENT_KEY_SHOW_ACCOUNT.
            if (CDiscountApplicationContext.isUserLogged()) {
                Intent intent = new Intent(getActivity(),
                        CheckoutActivity.class);
                startActivityForResult(intent, REQ_CODE_CHECKOUT);
            } else {
                // Tablets ask for login in a dialog, using a request action that continues to
                // checkout once login succeeds.
                if (UIUtils.isTablet(getActivity())) {
                    TabletAccountDialogFragment tabletAccountDialogFragment = TabletAccountDialogFragment
                            .newInstance(new EventRequestAction(
                                    EventRequestAction.RequestAction.LoginSuccessAndGoToCheckout));
                    tabletAccountDialogFragment.show(getChildFragmentManager(),
                            "AskLogin");
                } else {

                    // Phones open the login activity and pass the checkout intent in the
                    // "intentToStart" extra, so that login can start it afterwards.
                    Intent loginIntent = new Intent(getActivity(),
                            UserAuthenticationActivity.class);

                    Intent intent = new Intent(getActivity(),
                            CheckoutActivity.class);
                    loginIntent.putExtra("intentToStart",
                            intent);
                    startActivity(loginIntent);
                }

            }
        } else if (v == mBtnHelp || v == mImgButtonHelp) {
            // Calling the help desk is supported only on smartphones.
            if (UIUtils.isSmartPhone(getActivity()))
                ((CDiscountHomeActivity) getActivity()).dialHelpDesk();
        }
    }

    /**
     * Refreshes the basket icon, then either shows the empty state or fills the header and the
     * list.
     */
    public void loadData(GetShoppingCartResponse basket) {
        BasketNotificationContext.getInstance().refreshBasketIcon();
        // A basket with zero articles shows the empty state, and only while the fragment is added.
        // A null basket falls to the else branch and reloads from the previous serverBasket.
        if (null != basket && basket.get_articlecount() == 0) {
            if (isAdded()) {
                if (UIUtils.isTablet(getActivity())) {
                    CDiscountApplication
                            .getEventBus()
                            .post(new EventBasket(EventBasket.BasketAction.ShowEmptyBasket));
                } else {
                    // Show Empty Fragment if basket is empty
                    ((CDiscountHomeActivity) getActivity()).showEmptyBasketFragment();
                }
            }
        } else {
            // A null argument keeps the stored serverBasket, so loadHeader still has data from an
            // earlier load.
            if (null != basket)
                serverBasket = basket;
            loadHeader();
            loadBasket();

        }
    }

    /**
     * Fills the article count, the merged notice, the eco-part, the total and the savings into
     * whichever header the device uses.
     */
    private void loadHeader() {
        if (isAdded()) {
            // A count of 1 uses the singular string through String.format. Any other count uses
            // the plural string through getString with a format argument, for example 3 gives the
            // plural text with 3.
            int articleCount = serverBasket.get_articlecount();
            if (UIUtils.isTablet(getActivity())) {
                if (articleCount == 1) {
                    mTabletBasketHeaderView.setTotalArticle(String.format(getResources().getString(R.string.basket_header_totalarticlecount), articleCount));

                } else {
                    mTabletBasketHeaderView.setTotalArticle(getResources().getString(R.string.basket_header_totalarticlecount_plurals, articleCount));
                }
            } else {
                if (articleCount == 1) {
                    mTvHeaderArticleCount.setText(String.format(getResources().getString(R.string.basket_header_totalarticlecount), articleCount));

                } else {
                    mTvHeaderArticleCount.setText(getResources().getString(R.string.basket_header_totalarticlecount_plurals, articleCount));
                }
            }

            // The merged notice exists only in the phone header, so on tablets the flag is
            // ignored.
            if (serverBasket.isBasketMerged()) {
                if (!UIUtils.isTablet(getActivity())) {
                    mTvHeaderIsBasketMerged.setVisibility(View.VISIBLE);
                }
            } else {
                if (!UIUtils.isTablet(getActivity())) {
                    mTvHeaderIsBasketMerged.setVisibility(View.GONE);
                }
            }

            // Eco-tax is summed as price with taxes minus price without eco-tax, over each line
            // and its sub-lines. For example, a 105.50 line with 105.00 before eco-tax adds 0.50.
            double totalEcotax = 0;
            for (ShoppingCartLineItemResponse lineItemResponse : serverBasket.get_shoppingcartgrouplist()) {
                totalEcotax += lineItemResponse.get_subtotalpricewithtaxes() - lineItemResponse.get_subtotalpricewithtaxesbutwithoutecotax();

                for (ShoppingCartLineItemResponse subLineItemResponse : lineItemResponse.get_subshoppingcartlineitemlist()) {
                    totalEcotax += subLineItemResponse.get_subtotalpricewithtaxes() - subLineItemResponse.get_subtotalpricewithtaxesbutwithoutecotax();
                }
            }

            String ecoPartString = "";

            // If the total is 0 or less, the label gets an empty string, which clears any earlier
            // eco-part text.
            if (totalEcotax > 0) {
                ecoPartString = getString(R.string.basket_ecopart, CDiscountUtils.getSimplePrice(totalEcotax));
            }

            if (UIUtils.isTablet(getActivity())) {
                mTabletBasketHeaderView.setEcoPart(ecoPartString);
            } else {
                mTvHeaderEcoPart.setText(ecoPartString);
            }

            // The order total comes already formatted as spanned text from the server basket's
            // total price.
            if (UIUtils.isTablet(getActivity())) {
                mTabletBasketHeaderView.setTotalAmount(CDiscountUtils.getSpannedFormattedPrice(serverBasket.get_totalorderprice()));
            } else {
                mTvHeaderTotalAmount.setText(CDiscountUtils.getSpannedFormattedPrice(serverBasket.get_totalorderprice()));
            }

            // The tablet header is shown only at this point, once all its fields are filled.
            if (UIUtils.isTablet(getActivity())) {
                mTabletBasketHeaderView.setVisibility(View.VISIBLE);
            }

            // Savings are reloaded together with the header, so the savings flag follows every
            // header refresh.
            loadSavingTotal();

        }
    }

    /**
     * The adapter is given this fragment and the request manager. On later loads the existing
     * adapter reloads its cart and is set again.
     */
    private void loadBasket() {
        if (null != getActivity()) {
            if (null == basketAdapter) {
                basketAdapter = new BasketAdapter(getActivity(),
                        getSpiceManager(), this);
                basketAdapter
                        .setmImageSize(getResources().getDimensionPixelSize(
                                R.dimen.basket_product_image_size));
                setListAdapter(basketAdapter);
            } else {
                basketAdapter.loadShoppingCart();
                setListAdapter(basketAdapter);
            }
        }
    }

    /**
     * The saving amount is read from the local cart and not from serverBasket. A nonzero value
     * shows the flag and zero hides it.
     */
    private void loadSavingTotal() {
        if (null != getActivity()) {
            if (ShoppingCartHelper.getLocalShoppingCart()
                    .getShoppingCartSaving() != 0) {

                // The saving is wrapped as an Amount-type Saving so the flag builder can format it
                // for the basket header.
                ProductSavingFlag savingFlag = new ProductSavingFlag(
                        getResources());
                Saving saving = new Saving();
                saving.setType(SavingTypeEnum.Amount);
                saving.setValue(ShoppingCartHelper.getLocalShoppingCart()
                        .getShoppingCartSaving());

                // The flag text is built once and then shown in the tablet header's saving view or
                // in the phone TextView.
                savingFlag.buildString(ProductSavingFlag.ProductSavingFlagType.BasketHeader,
                        saving, false, false, true);

                if (UIUtils.isTablet(getActivity())) {
                    savingFlag.showText(mTabletBasketHeaderView.getSavingFlag());
                } else {
                    savingFlag.showText(mTvSavingFlag);
                }

            } else {
                // Zero savings hide the flag view, so an amount from an earlier load does not stay
                // on screen.
                if (UIUtils.isTablet(getActivity())) {
                    mTabletBasketHeaderView.getSavingFlag().setVisibility(
                            View.GONE);
                } else {
                    mTvSavingFlag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Bus handler; only LoadBasket triggers a reload, and every other action is ignored.
     */
    public void onEvent(EventBasket eventBasket) {
        switch (eventBasket.getBasketAction()) {
            case LoadBasket:
                updateUI();
                break;
            default:
                break;
        }
    }

    /**
     * Public entry point for a reload; it runs the same two-step fetch as onResume.
     */
    public void updateUI() {
        getShoppingCart();
    }
}
