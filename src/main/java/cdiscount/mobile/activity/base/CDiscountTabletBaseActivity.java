/*
 * Provides the tablet shell that concrete activities extend: a content layout with a navigation
 * drawer, a custom action bar with search, account, bomb and basket controls, and a single
 * fragment container. onCreate inflates the layout, injects the drawer, binds the drawer fragment
 * and then the action bar widgets, so later calls may assume those fields are set. Action bar
 * clicks, search callbacks and bus events mostly end in the same few routines: updateActionbarUI
 * to highlight one entry, setFragment to swap the container's content, and dialog fragments for
 * login, conditions and not-found searches. The activity is also the listener SearchHelper calls
 * back to switch the search field's adapter.
 */
package cdiscount.mobile.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountTabletHomeActivity;
import cdiscount.mobile.activity.checkout.CheckoutActivity;
import cdiscount.mobile.adapter.SearchHistoryAdapter;
import cdiscount.mobile.busevents.EventAccount;
import cdiscount.mobile.busevents.EventActionBarAction;
import cdiscount.mobile.busevents.EventBasket;
import cdiscount.mobile.busevents.request.EventRequestAction;
import cdiscount.mobile.busevents.response.EventResponseRequestAction;
import cdiscount.mobile.context.BasketNotificationContext;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.fragment.account.TabletAccountDialogFragment;
import cdiscount.mobile.fragment.base.CDiscountBaseTabletWithEdgesDialogFragment;
import cdiscount.mobile.fragment.basket.BasketEmptyFragment;
import cdiscount.mobile.fragment.basket.BasketFragment;
import cdiscount.mobile.fragment.catalog.product.ReturnAddProductFragment;
import cdiscount.mobile.fragment.catalog.product.TabletReturnAddProductFragment;
import cdiscount.mobile.fragment.dialog.TabletWebViewDialogFragment;
import cdiscount.mobile.fragment.drawer.TabletNavigationDrawerFragment;
import cdiscount.mobile.fragment.myspace.WebViewFragment;
import cdiscount.mobile.fragment.search.TabletProductNotFoundDialogFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.SearchHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.Cookie.GetCookieSpiceRequest;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.widget.customcontrols.SearchAutoCompleteTextView;

import com.octo.android.robospice.persistence.exception.SpiceException;

import retrofit.client.Response;

public abstract class CDiscountTabletBaseActivity extends CDiscountBaseActivity implements SearchHelper.SearchListener {

    private static final String TAG = CDiscountTabletBaseActivity.class.getSimpleName();

