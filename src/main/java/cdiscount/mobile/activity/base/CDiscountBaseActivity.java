/*
 * Base activity that the app's screens share: it ties the lifecycle to a per-activity RoboSpice
 * manager, the application event bus, Omniture lifecycle collection, the A4S SDK and the
 * Foreground tracker, and swaps fragments into R.id.container. Add-to-basket requests start from a
 * product id, a product-list product or a variant context, pass size and colour checks, and end in
 * one private addProductToBasket that calls ShoppingCartHelper, then refreshes the basket icon and
 * buttons, shows a follow-up screen and sends analytics. Shared state is a lazily built progress
 * dialog with a showing flag, the current fragment and productDetailContext, whose current product
 * carries the accessory samples sent with the next add. URL-scheme and catalog-node redirects,
 * wall-block caching and Facebook sharing sit on the same base.
 */
package cdiscount.mobile.activity.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.activity.startup.InterstitielActivity;
import cdiscount.mobile.activity.startup.SplashScreenActivity;
import cdiscount.mobile.busevents.EventAddToBasket;
import cdiscount.mobile.busevents.EventBasket;
import cdiscount.mobile.context.BasketNotificationContext;
import cdiscount.mobile.context.CDiscountActivityContext;
import cdiscount.mobile.context.CatalogNavigationContext;
import cdiscount.mobile.context.ProductDetailContext;
import cdiscount.mobile.fragment.basket.BasketFragment;
import cdiscount.mobile.fragment.catalog.TabletProductListFragment;
import cdiscount.mobile.fragment.catalog.product.ProductFragment;
import cdiscount.mobile.fragment.catalog.product.ReturnAddProductFragment;
import cdiscount.mobile.fragment.dialog.ProgressDialogFragment;
import cdiscount.mobile.fragment.dialog.SharingDialogFragment;
import cdiscount.mobile.helpers.AppsFlyerHelper;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.helpers.UrlSchemeHelper;
import cdiscount.mobile.helpers.enums.ShoppingCartErrorCodeEnum;
import cdiscount.mobile.models.Custom.AccessorySample;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Custom.ProductVariantItem;
import cdiscount.mobile.models.MenuElement;
import cdiscount.mobile.models.NavigationTree;
import cdiscount.mobile.models.NavigationTreeLeaf;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.Response.GetProductResponse;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartOperationStatus;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartProductLineInError;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.models.googleanalytics.GAAddToProductData;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.CDiscountRetrofitSpiceService;
import cdiscount.mobile.network.CDiscountSpiceManager;
import cdiscount.mobile.network.Services.CMS.GetNavigationSpiceRequest;
import cdiscount.mobile.network.Services.Product.GetProductSpiceRequest;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.foreground.Foreground;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.utils.omniture.OmnitureUtils;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.analytics.Cart;
import com.ad4screen.sdk.analytics.Item;
import com.adobe.mobile.Config;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Activity de base de l'application â€¦ Toutes les Activity de l'application
 * doivent etendre cette classe afin d'avoir une base commune.
 *
 *
 */
public abstract class CDiscountBaseActivity extends ActionBarActivity implements ICDiscountBaseActivity {
	/**
	 * Used only as the tag of the debug logs in addAssociatedProductToBasket(AccessorySample).
	 */
	private static final String TAG = CDiscountBaseActivity.class.getSimpleName();
	/**
	 * Static, so every activity instance shares it: onStop sets it when the window had lost focus,
	 * and the next onStart clears it and runs the AppsFlyerHelper init once.
	 */
	private static boolean isAppWentToBg = false;
	/**
	 * Built on first use by getProgressDialogFragment and then reused for every show and hide in
	 * this activity.
	 */
	private ProgressDialogFragment progressDialogFragment;
	/**
	 * Stops showProgressDialog from adding the dialog twice, and lets onPause hide it only when it
	 * is up.
	 */
	private boolean isShowingProgressDialog;
	/**
	 * One manager per activity, started in onStart and stopped in onStop, so requests sent through
	 * getSpiceManager belong to that window.
	 */
	private CDiscountSpiceManager spiceManager = new CDiscountSpiceManager(
		CDiscountRetrofitSpiceService.class);
	/**
	 * Receives this activity's onCreate and onStop calls.
	 */
	private CDiscountActivityContext mCDiscountActivityContext;
	/**
	 * Liste des requetes Spice annulables
	 */
	private List<SpiceRequest> mCancellableSpiceRequestList;
	/**
	 * Public and null until setmCurrentProduct runs; the basket methods read its current product
	 * for accessory samples and use it as the fallback main product.
	 */
	public ProductDetailContext productDetailContext;
	/**
	 * Fragment courant
	 */
	protected Fragment mCurrentFragment;

	/**
	 * Session status de facebook
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Overwritten on every getA4S call.
	 */
	private A4S mA4S;
	/**
	 * Constructeur de la classe
	 */
	public CDiscountBaseActivity() {
		// Both are built in the constructor, before onCreate, so the getters already return them
		// to code that runs during creation.
		mCDiscountActivityContext = new CDiscountActivityContext(this);
		mCancellableSpiceRequestList = new ArrayList<SpiceRequest>();
	}