    /**
     * Filled by the generated view injector during ButterKnife.inject in bindView and then handed
     * to the drawer fragment; it is null before that call.
     */
    @InjectView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /**
     * Looked up from the layout in bindNavigationDrawer; the toggle, open check and close helpers
     * all delegate to it, so they need onCreate to have run first.
     */
    private TabletNavigationDrawerFragment mNavigationDrawerFragment;
    // variable pour éviter que la première frag dans laquelle on arrive n'adde à la backstack
    private boolean mIsFirstFragment = true;
    private View mActionbarView;
    private SearchHistoryAdapter mHistoryAdapter;
    /**
     * Keeps the clear button in step with the search text; it is registered on etSearch in
     * bindActionBarUIControls.
     */
    private TextWatcher onSearchContentChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Visibilité du bouton pour effacer le contenu du champ search
            String result = editable.toString();
            // Runs after every change, including the empty setText from the clear button, so
            // clearing the field also hides that button again.
            actionDeleteSearchContent.setVisibility(TextUtils.isEmpty(result) ? View.GONE : View.VISIBLE);
        }
    };
    /**
     * Created in bindActionBarUIControls with this activity as both context and listener; its
     * history and suggestions adapters are what the switch callbacks install on etSearch.
     */
    protected SearchHelper mSearchHelper;
    private ImageView mIvBomb;
    private TextView mTvBomb;
    private ImageView mIvAccount;
    private TextView mTvAccount;
    private ImageView mIvBasket;
    private TextView mTvBasket;
    private ImageView ivActionRayon;
    /**
     * Bound from the custom action bar view, so it stays null when there is no support action bar;
     * dispatchTouchEvent checks for that.
     */
    protected SearchAutoCompleteTextView etSearch;
    private ImageView actionDeleteSearchContent;
    private View actionRayon;

    /**
     * One listener serves all five action bar controls and branches on the clicked view's id; any
     * other id falls to the default branch and does nothing.
     */
    private View.OnClickListener onActionBarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actionRayon:
                    // Passing -1 matches none of the indices 0 to 2, so every highlighted entry is
                    // reset before the drawer opens or closes.
                    updateActionbarUI(-1);
                    toggleNavigationDrawer();
                    break;
                case R.id.actionLogo:
                    showHomeFragment();
                    break;
                case R.id.actionDeleteSearchContent:
                    etSearch.setText("");
                    break;
                case R.id.actionAccount:
                    onClickAccount();
                    break;
                case R.id.actionBomb:
                    // Posts the request on the application event bus instead of acting here; the
                    // subscriber to EventActionBarAction decides what happens.
                    CDiscountApplication.getEventBus().post(new EventActionBarAction(EventActionBarAction.ActionBarAction.Bomb));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindView, because the injection and the drawer fragment
        // lookup read views and fragments declared in it.
        setContentView(R.layout.activity_tablet_base);
        bindView();

    }

    /**
     * Order matters: injection sets mDrawerLayout for the drawer binding, and the action bar must
     * be inflated and bound before updateActionbarUI(-1) touches its icon and text views.
     */
    private void bindView() {
        ButterKnife.inject(this);

        bindNavigationDrawer();
        // USE THIS METHOD TO CUSTOMIZE YOUR ACTION BAR
        inflateActionBar(getSupportActionBar());
        updateActionbarUI(-1);
    }

    private void bindNavigationDrawer() {
        // MENU LATERAL GAUCHE (NAVIGATION DRAWER VERS TABLETNAVIGATIONDRAWERFRAGMENT)
        mNavigationDrawerFragment = (TabletNavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.tablet_navigation_drawer);
        // ON BIND LES CONTRÔLES XML AVEC LES ÉLÉMENTS DE NAVIGATIONDRAWERFRAGMENT
        mNavigationDrawerFragment.bindNavigationDrawerControls(R.id.tablet_navigation_drawer, mDrawerLayout);

    }


    /**
     * Switches the support action bar to show only the custom view_tablet_actionbar layout, with
     * no title, home icon or up arrow, then binds its widgets; nothing is bound when there is no
     * action bar.
     */
    private void inflateActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            // LAYOUT CUSTOM DE NOTRE ACTION BAR POUR ÊTRE APPELÉ DANS TOUTES LES ACTIVITIES
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(R.layout.view_tablet_actionbar);

            // On récupère la vue custom qui viens d'être inflatée
            View mActionbarView = actionBar.getCustomView();
            bindActionBarUIControls(mActionbarView);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes the basket badge each time the activity comes back to the foreground, through
        // the shared BasketNotificationContext instance that bindActionBarUIControls initialises
        // with this activity's basket view.
        BasketNotificationContext.getInstance().refreshBasketIcon();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The tablet shell relies on its custom action bar, not an options menu: creation and
        // preparation report success without adding items, and every selection is reported as
        // consumed.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void redirectFromURLScheme(String urlSchemeToProcess) {

    }

    /**
     * Ferme automatiquement le mode édition si l'userclique en dehors du champ de la recherche
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press of a gesture is checked, so moves and releases pass through
        // untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (etSearch != null && etSearch.isFocused()) {
                Rect outRect = new Rect();
                // The global visible rect is in screen coordinates, matching getRawX and getRawY
                // rather than the view-relative getX and getY.
                etSearch.getGlobalVisibleRect(outRect);
                // Si l'utilisateur clique en dehors de l'editText, quitter le mode recherche
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    etSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so a tap outside the field still reaches its target after
        // the keyboard closes.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Looks up every action bar widget from the inflated custom view; the ids must exist in
     * view_tablet_actionbar, since the results are cast and used without null checks.
     */
    private void bindActionBarUIControls(View actionbarView) {
        // On bind les contrôles xml
        View actionRayon = actionbarView.findViewById(R.id.actionRayon);
        ivActionRayon = (ImageView) actionbarView.findViewById(R.id.ivActionRayon);
        View actionLogo = actionbarView.findViewById(R.id.actionLogo);
        etSearch = (SearchAutoCompleteTextView) actionbarView.findViewById(R.id.etSearch);
        actionDeleteSearchContent = (ImageView) actionbarView.findViewById(R.id.actionDeleteSearchContent);
        View actionAccount = actionbarView.findViewById(R.id.actionAccount);
        mIvAccount = (ImageView) actionbarView.findViewById(R.id.ivActionAccount);
        mTvAccount = (TextView) actionbarView.findViewById(R.id.tvActionAccount);
        View actionBomb = actionbarView.findViewById(R.id.actionBomb);
        mIvBomb = (ImageView) actionbarView.findViewById(R.id.ivActionBomb);
        mTvBomb = (TextView) actionbarView.findViewById(R.id.tvActionBomb);
        RelativeLayout actionBasket = (RelativeLayout) actionbarView.findViewById(R.id.actionBasket);
        mIvBasket = (ImageView) actionbarView.findViewById(R.id.action_item_iv_icon);
        mTvBasket = (TextView) actionbarView.findViewById(R.id.action_basket);

        // Binds the shared basket notification instance to this activity and its basket container,
        // so later getInstance calls such as refreshBasketIcon and goToBasket use them.
        BasketNotificationContext.initInstance(this, actionBasket);

        // On initialise la visibilité du bouton (+ d'autres) ne sera affiché que si il y a du contenu dans le champ de recherche
        actionDeleteSearchContent.setVisibility(TextUtils.isEmpty(etSearch.getText().toString()) ? View.GONE : View.VISIBLE);
        // On affecte les OnClickListener crées au préalables à se controles
        actionRayon.setOnClickListener(onActionBarClickListener);
        actionLogo.setOnClickListener(onActionBarClickListener);
        actionDeleteSearchContent.setOnClickListener(onActionBarClickListener);
        actionAccount.setOnClickListener(onActionBarClickListener);
        actionBomb.setOnClickListener(onActionBarClickListener);
        // on active le helper
        mSearchHelper = new SearchHelper(this, this);
        //Réduction de la valeur par défaut = affichage de la liste des derniers termes recherchés sans avoir à taper de texte
        etSearch.setThreshold(0);
        // On ajoute un textwatcher au menu principal pour gérer la visibilité du bouton effacer
        etSearch.addTextChangedListener(onSearchContentChangeListener);
        // AutoCompletion Adapter qui stocke les recherches
        mSearchHelper.switchToHistoryView();
    }

    /**
     * Mirrors whether the drawer is shown on the rayon icon's selected state.
     */
    public void onShowNavigationDrawer(boolean isShow) {
        ivActionRayon.setSelected(isShow);
    }

    /**
     * Set une une fragment au container principal sans l'ajouter à la backstack
     */
    protected void setFragment(Fragment frag) {
        // Plain commit with no back stack entry and no tag; unlike the tagged overload it does not
        // change mIsFirstFragment.
        setFragment(frag, false, null, false, false);
    }

    /**
     * Set une une fragment au container principal, ajoutée à la backstack sauf si c'est la première
     */
    @Override
    public void setFragment(Fragment frag, String tag) {
        // si ce n'est pas la toute première frag, on l'ajoute à la backstack
        setFragment(frag, !mIsFirstFragment, tag, true, true);
        // Cleared after the first call, so the first screen shown gets no back stack entry and
        // back leaves the activity, while the second and later screens are added and back returns
        // to the previous one.
        mIsFirstFragment = false;
    }

    private void setFragment(Fragment frag, boolean addToBackStack, String tag, boolean withAnimation, boolean allowStateLoss) {

        // Returns early when the activity is finishing, so no transaction is started on an
        // activity that is going away.
        if (isFinishing()) {
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();

        // With a null or empty tag the fragment is added untagged, so findFragmentByTag and
        // removeFragment cannot find it later.
        if (!TextUtils.isEmpty(tag)) {
            ft.replace(R.id.container, frag, tag);
        } else {
            ft.replace(R.id.container, frag);
        }

        if (addToBackStack) {
            // The back stack entry is named after the tag when there is one, otherwise it is left
            // unnamed.
            ft.addToBackStack(TextUtils.isEmpty(tag) ? null : tag);
        }

        // commitAllowingStateLoss lets the change go through even after state has been saved, at
        // the cost of it being lost if the activity is recreated; plain commit throws in that
        // case.
        if(allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        // Runs the commit at once, so the new fragment is attached by the time this method
        // returns.
        fragmentManager.executePendingTransactions();
    }



    /**
     * Removes the tagged fragment with a transaction rather than by popping the back stack; an
     * unknown tag does nothing.
     */
    public void removeFragment(String tag) {
        removeFragment(tag, false);
    }

    private void removeFragment(String tag, boolean isPopBackStack) {
        // A tag with no matching fragment is ignored; with isPopBackStack the top back stack entry
        // is popped instead of removing the tagged fragment directly.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            if (isPopBackStack) {
                getSupportFragmentManager().popBackStack();
            } else {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(tag)).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the default back
        // handling run.
        if (isNavigationDrawerOpened()) {
            toggleNavigationDrawer();
        } else {
            super.onBackPressed();
        }
    }

// --------------------------------------
// Navigation Drawer
// --------------------------------------

    private void toggleNavigationDrawer() {
        mNavigationDrawerFragment.toggleNavigationDrawer();
    }

    private boolean isNavigationDrawerOpened() {
        return mNavigationDrawerFragment.isDrawerOpen();
    }

    protected void closeNavigationDrawer() {
        mNavigationDrawerFragment.closeNavigationDrawer();
    }

// --------------------------------------
// Navigation
// --------------------------------------

    private void showHomeFragment() {
        // NEW_TASK together with CLEAR_TASK clears the existing task before the home activity
        // starts, so home becomes the root of a fresh task.
        Intent HomeIntent = new Intent(CDiscountTabletBaseActivity.this, CDiscountTabletHomeActivity.class);
        HomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(HomeIntent);

        // The home activity is not finished when it restarts itself; every other activity finishes
        // here.
        if (!(this instanceof CDiscountTabletHomeActivity)){
            finish();
        }
    }

    public void onClickAccount() {
        // Logged-in users get the account web view with the account entry highlighted; everyone
        // else gets the login dialog.
        boolean isConnected = CDiscountApplicationContext.isUserLogged();

        // Si l'user n'est pas connecté, on affiche la popup pour se connecter
        if (isConnected) {
            // On passe l'actionBar en mode compte connecté
            updateActionbarUI(0);
            showAccountWebView();
        } else {
            showAccountDialog();
        }
    }

    private void showAccountDialog() {
        // The dialog is given a LoginSuccess request action, the same result
        // onEvent(EventResponseRequestAction) handles by highlighting the account entry and
        // opening the account web view.
        TabletAccountDialogFragment tabletAccountDialogFragment = TabletAccountDialogFragment.newInstance(new EventRequestAction(EventRequestAction.RequestAction.LoginSuccess));
        tabletAccountDialogFragment.show(getSupportFragmentManager(), "AskLogin");

        // An open drawer is closed once the dialog has been shown.
        if (isNavigationDrawerOpened()) {
            toggleNavigationDrawer();
        }
    }

    private void showAccountWebView() {
        // The URL comes from the TabletAccount entry of ConfigHelper, and the fragment is built
        // before the request so both callbacks can show the same instance.
        final WebViewFragment webviewFragment = WebViewFragment.newInstance("", ConfigHelper.getWebviewUrl(ConfigUrl.TabletAccount), true);

        // appel getCookie avant d'afficher la webview du compte, quel que soit le résultat
        GetCookieSpiceRequest getCookieSpiceRequest = new GetCookieSpiceRequest();

        // The fragment is shown only from the callbacks, once the cookie request ends either way,
        // through the overload with no back stack entry and a plain commit.
        getSpiceManager().execute(getCookieSpiceRequest, new CDiscountRequestListener<Response>() {
            @Override
            public void onRequestSuccess(Response getCookieResponse) {

                super.onRequestSuccess(getCookieResponse);
                setFragment(webviewFragment);

            }

            @Override
            public void onRequestFailure(SpiceException e) {
                super.onRequestFailure(e);
                setFragment(webviewFragment);
            }
        });

    }

    public void launchBrowserIntent(String url) {
        // Hands the URL to whichever app handles ACTION_VIEW for it, leaving this activity on the
        // stack.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    public void showDialogWebView(String url) {
        TabletWebViewDialogFragment webViewDialogFragment = TabletWebViewDialogFragment.newInstance(url);
        // Shown as a dialog tagged ShowConditions on top of the current screen, without touching
        // the fragment container.
        webViewDialogFragment.show(getSupportFragmentManager(), "ShowConditions");
    }

    protected void showBasketFragment() {
        // Highlights the basket entry first, then passes the basket fragment and
        // BasketFragment.TAG to the three-argument setFragment with the back stack flag set.
        updateActionbarUI(2);
        BasketFragment basketFragment = BasketFragment.newInstance();
        setFragment(basketFragment, true, BasketFragment.TAG);
    }

    @Override
    protected void showReturnAddProduct(ProductVariantContext productVariantContext) {
        // The progress dialog is hidden on every path, before the toast or the follow-up screen.
        hideProgressDialog();
        // A toast is shown when there are no related products, or when the associated list and the
        // insurance warranty list are both null or empty. For example, zero associated products
        // and one warranty product take the else branch and show the follow-up screen.
        if (productVariantContext.getFullProduct().getRelatedProducts() == null || ((productVariantContext.getFullProduct().getRelatedProducts().getAssociatedProducts() == null || productVariantContext.getFullProduct().getRelatedProducts().getAssociatedProducts().isEmpty()) && (productVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts() == null || productVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts().isEmpty()))) {
            //Si il n'y a pas de produits associés et pas de service après vente, on affiche le toast de confirmation d'ajout au panier
            Toast.makeText(this, R.string.product_toast_added, Toast.LENGTH_LONG).show();
        } else {
            // On tablets the follow-up fragment is set inside an edge dialog fragment that is
            // added under TabletReturnAddProductFragment.TAG; otherwise ReturnAddProductFragment
            // goes through the three-argument setFragment with the back stack flag set.
            if(UIUtils.isTablet(getApplicationContext())){
                CDiscountBaseTabletWithEdgesDialogFragment f = new CDiscountBaseTabletWithEdgesDialogFragment();
                addFragment(f, true, TabletReturnAddProductFragment.TAG, false);
                f.setFragment(TabletReturnAddProductFragment.newInstance(productVariantContext));
            }else {
                setFragment(ReturnAddProductFragment.newInstance(productVariantContext), true, null);
            }
        }
    }

    /**
     * Index 0 highlights the account entry, 1 the bomb entry and 2 the basket entry; each entry
     * not selected gets its default icon and dark blue text. For example, 2 resets account and
     * bomb and activates basket, while -1 resets all three.
     */
    protected void updateActionbarUI(int selectedIndex) {
        if (selectedIndex == 0) {
            mIvAccount.setImageResource(R.drawable.menu_account_actif);
            mTvAccount.setTextColor(getResources().getColor(R.color.menu_account_on));
        } else {
            mIvAccount.setImageResource(R.drawable.menu_account);
            mTvAccount.setTextColor(getResources().getColor(R.color.cdiscount_dark_blue));
        }

        if (selectedIndex == 1) {
            mIvBomb.setImageResource(R.drawable.menu_bombes_actif);
            mTvBomb.setTextColor(getResources().getColor(R.color.menu_bombs));
        } else {
            mIvBomb.setImageResource(R.drawable.menu_bombes);
            mTvBomb.setTextColor(getResources().getColor(R.color.cdiscount_dark_blue));
        }

        if (selectedIndex == 2) {
            mIvBasket.setImageResource(R.drawable.header_basket_actif);
            mTvBasket.setTextColor(getResources().getColor(R.color.menu_basket));
        } else {
            mIvBasket.setImageResource(R.drawable.header_basket);
            mTvBasket.setTextColor(getResources().getColor(R.color.cdiscount_dark_blue));
        }
    }

// --------------------------------------
// SearchHelper.SearchListener implementation
// --------------------------------------

    @Override
    public void onStartQuerySearch() {

        // Affichage de la barre de progression indiquant à l'utilisateur que l'action est bien prise
        showProgressDialog();
    }

    @Override
    public void onProductNotFound(String searchString, boolean isVisualSearch) {
        // Shows the not-found dialog built from the searched text, under that dialog's own TAG.
        TabletProductNotFoundDialogFragment dialogFragment = TabletProductNotFoundDialogFragment.newInstance(searchString);
        dialogFragment.show(getSupportFragmentManager(), TabletProductNotFoundDialogFragment.TAG);
    }

    /**
     * Gives SearchHelper the field it reads and writes; it is null until the action bar is bound.
     */
    @Override
    public EditText getEditTextSearch() {
        return etSearch;
    }

    /**
     * The switch callbacks choose which of the helper's adapters feeds the search field's
     * drop-down; the small search view reuses the history adapter.
     */
    @Override
    public void switchToHistoryView() {
        etSearch.setAdapter(mSearchHelper.getHistoryAdapter());
    }

    @Override
    public void switchToSuggestionsView() {
        etSearch.setAdapter(mSearchHelper.getSuggestionsAdapter());
    }

    @Override
    public void switchToSmallSearchView() {
        switchToHistoryView();
    }


// --------------------------------------
// Busevents
// --------------------------------------

    public void onEvent(EventResponseRequestAction eventObject){
        // Results not listed here are ignored. LoginSuccessAndGoToCheckout starts checkout as a
        // new activity on top of this one, and EventSale opens the product list for the sale held
        // by CatalogNavigationContext.
        switch (eventObject.getActionResult()){
            case LoginSuccess:
                updateActionbarUI(0);
                showAccountWebView();
                break;
            case LoginSuccessAndGoToCheckout:
                Intent intent = new Intent(this, CheckoutActivity.class);
                startActivity(intent);
                break;
            case EventSale:
                CatalogNavigationContext.getInstance().navigateToProductList(this, CatalogNavigationContext.getInstance().getEventSale());
                break;
        }
    }

    /**
     * A disconnection sends the user back to the home activity in a cleared task; other account
     * event types are ignored.
     */
    public void onEvent(EventAccount eventObject) {
        switch (eventObject.getEventType()) {
            case AccountDisconnected:
                showHomeFragment();
                break;
        }
    }

    public void onEvent(EventBasket eventObject) {
        // Every basket case highlights the basket entry; GetBasketByIdAndShow does so only after
        // the fetch succeeds, and only while the activity is not finishing.
        switch (eventObject.getBasketAction()) {
            case GetBasketByIdAndShow:
                String basketGUID = eventObject.getShoppingCartID();
                // The cart is fetched by the ID carried in the event, with the progress dialog
                // shown until one of the callbacks hides it.
                showProgressDialog();
                ShoppingCartHelper.getShoppingCart(getSpiceManager(), true, basketGUID, new SyncedTaskListener() {
                    @Override
                    public void onSyncedTaskSuccess(Object o) {
                        hideProgressDialog();
                        if (this != null && !isFinishing()) {
                            updateActionbarUI(2);
                        }
                        // Navigation to the basket runs after a successful fetch even when the
                        // highlight was skipped.
                        BasketNotificationContext.getInstance().goToBasket();
                    }

                    @Override
                    public void onSyncedTaskFailed(Object errorObject) {
                        hideProgressDialog();
                        // A failed fetch only shows a short toast with the basket error title; the
                        // current screen is left as it is.
                        Toast.makeText(CDiscountTabletBaseActivity.this, getString(R.string.basket_error_title), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case ShowBasket:
                updateActionbarUI(2);
                BasketNotificationContext.getInstance().goToBasket();
                break;
            case ShowEmptyBasket:
                updateActionbarUI(2);
                // Uses the tagged overload, so the empty basket screen gets a back stack entry
                // unless it is the first fragment shown.
                setFragment(BasketEmptyFragment.newInstance(), BasketEmptyFragment.TAG);
                break;
        }
    }
}