	/**
	 * Lazy creation keeps one dialog instance, so hideProgressDialog dismisses the same object
	 * that showProgressDialog showed.
	 */
	private ProgressDialogFragment getProgressDialogFragment() {
			if (progressDialogFragment == null) {
				progressDialogFragment = new ProgressDialogFragment();
			}
			return progressDialogFragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every screen builds its fragments again from its intent, and those fragments keep their data
		// in fields only, so the saved fragments are not restored.
		super.onCreate(null);
		// InterstitielActivity is left out here and in onPause and onResume, so while it is in
		// front the A4S SDK gets no unlock, start or stop calls from this base.
		if (!(this instanceof InterstitielActivity)) {
			getA4S().setPushNotificationLocked(false);
			getA4S().setInAppDisplayLocked(false);
		}

		// Registers this screen as the application's current activity on every creation.
		CDiscountApplication.getAppContext().setCurrentActivity(this);


		getCDiscountActivityContext().onCreate();

		// Orientation follows the device class: tablets are held to landscape and other devices to
		// portrait, with the sensor choosing which of the two sides is up.
		if (isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		// The field is assigned after the A4S calls above, which go through getA4S and so set it
		// anyway.
		mA4S = getA4S();
		// A pending URL scheme is looked at on every creation, so the first screen created on a
		// smartphone after one is stored performs the redirect.
		tryToProcessSmartphoneUrlScheme();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The foreground tracker hears about the start before the spice manager starts and before
		// the background flag is checked.
		Foreground.getInstance().applicationWillEnterForeground(getApplicationContext());
		spiceManager.start(this);
		CDiscountActivityContext.setCurrentActivity(this);
		// Runs last, after this activity has been set as current.
		applicationWillEnterForeground();
	}

	/**
	 * The flag is cleared before the init call, so several activities starting after one return
	 * from background trigger only one init.
	 */
	private void applicationWillEnterForeground() {
		if (isAppWentToBg) {
			isAppWentToBg = false;
			AppsFlyerHelper.initAppsFlyerLib(getApplicationContext(),this);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onStop() {
		// Stopping the spice manager here pairs with spiceManager.start in onStart.
		this.spiceManager.shouldStop();
		getCDiscountActivityContext().onStop();
		Foreground.getInstance().applicationDidEnterBackground(getApplicationContext());
		super.onStop();
		// Runs after super.onStop, using the window focus recorded by onWindowFocusChanged.
		applicationDidEnterBackground();
	}

	/**
	 * A stop counts as going to background only when the window was unfocused;
	 * onWindowFocusChanged forces focus back to true after a back press, so returning to an
	 * earlier screen does not set the flag.
	 */
	private void applicationDidEnterBackground() {
		if (!Foreground.getInstance().isWindowFocused) {
			isAppWentToBg = true;
		}
	}

	@Override
	 protected void onPause() {
		  // The dialog is hidden before pausing so no progress dialog stays over the paused
		  // screen; the event bus registration from onResume is dropped here, so events reach only
		  // the resumed activity.
		  if (isShowingProgressDialog)
		  hideProgressDialog();
		  super.onPause();
		  CDiscountApplication.getEventBus().unregister(this);

		  if (ConfigHelper.isLibraryEnabled(Library.Omniture))
		   Config.pauseCollectingLifecycleData();

		  if (!(this instanceof InterstitielActivity)) {
		   getA4S().stopActivity(this);
		  }
		 }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		// Registration is checked first so a resume keeps a single subscription for this activity.
		super.onResume();
		// register EventBus
		if (!CDiscountApplication.getEventBus().isRegistered(this))
			CDiscountApplication.getEventBus().register(this);

		// Omniture lifecycle collection resumes only when that library is enabled in the config,
		// matching the pause call in onPause.
		if (ConfigHelper.isLibraryEnabled(Library.Omniture))
			Config.collectLifecycleData();

		if (!(this instanceof InterstitielActivity)) {
			getA4S().startActivity(this);
		}
	}

	/**
	 * Empty handler that takes any posted object; subclasses override it or add their own event
	 * handlers.
	 */
	public void onEvent(Object event) {
	}

	@Override
	public void onBackPressed() {
		// Read by onWindowFocusChanged to tell a back navigation from the app losing focus.
		Foreground.getInstance().isBackPressed = true;
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// When focus is lost right after a back press, both flags are reset and focus is marked
		// true, so the onStop that follows does not mark the app as gone to background.
		Foreground.getInstance().isWindowFocused = hasFocus;
		if (Foreground.getInstance().isBackPressed && hasFocus == false) {
			Foreground.getInstance().isBackPressed = false;
			Foreground.getInstance().isWindowFocused = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Returns the manager started in onStart; requests made through it after onStop run against a
	 * stopped manager.
	 */
	@Override
	public SpiceManager getSpiceManager() {
		return this.spiceManager;
	}

	@Override
	public CDiscountActivityContext getCDiscountActivityContext() {
		return mCDiscountActivityContext;
	}

	/**
	 * The list starts empty in the constructor and can be swapped whole through the setter.
	 */
	@Override
	public List<SpiceRequest> getmCancellableSpiceRequestList() {
		return mCancellableSpiceRequestList;
	}

	@Override
	public void setmCancellableSpiceRequestList(List<SpiceRequest> mCancellableSpiceRequestList) {
		this.mCancellableSpiceRequestList = mCancellableSpiceRequestList;
	}

	/**
	 * Fnc to manage fragments
	 *
	 * @param fragment
	 */
	protected void setFragment(Fragment fragment, String tag) {
		// Replaces the container content without a back stack entry, so Back does not return to
		// the previous fragment.
		setFragment(fragment, false, tag);
	}

	/**
	 * Fnc to manage fragments
	 *
	 * @param fragment
	 */
	public void setFragment(Fragment fragment, boolean addToBackStrack, String tag) {
		// mCurrentFragment is updated before the commit; commitAllowingStateLoss lets this run
		// after state saving without throwing, and the menu is invalidated so onCreateOptionsMenu
		// rebuilds it for the new fragment.
		mCurrentFragment = fragment;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction().replace(R.id.container, fragment, tag);
		if (addToBackStrack)
			ft.addToBackStack(null);
		ft.commitAllowingStateLoss();

		supportInvalidateOptionsMenu(); // build menu
	}

	/**
	 * Does nothing while the activity is finishing; an empty or null tag adds the fragment
	 * untagged, the tag also names the back stack entry, and executePendingTransactions applies
	 * the commit before returning, so the fragment can be found right away.
	 */
	public void addFragment(Fragment frag, boolean addToBackStack, String tag, boolean allowStateLoss) {
		if (!isFinishing()) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (!TextUtils.isEmpty(tag))
				ft.add(R.id.container, frag, tag);
			else
				ft.add(R.id.container, frag);

			if (addToBackStack) {
				ft.addToBackStack(tag);
			}

			if (allowStateLoss) {
				ft.commitAllowingStateLoss();
			} else {
				ft.commit();
			}
			fragmentManager.executePendingTransactions();
		}
	}

	/**
	 * Expects a menu that holds R.id.action_basket; only smartphones bind
	 * BasketNotificationContext to that item's action view, which later refreshBasketIcon calls
	 * update.
	 */
	protected void initBasketActionItem(Menu menu) {
		MenuItem basketItem = menu.findItem(R.id.action_basket);
		View mBasketView = MenuItemCompat.getActionView(basketItem);
		if (UIUtils.isSmartPhone(this)) {
			BasketNotificationContext.initInstance(this, mBasketView);
		}
	}

	/**
	 * Fnc Afficher la progress dialog
	 */
	@Override
	public void showProgressDialog() {
			// Shows only when the flag is down, the activity is not finishing and no fragment in
			// the manager carries the dialog's tag; the flag is raised before show so a second
			// call in the same pass is ignored.
			if (!isShowingProgressDialog && !isFinishing()) {

				Fragment prev = getSupportFragmentManager().findFragmentByTag(getProgressDialogFragment().getTag());
				if (prev == null) {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					isShowingProgressDialog = true;
					getProgressDialogFragment().show(ft, ProgressDialogFragment.TAG);
				}
			}
		}

	/**
	 * Fnc Masquer la progress dialog
	 */
	@Override
	public void hideProgressDialog() {
		// The flag is cleared first; a NullPointerException from dismiss is logged and swallowed,
		// so callers can hide without knowing whether the dialog is up.
		isShowingProgressDialog = false;
		try {
			getProgressDialogFragment().dismiss();
		} catch (NullPointerException ne) {
			Log.w(this.getLocalClassName(), ne.getMessage());
		}
	}

	/**
	 * Fnc How to mMenu.inflate action(s) in tools actionbar
	 *
	 * @param menu
	 */
	protected void inflateGlobalMenu(Menu menu) {
		// Inflates the shared menu and then wires its basket item, so subclasses calling this get
		// the basket badge on smartphones.
		getMenuInflater().inflate(R.menu.global, menu);
		initBasketActionItem(menu);
	}

	/**
	 * Fnc To open the home activity on the stores section
	 */
	public void goToStores() {
		// CLEAR_TOP brings an existing home activity to the front and closes the screens above it;
		// the extra selects the store section by its menu index.
		Intent intent = new Intent(this, CDiscountHomeActivity.class);
		intent.putExtra("extraSection", MenuElement.Store.getIndex());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Looks the product up by id only (the EAN list stays empty) with a one-minute cache, then
	 * adds its first returned product at its best offer through the variant checks; a failure or
	 * empty result hides the dialog, resets the buttons and, on empty, shows the add error.
	 */
	public void getFullProductThenAddToBasket(final String productId, final OmnitureOriginEnum addOrigin, final Button button) {
		this.showProgressDialog();

		List<String> tempPIDList = new ArrayList<>();
		tempPIDList.add(productId);

		List<String> tempPEANList = new ArrayList<>();


		GetProductSpiceRequest mGetProductSpiceRequest = new GetProductSpiceRequest(tempPEANList, tempPIDList);
		this.getSpiceManager().execute(mGetProductSpiceRequest,
			mGetProductSpiceRequest.getCacheKey(),
			DurationInMillis.ONE_MINUTE,
			new CDiscountRequestListener<GetProductResponse>() {

				@Override
				public void onRequestFailure(SpiceException spiceException) {
					super.onRequestFailure(spiceException);
					hideProgressDialog();
					postEventAddToBasketResetButtons();
				}

				@Override
				public void onRequestSuccess(GetProductResponse response) {
					super.onRequestSuccess(response);
					if (response != null && response.getProducts() !=null && !response.getProducts().isEmpty()) {
						Product product = response.getProducts().get(0);
						// The best offer is the one bought; the variant checks that follow decide
						// whether a size or colour must still be chosen.
						ProductVariantContext variantContext = new ProductVariantContext(product, product.getOffers().getBestOffer());
						addProductToBasket(variantContext, addOrigin, button);
					} else {
						hideProgressDialog();
						Toast.makeText(CDiscountBaseActivity.this, R.string.basket_error_addtobasket, Toast.LENGTH_SHORT).show();
						postEventAddToBasketResetButtons();

					}
				}
			});

	}

	/**
	 * Specific case for product list products : we do not have wich offer to buy so we have to load Products to buy
	 * Fnc To add product to the shopping cart
	 *
	 * @param product : product to add to order
	 */
	private void getProductForPlistThenAddToBasket(final Product product, final OmnitureOriginEnum addOrigin, final Button button) {
		// The request asks for the product in product-list mode with sub-products loaded; related
		// products are copied onto the caller's product only when the first result has the same
		// id, so the return screen can offer accessories.
		this.showProgressDialog();

		List<String> tempPIDList = new ArrayList<String>();
		tempPIDList.add(product.getProductId());

		GetProductSpiceRequest mGetProductSpiceRequest = new GetProductSpiceRequest(tempPIDList, GetProductSpiceRequest.ProductModeEnum.PRODUCT_LIST);
		mGetProductSpiceRequest.setLoadSubProductsDirectly(true);
		getSpiceManager().execute(mGetProductSpiceRequest,
			mGetProductSpiceRequest.getCacheKey(),
			DurationInMillis.ONE_MINUTE,
			new CDiscountRequestListener<GetProductResponse>() {

				@Override
				public void onRequestFailure(SpiceException spiceException) {
					super.onRequestFailure(spiceException);
					hideProgressDialog();
					postEventAddToBasketResetButtons();
				}

				@Override
				public void onRequestSuccess(GetProductResponse response) {
					super.onRequestSuccess(response);
					if (response != null  && response.getProducts() !=null && !response.getProducts().isEmpty()) {
						Product currentProduct = response.getProducts().get(0);
						if (currentProduct.getProductId().equals(product.getProductId())) {
							product.setRelatedProducts(currentProduct.getRelatedProducts());
						}
					}
					// Runs on any successful reply, empty or not, using the caller's own product
					// and its best offer; only a request failure stops the add.
					ProductVariantContext variantContext = new ProductVariantContext(product, product.getOffers().getBestOffer());
					addProductToBasket(variantContext, addOrigin, button);
				}
			});

	}

	/**
	 * Entry for product-list items: a null product is ignored, a product with variants is refused
	 * with a choose-size message, and only no-variance products are loaded and added.
	 */
	public void addProductToBasket(Product product, final OmnitureOriginEnum addOrigin, final Button button) {
		if (product != null) {
			if (!product.isProductTypeNoVariance()) {
				postEventAddToBasketResetButtons();
				Toast.makeText(CDiscountBaseActivity.this, R.string.error_choose_size, Toast.LENGTH_SHORT).show();
			} else {
				getProductForPlistThenAddToBasket(product, addOrigin, button);
			}
		}
	}

	/**
	 * Same as the private overload with no button to reset afterwards.
	 */
	public void addProductToBasket(ProductVariantContext variantContext, OmnitureOriginEnum addOrigin) {
		addProductToBasket(variantContext, addOrigin, null);
	}

	/**
	 * For products with variants, a Template must have a valid secondary variance (colour message)
	 * before the main variance (size message) is checked; either failure resets buttons and
	 * returns before any network call.
	 */
	private void addProductToBasket(ProductVariantContext variantContext, OmnitureOriginEnum addOrigin, Button button) {
		ProductTypeEnum productTypeEnum = variantContext.getVariantType();
		if (!variantContext.isProductTypeNoVariance()) {
			if (productTypeEnum == ProductTypeEnum.Template
				&& !variantContext.isSecondaryVarianceValid()) {
				postEventAddToBasketResetButtons();
				Toast.makeText(CDiscountBaseActivity.this, R.string.error_choose_color, Toast.LENGTH_SHORT).show();
				return;
			}

			if (!variantContext.isMainVarianceValid()) {
				postEventAddToBasketResetButtons();
				Toast.makeText(CDiscountBaseActivity.this, R.string.error_choose_size, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		ProductVariantItem productVariantItem = variantContext.getProductVariantItem();

		// Stays null when the chosen variant has no current offer or the offer has no id.
		Long offerID = null;

		if (productVariantItem.getCurrentOffer() != null && productVariantItem.getCurrentOffer().getOfferId() != null) {
			offerID = productVariantItem.getCurrentOffer().getOfferId();
		}
		String productId = productVariantItem.getProductId();
		String variantId = productVariantItem.getVariantId();
		// For packaged products the variant id is sent as the product id and no variant id is
		// sent, e.g. product "A" with variant "B" goes out as product "B" with variant null.
		if (variantContext.getFullProduct().getProductType() == ProductTypeEnum.Packaged) {
			productId = productVariantItem.getVariantId();
			variantId = null;
		}

		// Accessory samples come only from productDetailContext's current product, so an add from
		// a screen without a product detail sends none.
		List<AccessorySample> accessorySampleList = null;
		if (productDetailContext != null && productDetailContext.getCurrentProduct() !=null) {
			accessorySampleList = productDetailContext.getCurrentProduct().getAccessorySampleList();
		}
		addProductToBasket(variantContext, null, productId, variantId, productVariantItem.getCurrentOffer(), offerID, productVariantItem.getSeller().getId(), productVariantItem.getSeller().getPoolId(), accessorySampleList, addOrigin, button);
	}

	/**
	 * Public entry for callers that already hold the ids, offer and seller; no wall product and no
	 * button are passed.
	 */
	public void addProductToBasket(ProductVariantContext variantContext, String productId, String variantId, OfferItem offer, Long offerId,
								   String sellerId, Integer sellerPoolId, List<AccessorySample> accessorySamples, OmnitureOriginEnum addOrigin) {
		addProductToBasket(variantContext, null, productId, variantId, offer, offerId, sellerId, sellerPoolId, accessorySamples, addOrigin, null);
	}

	private void addProductToBasket(final ProductVariantContext variantContext, final Product wallProduct, final String productId, String variantId,
									final OfferItem offer, Long offerId, String sellerId, Integer sellerPoolId, final List<AccessorySample> accessorySamples, final OmnitureOriginEnum addOrigin, final Button button) {
		// The dialog is shown before the request and hidden by showReturnAddProduct on success or
		// in onSyncedTaskFailed on failure.
		showProgressDialog();
		Toast.makeText(this, R.string.basket_adding_product, Toast.LENGTH_LONG).show();

		// Department id defaults to 0 and is replaced by the product's default department id
		// parsed as a Long when that text is present.
		Long depId = 0l;

		Product p = null;
		if (variantContext != null) {
			p = variantContext.getFullProduct();
		} else if (wallProduct != null) {
			p = wallProduct;
		}
		// A variant context wins over a wall product; with neither, fullProduct stays null and
		// only the basket call and non-product tracking run.
		final Product fullProduct = p;
		if (fullProduct != null && !TextUtils.isEmpty(fullProduct.getDefaultDepartmentId())) {
			depId = Long.valueOf(fullProduct.getDefaultDepartmentId());
		} else if (wallProduct != null && !TextUtils.isEmpty(fullProduct.getDefaultDepartmentId())) {
			depId = Long.valueOf(wallProduct.getDefaultDepartmentId());
		}

		// A non-null sellerId must be numeric text because it is parsed to a Long; a null sellerId
		// is sent as null.
		ShoppingCartHelper.addProductToShoppingCart(productId,
			variantId,
			offer,
			offerId,
			(sellerId != null ? Long.parseLong(sellerId) : null),
			sellerPoolId,
			depId, accessorySamples, getSpiceManager(), new SyncedTaskListener<GetShoppingCartResponse>() {

			@Override
			public void onSyncedTaskSuccess(GetShoppingCartResponse data) {
				// Success refreshes the basket badge and buttons, then opens the return screen
				// directly from the variant context or, without one, after loading the product by
				// id.
				BasketNotificationContext.getInstance().refreshBasketIcon();
				postEventAddToBasketResetButtons();
				resetButton(button, true);

				if (variantContext != null) {
					showReturnAddProduct(variantContext);
				} else {
					showReturnAddProduct(productId);
				}
				// Omniture gets quantity 1 and the origin of the add.
				OmnitureUtils.addProductToBasket(data, fullProduct, offer,
					1, addOrigin, productId, false);


				Cart cart = null;
				Item item = null;
				if (fullProduct != null) {

					// The A4S price is the passed offer's sale price with eco tax, or the best
					// offer's when no offer was passed; the wall-product branch uses the plain
					// sale price instead.
					double price = (offer == null) ? fullProduct.getOffers().getBestOffer().getPrice().getSalePriceWithEcoTax()
						: offer.getPrice().getSalePriceWithEcoTax();
					item = new Item(
						fullProduct.getProductId(),
						fullProduct.getName(),
						addOrigin.toString(),
						getString(R.string.A4P_currency),
						price, 1
					);
				} else if (wallProduct != null) {
					item = new Item(
						wallProduct.getProductId(),
						wallProduct.getName(),
						addOrigin.toString(),
						getString(R.string.A4P_currency),
						wallProduct.getOffers().getBestOffer().getPrice().getSalePrice(), 1
					);
				}

				// The main item and each accessory sample are tracked as separate carts with the
				// same shopping-cart guid, each with quantity 1; nothing is tracked when neither
				// product is known.
				if (item != null) {
					cart = new Cart(data.get_shoppingcartguid(), item);
					getA4S().trackAddToCart(cart);

					if (accessorySamples != null && !accessorySamples.isEmpty()) {
						for (AccessorySample accessorySample : accessorySamples) {
							item = new Item(
								accessorySample.getProductId(),
								accessorySample.getProductName(),
								addOrigin.toString(),
								getString(R.string.A4P_currency),
								accessorySample.getPrice(), 1
							);
							cart = new Cart(data.get_shoppingcartguid(), item);
							getA4S().trackAddToCart(cart);
						}
					}
				}
			}

			@Override
			public void onSyncedTaskFailed(Object data) {
				// A String error is shown as is; an operation status shows one toast per product
				// line in error, chosen by its error code; no data gives the generic add error.
				hideProgressDialog();
				BasketNotificationContext.getInstance().refreshBasketIcon();
				postEventAddToBasketResetButtons();
				resetButton(button, false);

				if (data != null) {
					if (data instanceof String) {
						String errorMsg = (String) data;
						Toast.makeText(CDiscountBaseActivity.this,
							errorMsg
							, Toast.LENGTH_SHORT).show();
					} else if (data instanceof ShoppingCartOperationStatus) {
						for (ShoppingCartProductLineInError productLineInError : ((ShoppingCartOperationStatus) data)
							.getProductAddedInErrorList()) {
							if (ShoppingCartErrorCodeEnum.MaxAccessoryQuantityAssociatedReached.getValue() == productLineInError
								.getErrorCode()) {
								Toast.makeText(CDiscountBaseActivity.this,
									R.string.basket_error_maxaccessoryquantityreached, Toast.LENGTH_SHORT).show();
							} else if (ShoppingCartErrorCodeEnum.NotEnoughStock.getValue() == productLineInError
								.getErrorCode()) {
								Toast.makeText(CDiscountBaseActivity.this,
									getString(R.string.basket_error_maxquantityreached, productLineInError.getProductId()),
									Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(CDiscountBaseActivity.this,
									R.string.basket_error_addtobasket, Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else {
					Toast.makeText(CDiscountBaseActivity.this,
						R.string.basket_error_addtobasket, Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * On smartphones the visible ProductFragment is reset through its delayer handler; on other
	 * devices a ResetButtons event goes out on the event bus, so registered subscribers reset
	 * their own buttons.
	 */
	private void postEventAddToBasketResetButtons() {

		if (UIUtils.isSmartPhone(this)) {
			ProductFragment mProductFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag(ProductFragment.TAG);
			if (mProductFragment != null && mProductFragment.isVisible()) {
				mProductFragment.mHdAddToBasketDelayer.sendEmptyMessage(0);
			}
		} else {
			CDiscountApplication.getEventBus().post(new EventAddToBasket(EventAddToBasket.AddToBasketAction.ResetButtons));
		}

	}

	/**
	 * After a successful add the subscribe button is left as it is; in every other case the button
	 * is re-enabled, unselected and its label restored by its id.
	 */
	private void resetButton(Button button, boolean success) {
		if (button != null) {
			if (button.getId() == R.id.product_a_volonte_btn_subscribe) {
				if (success) return;
			}
			button.setEnabled(true);
			button.setSelected(false);
			if (button.getId() == R.id.product_btn_addtobasket) {
				button.setText(R.string.product_button_add);
			} else if (button.getId() == R.id.product_a_volonte_btn_subscribe) {
				button.setText(R.string.product_a_volonte_subscribe);
			}
		}
	}

	/**
	 * Adds only an accessory to the cart; a null product shows the accessory error with "?" in
	 * place of a name and sends nothing.
	 */
	public void addAssociatedProductToBasket(final AssociatedProduct product, final String productId, final String variantId, Product mainProduct, final String subProductId, final String subVariantId, final OfferItem subOffer,
											 final Long subOfferId, final OmnitureOriginEnum omnitureOrigin) {

		if (product == null) {
			Log.e("CDiscountBaseActivity","addAssociatedProductToBasket : product to add is null");
			hideProgressDialog();
			BasketNotificationContext.getInstance().refreshBasketIcon();
			Toast.makeText(CDiscountBaseActivity.this,
				getString(R.string.basket_add_accessory_only_error, "?"), Toast.LENGTH_SHORT).show();
		} else {
			final AccessorySample accessorySample = new AccessorySample(product, productId, variantId);

			Product dummyProduct;
			// Without mainProduct the current product of productDetailContext is used; the new
			// sample is appended to that product's list in place, so it is also sent with the next
			// full add.
			if (mainProduct != null) {
				dummyProduct = mainProduct;
			} else {
				dummyProduct = productDetailContext.getCurrentProduct();
			}

			final Product dummyProductFinal = dummyProduct;
			List<AccessorySample> currentAccessorySampleList = dummyProduct.getAccessorySampleList();
			currentAccessorySampleList.add(accessorySample);
			dummyProduct.setAccessorySampleList(currentAccessorySampleList);

			showProgressDialog();
			// When the basket fragment is current, the helper is asked for the full product data.
			boolean forceFullProduct = (this.mCurrentFragment instanceof BasketFragment);
			ShoppingCartHelper.addAccessoryOnlyToShoppingCart(subProductId, subVariantId, subOfferId,
				accessorySample, subOffer, forceFullProduct,
				getSpiceManager(), new SyncedTaskListener<GetShoppingCartResponse>() {

				@Override
				public void onSyncedTaskSuccess(GetShoppingCartResponse response) {
					// Success tracks the accessory alone with Omniture and A4S, then updates the
					// basket view.
					hideProgressDialog();
					OmnitureUtils.addProductToBasket(response, dummyProductFinal, subOffer, 1, omnitureOrigin, productId, false);

					Item item = new Item(
						accessorySample.getProductId(),
						accessorySample.getProductName(),
						omnitureOrigin.toString(),
						getString(R.string.A4P_currency),
						accessorySample.getPrice(), 1
					);

					Cart cart = new Cart(response.get_shoppingcartguid(), item);
					getA4S().trackAddToCart(cart);

					// firstOpen is true with no stored date or when more than 1,800,000 ms have
					// passed; a last add 31 minutes ago gives 1,860,000 ms, so true; the date is
					// saved on every success, so the window restarts each time.
					boolean firstOpen = false;
					DateTime lastOpen = PreferenceHelper.getLastAddToBasketDate();
					Interval interval = null;
					DateTime now = new DateTime();
					if (lastOpen != null) {
						interval = new Interval(lastOpen, now);
					}
					// more than 30 minutes since the last add to basket
					if (lastOpen == null || interval.toDurationMillis() > 30 * 60 * 1000L) {
						firstOpen = true;
					}

					PreferenceHelper.setLastAddToBasketDate(now.getMillis());

					// Google Analytics gets the main product without an offer and the accessory's
					// product id.
					GAAddToProductData GAAddToProductData = GoogleAnalyticsUtils.addProductToBasketInfo(response, dummyProductFinal, null,
						1, omnitureOrigin, product.getProductId(), firstOpen);

					GoogleAnalyticsUtils.sendGAAddToCartEvent(GAAddToProductData);
					BasketNotificationContext.getInstance().refreshBasketIcon();

					// Tablets receive the new cart through a LoadBasket event carrying the
					// response; smartphones refresh the basket fragment only when it is the
					// current one.
					if (CDiscountBaseActivity.this.isTablet()) {
						EventBasket mEventShoppingCart = new EventBasket(EventBasket.BasketAction.LoadBasket);
						mEventShoppingCart.setGetShoppingCartResponse(response);
						CDiscountApplication.getEventBus().post(mEventShoppingCart);
					} else {
						if (CDiscountBaseActivity.this.mCurrentFragment instanceof BasketFragment) {
							((BasketFragment) CDiscountBaseActivity.this.mCurrentFragment).updateUI();
						}
					}

					// The success toast names the accessory and is skipped when the response is
					// null.
					if(response != null)
					Toast.makeText(CDiscountBaseActivity.this,
						getString(R.string.basket_add_accessory_only_success, accessorySample.getProductName()), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSyncedTaskFailed(Object errorObject) {
					// Failure hides the dialog, refreshes the badge and names the accessory that
					// could not be added.
					hideProgressDialog();
					BasketNotificationContext.getInstance().refreshBasketIcon();
					Toast.makeText(CDiscountBaseActivity.this,
						getString(R.string.basket_add_accessory_only_error, accessorySample.getProductName()), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * @param accessorySample
	 */
	public void addAssociatedProductToBasket(AccessorySample accessorySample) {
		// Only records the sample on the current product, with no network call; contains relies on
		// the sample's equals to skip duplicates, and nothing happens without a current product.
		Log.d(TAG, "Add");
		if (productDetailContext != null && productDetailContext.getCurrentProduct() !=null ) {
			Log.d(TAG, "Not null");
			List<AccessorySample> currentAssociatedProductList = productDetailContext.getCurrentProduct().getAccessorySampleList();
			if (!currentAssociatedProductList.contains(accessorySample)) {
				currentAssociatedProductList.add(accessorySample);
			}
			productDetailContext.getCurrentProduct().setAccessorySampleList(currentAssociatedProductList);
		}
	}

	/**
	 * @param accessorySample
	 */
	public void removeAssociatedProductToBasket(AccessorySample accessorySample) {
		// Removes the sample from the current product's list when that list has entries.
		if (productDetailContext != null && productDetailContext.getCurrentProduct() !=null ) {
			List<AccessorySample> currentAssociatedProductList = productDetailContext.getCurrentProduct().getAccessorySampleList();
			if (currentAssociatedProductList != null && !currentAssociatedProductList.isEmpty()) {
				currentAssociatedProductList.remove(accessorySample);
				productDetailContext.getCurrentProduct().setAccessorySampleList(currentAssociatedProductList);
			}
		}
	}

	/**
	 * The return screen is pushed with a back stack entry only when the product has associated or
	 * insurance-warranty products; otherwise a plain added toast is shown.
	 */
	void showReturnAddProduct(ProductVariantContext productVariantContext) {
		hideProgressDialog();
		if (productVariantContext.getFullProduct().getRelatedProducts().getAssociatedProducts() != null && !productVariantContext.getFullProduct().getRelatedProducts().getAssociatedProducts().isEmpty()
			|| productVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts() != null && !productVariantContext.getFullProduct().getRelatedProducts().getInsuranceWarrantyProducts().isEmpty()) {
			setFragment(ReturnAddProductFragment.newInstance(productVariantContext), true, null);
		} else {
			Toast.makeText(CDiscountBaseActivity.this,
				R.string.product_toast_added, Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Used after a wall add where no variant context exists: loads the product by id from cache or
	 * network with a one-hour expiry, and shows the return screen for its first result at its best
	 * offer.
	 */
	private void showReturnAddProduct(String productId) {
		List<String> productIdList = new ArrayList<String>(1);
		productIdList.add(productId);
		GetProductSpiceRequest mGetProductSpiceRequest = new GetProductSpiceRequest(productIdList);
		getSpiceManager().getFromCacheAndLoadFromNetworkIfExpired(mGetProductSpiceRequest,
			mGetProductSpiceRequest.getCacheKey(), DurationInMillis.ONE_HOUR,
			new CDiscountRequestListener<GetProductResponse>() {

				@Override
				public void onRequestFailure(SpiceException spiceException) {
					super.onRequestFailure(spiceException);
					hideProgressDialog();
				}

				@Override
				public void onRequestSuccess(GetProductResponse response) {
					super.onRequestSuccess(response);
					hideProgressDialog();
					if(response != null && response.getProducts() !=null && !response.getProducts().isEmpty()){
						Product currentProduct = response.getProducts().get(0);
						ProductVariantContext variantContext = new ProductVariantContext(currentProduct, currentProduct.getOffers().getBestOffer());
						showReturnAddProduct(variantContext);
					}
				}
			});
	}

	/**
	 * Favourites are cached under the bare product id, e.g. "123".
	 */
	public void saveFavoriteProductToCache(WallBlock wallBlock) {
		getSpiceManager().putInCache(WallBlock.class, wallBlock.getProduct().getProductId(), wallBlock);
	}

	/**
	 * Removes the favourite entry stored under the bare product id.
	 */
	public void removeFavoriteProductFromCache(String productID) {
		getSpiceManager().removeDataFromCache(WallBlock.class, productID);
	}

	/**
	 * History entries use the "History" prefix, e.g. "History123", so a product can be both
	 * favourite and history without the two WallBlock entries colliding.
	 */
	public void saveHistoryProductToCache(WallBlock wallBlock) {
		getSpiceManager().putInCache(WallBlock.class, "History" + wallBlock.getProduct().getProductId(), wallBlock);
	}

	/**
	 * Same prefix as saveHistoryProductToCache, so only the history entry is removed.
	 */
	public void removeHistoryProductFromCache(String productID) {
		getSpiceManager().removeDataFromCache(WallBlock.class, "History" + productID);
	}

	/**
	 * setIntent makes later getIntent calls return the newest intent rather than the one that
	 * created the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * Runs only on smartphones with a stored URL scheme; it is tracked for acquisition before the
	 * redirect.
	 */
	private void tryToProcessSmartphoneUrlScheme() {
		boolean lockHandleUrlScheme = false;
		if (!lockHandleUrlScheme && UIUtils.isSmartPhone(this) && !TextUtils.isEmpty(PreferenceHelper.getURLSchemeToProcess())) {
			UrlSchemeHelper.trackAcquisitionOmniture(this, PreferenceHelper.getURLSchemeToProcess());
			redirectFromURLScheme(PreferenceHelper.getURLSchemeToProcess());
		}
	}

	/**
	 * Package-private so subclasses in this package can redirect with the same helper.
	 */
	void redirectFromURLScheme(final String value) {
		UrlSchemeHelper.redirectFromURLScheme(this, value);
	}

	/**
	 * Returns the callback that shows the Facebook login error alert.
	 */
	public Session.StatusCallback getStatusCallback() {
		return statusCallback;
	}

	/**
	 * When the Facebook library is enabled and a session exists, the result is forwarded so a
	 * login started by openFacebookSession can finish.
	 */
	@Override
	public void onActivityResult(
		int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (ConfigHelper.isLibraryEnabled(Library.Facebook) && Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	/**
	 * Alerts only when the session is not open and its state is CLOSED_LOGIN_FAILED; other states
	 * are ignored.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (!session.isOpened()
				&& session.getState().equals(SessionState.CLOSED_LOGIN_FAILED)) {
				CDiscountUtils.showErrorAlertDialog(CDiscountBaseActivity.this, R.string.login_error_login_fb_title,
					R.string.login_error_login_fb_connect_message, R.string.ok, null);
			}
		}
	}

	/**
	 * Skipped while finishing; the session opens with the login UI allowed, an opened state hides
	 * the dialog and shares by type, a failed login shows the alert, and other closed states only
	 * hide the dialog, while any other state leaves it up.
	 */
	public void openFacebookSession(final SharingDialogFragment.SHARE_TYPE shareType, final String argProductName,
									final String argProductDesc, final String argProductId, final String argProductImg) {
		if (!isFinishing()) {
			showProgressDialog();
			Session.openActiveSession(this,
				true,
				new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if (state.isOpened()) {
							hideProgressDialog();
							if (!isFinishing()) {
								Toast.makeText(CDiscountBaseActivity.this, getString(R.string.share_facebook_connection_success), Toast.LENGTH_SHORT).show();
								switch (shareType) {
								case Application:
									shareAppOnFacebook();
									break;
								case Product:
									shareProductOnFacebook(argProductName, argProductDesc, argProductId, argProductImg);
									break;
								default:
									break;
								}
							}
						} else if (session.getState().equals(SessionState.CLOSED_LOGIN_FAILED)) {
							hideProgressDialog();
							CDiscountUtils.showErrorAlertDialog(CDiscountBaseActivity.this, R.string.login_error_login_fb_title,
								R.string.login_error_login_fb_connect_message, R.string.ok, null);
						} else if (state.isClosed()) {
							hideProgressDialog();
						}
					}
				});
		}
	}

	/**
	 * The share link is built from the ShareAppLink config URL with the package name as ID, and
	 * the same link goes into the description text; without an open session no dialog is shown.
	 */
	public void shareAppOnFacebook() {

		final String appPackageName = getPackageName();
		Map<String, Object> urlParamsMap = new HashMap<String, Object>();
		urlParamsMap.put("ID", appPackageName);

		Bundle params = new Bundle();
		params.putString("name", getResources().getString(R.string.share_title));
		params.putString("description", getResources().getString(R.string.share_twitter_text,
			ConfigHelper.getWebviewUrl(ConfigUrl.ShareAppLink, urlParamsMap)));
		params.putString("link", ConfigHelper.getWebviewUrl(ConfigUrl.ShareAppLink, urlParamsMap));

		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
				Session.getActiveSession(),
				params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

				@Override
				public void onComplete(Bundle values, FacebookException error) {
					// The success toast needs a post id, so a dialog closed without posting shows
					// nothing.
					if (error == null) {
						final String postId = values.getString("post_id");
						if (postId != null) {
							Toast.makeText(CDiscountBaseActivity.this, getString(R.string.share_facebook_success), Toast.LENGTH_SHORT).show();
						}
					}
				}

			}).build();
			feedDialog.show();
		}

	}

	/**
	 * The picture is sent only when not null or empty; nothing happens without an open session.
	 */
	public void shareProductOnFacebook(final String name, final String description, final String link, final String picture) {

		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("description", description);
		params.putString("link", link);
		if (!StringUtils.isNullOrEmpty(picture)) {
			params.putString("picture", picture);
		}

		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
				Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

				@Override
				public void onComplete(Bundle values, FacebookException error) {
					// As in shareAppOnFacebook, success is reported only when a post id comes
					// back.
					if (error == null) {
						final String postId = values.getString("post_id");
						if (postId != null) {
							Toast.makeText(CDiscountBaseActivity.this, getString(R.string.share_facebook_success), Toast.LENGTH_SHORT).show();
						}
					}
				}

			}).build();
			feedDialog.show();
		}

	}

	@Override
	public A4S getA4S() {
		// Looks the SDK up again on each call and keeps the result in mA4S.
		mA4S = A4S.get(this);
		return mA4S;
	}


	/**
	 * The request always starts from the configured root catalog id, cached for one day under the
	 * request class name; nodeId is only the key used to pick the leaf from the returned tree.
	 */
	private void getNavigation(final Integer nodeId) {
		int nodeID = ConfigHelper.getCdiscountConfig().getCatalog().getRootCatalogId();
		showProgressDialog();
		GetNavigationSpiceRequest mNavigationSpiceRequest = new GetNavigationSpiceRequest(nodeID, 2);
		CDiscountRequestListener<GetNavigationResponse> getNavigationRequestListener = new CDiscountRequestListener<GetNavigationResponse>() {

			@Override
			public void onRequestFailure(SpiceException spiceException) {
				super.onRequestFailure(spiceException);
				hideProgressDialog();
			}

			@Override
			public void onRequestSuccess(GetNavigationResponse response) {
				super.onRequestSuccess(response);
				if (response != null) {
					NavigationTree navigationTree = SplashScreenActivity.getNavigationPath(response);
					NavigationTreeLeaf navigationTreeLeaf = navigationTree.getNavigationTreeLeafMap().get(nodeId);
					hideProgressDialog();

					if (nodeId != null) {
						redirectToNavigationLeaf(navigationTreeLeaf);
					}
				} else {
					Log.e("URL_SCHEME_PRODUCTLIST", "ERROR : RESPONSE IS NULL!");
				}
			}
		};

		getSpiceManager().execute(mNavigationSpiceRequest, GetNavigationSpiceRequest.class.getSimpleName(),
			DurationInMillis.ONE_DAY, getNavigationRequestListener);
	}

	/**
	 * A null leaf shows the unknown product-list message; otherwise the home activity is brought
	 * forward with CLEAR_TOP and the leaf as an extra.
	 */
	private void redirectToNavigationLeaf(NavigationTreeLeaf navigationTreeLeaf) {
		if (navigationTreeLeaf != null) {
			Intent resultIntent = new Intent(this, CDiscountHomeActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			resultIntent.putExtra("extraProductListNavigationTreeLeaf", navigationTreeLeaf);
			startActivity(resultIntent);
		} else {
			Toast.makeText(this, getString(R.string.urlscheme_error_unknown_productlist), Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * nodeID must be integer text, since it is parsed with Integer.valueOf. On smartphones with no
	 * stored navigation tree the tree is loaded first; a missing leaf, or a forced store wall, is
	 * replaced by a store-level leaf with both indices at 0 and the store id set to the node.
	 * Tablets push a product-list fragment instead.
	 */
	public void redirectToNodeID(final String nodeID, boolean isDirectToStoreRayonWall) {
		if (Integer.valueOf(nodeID) != null) {
			if (UIUtils.isSmartPhone(this)) {
				if (PreferenceHelper.getNavigationTree() == null) {
					getNavigation(Integer.valueOf(nodeID));
				} else {
					NavigationTreeLeaf navigationTreeLeaf = PreferenceHelper.getNavigationTree().getNavigationTreeLeafMap().get(Integer.valueOf(nodeID));
					if (navigationTreeLeaf == null || isDirectToStoreRayonWall) {
						navigationTreeLeaf = new NavigationTreeLeaf();
						navigationTreeLeaf.setSousRayonIndex(0);
						navigationTreeLeaf.setRayonIndex(0);
						navigationTreeLeaf.setStoreColor(getResources().getColor(R.color.store_main_dark_blue));
						navigationTreeLeaf.setStoreId(Integer.valueOf(nodeID));
					}
					redirectToNavigationLeaf(navigationTreeLeaf);
				}
			} else {
				Fragment productListFragment = TabletProductListFragment.newInstance(Integer.valueOf(nodeID).intValue());
				setFragment(productListFragment, true, TabletProductListFragment.TAG);
			}
		}
	}

	/**
	 * Smartphones open the product screen with the id as an extra; tablets navigate through
	 * CatalogNavigationContext inside this activity.
	 */
	public void redirectToProductId(final String productID) {
		if (UIUtils.isSmartPhone(this)) {
			Intent resultIntent = new Intent(this, ProductActivity.class);
			resultIntent.putExtra("ProductId", productID);
			startActivity(resultIntent);
		} else {
			CatalogNavigationContext.getInstance().navigateToProduct(this, productID);
		}
	}

	/**
	 * Same split as redirectToProductId, but passes the already loaded product.
	 */
	public void redirectToProduct(final Product product) {
		if (UIUtils.isSmartPhone(this)) {
			Intent resultIntent = new Intent(this, ProductActivity.class);
			resultIntent.putExtra("PreloadedProduct", product);
			startActivity(resultIntent);
		} else {
			CatalogNavigationContext.getInstance().navigateToProduct(this, product);
		}
	}

	/**
	 * Waits 1000 ms on a handler bound to the calling thread's looper, then pushes the list
	 * fragment for the current store, rayon group and sous-rayon from CatalogNavigationContext,
	 * unless the activity is finishing.
	 */
	public void redirectToWall() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					Fragment productListFragment = TabletProductListFragment.newInstance(CatalogNavigationContext.getInstance().getStoreNode(), CatalogNavigationContext.getInstance().getRayonNavGroup(),
						CatalogNavigationContext.getInstance().getSousRayonNode(), false);
					setFragment(productListFragment, true, TabletProductListFragment.TAG);
				}
			}
		}, 1000L);
	}

	/**
	 * Indique si l'appareil est une tablette
	 */
	protected boolean isTablet() {
		// Used in onCreate to choose the orientation and in the accessory add to pick the basket
		// refresh path.
		return UIUtils.isTablet(this);
	}

	/**
	 * Creates productDetailContext on first call, then sets the product on it every time.
	 */
	public void setmCurrentProduct(Product mCurrentProduct) {
		if(productDetailContext == null)
			productDetailContext = new ProductDetailContext(mCurrentProduct);
		productDetailContext.setCurrentProduct(mCurrentProduct);
	}
}
