/*
 * Sends Google Analytics screen views and events for app screens and cart actions, taking every
 * screen name, category, action and label from the GoogleAnalytics library configuration by key.
 * Each public send method returns at once when that library is disabled. Otherwise it gets the
 * cached tracker, sets the tracker's screen name, usually sends an app view hit followed by an
 * event hit, and then resets the screen name to null. Trackers are created lazily by getTracker
 * and kept in a static map, so fields set on one, such as the user id, carry over to later calls.
 * addProductToBasketInfo builds the GAAddToProductData object whose screen name, product id,
 * quantity, price sum and two formatted strings sendGAAddToCartEvent reads.
 */
package cdiscount.mobile.utils.googleanalytics;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;
import cdiscount.mobile.models.Services.Product.Enums.ProductConditionEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.models.googleanalytics.GAAddToProductData;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;

public class GoogleAnalyticsUtils
{
    /**
     * Chooses the login action key in sendGAConnectedEvent: FACEBOOK switches to
     * "action_login_facebook", and CLASSIC keeps the default "action_login_classic".
     */
    public enum ConnectionMode
    {
        CLASSIC, FACEBOOK
    }

    /**
     * Keys into mTrackers. Each name gets its own Tracker instance, but all of them are built from
     * the same configured identifier. Only APP_TRACKER is requested in this class.
     */
    public enum TrackerName
    {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
    }

    /**
     * Static cache shared by every call, so a tracker and anything set on it outlive the method
     * that created it. It is a plain HashMap, and getTracker is the only code that touches it,
     * under the class lock.
     */
    private static HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Every send method checks this first, so when the library is switched off in configuration no
     * tracker is built and no hit is sent. addProductToBasketInfo does not check it and builds its
     * data either way.
     */
    private static boolean isEnabled()
    {
        return ConfigHelper.isLibraryEnabled(Library.GoogleAnalytics);
    }

    /**
     * Returns the tracker for trackerId and creates it on first use. Because the method is static
     * and synchronized, it locks on the class, so two threads asking for the same name at once
     * still get one instance.
     */
    synchronized private static Tracker getTracker(TrackerName trackerId)
    {
        if (!mTrackers.containsKey(trackerId))
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(CDiscountApplication.getAppContext());

            // The tracking id comes from configuration and is the same for every TrackerName, so
            // distinct names give separate Tracker objects that report to the same property.
            Tracker t = analytics.newTracker(ConfigHelper.getLibraryGoogleAnalyticsIdentifier());
            // The "enableAutoActivityTracking" entry must hold a Boolean. A different type fails
            // the cast, and a null value fails when it is auto-unboxed to the primitive parameter,
            // with an exception in either case.
            t.enableAutoActivityTracking((Boolean)ConfigHelper.getLibraryConfig(Library.GoogleAnalytics).getParams().get("enableAutoActivityTracking"));

            // Caching here is what lets later calls reuse the tracker together with values set on
            // it, such as the "&uid" field from sendGAConnectedEvent.
            mTrackers.put(trackerId, t);
        }

        return mTrackers.get(trackerId);
    }

    /**
     * Static members need no instance. The one instance method, sendGASearchAutocompletionScan, is
     * reached through an object made with this constructor.
     */
    public GoogleAnalyticsUtils()
    {

    }

    /**
     * Sends a single add-to-cart event with no app view hit first, using the fields of the given
     * data object. Quantity becomes the event value, the parsed price sum becomes custom metric 1,
     * and the two formatted strings become custom dimensions 5 and 6.
     */
    public static void sendGAAddToCartEvent(GAAddToProductData gaAddToProductData)
    {
        if (!isEnabled())
            return;

        String screenName = gaAddToProductData.getScreenName();
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("action_add_to_cart");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_add_to_cart");
        String label = gaAddToProductData.getProductID();
        int value = gaAddToProductData.getProductQty();
        float metric1;
        // If the price sum is not a parseable number, no hit is sent at all. When the string comes
        // from addProductToBasketInfo it is Double.toString of the cart total: 59.98 gives
        // "59.98", which parses back to 59.98f, and 12345678.9 gives "1.23456789E7", which
        // Float.parseFloat also accepts.
        try
        {
            metric1 = Float.parseFloat(gaAddToProductData.getProductPriceSum());
        } catch (NumberFormatException e)
        {
            return;
        }
        // Evar51 holds the "hierarchy:seller:condition" string and Evar8 the "origin:zone:reco"
        // string built in addProductToBasketInfo. They go to dimensions 5 and 6 in that order.
        String dimension5 = gaAddToProductData.getEvar51();
        String dimension6 = gaAddToProductData.getEvar8();

        // The screen name is set only for this hit and cleared straight after, so it does not leak
        // into hits sent by other methods on the shared tracker.
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .setCustomMetric(1, metric1)
                .setCustomDimension(5, dimension5)
                .setCustomDimension(6, dimension6)
                .build());
        // The tracker is cached and shared, so without this reset the next hit from any method
        // that sets no screen would still carry this screen name.
        t.setScreenName(null);
    }

    /**
     * Uses the same screen, category and action keys as sendGAAboutCDiscountDisplay but also
     * passes the caller's title as the event label, so individual sub-pages can be told apart.
     */
    public static void sendGAAboutCDiscountSubScreenDisplay(String title)
    {
        if (!isEnabled())
            return;


        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_account_about_cdiscount");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myaccount");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_all_on_cdiscount");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        // The app view is sent while the screen name is set, so it records the screen. The event
        // that follows carries the same screen name.
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(title)
                .build());
        t.setScreenName(null);
    }

    /**
     * Account creation screen view plus an event with no label, filed under the my-account
     * category.
     */
    public static void sendGAAccountCreationDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_account_creation");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myaccount");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_account_creation");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Login screen view. Unlike the other account screens, its event is filed under the navigation
     * category.
     */
    public static void sendGALoginDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_login_account");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_navigation");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_login_PA");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Sends the login home screen view, stores the customer's id on the tracker as the user id,
     * and then sends the login event. The connected or not-connected label goes into custom
     * dimension 2, not the event label. customer must be non-null because its id is read without a
     * check.
     */
    public static void sendGAConnectedEvent(Customer customer, GoogleAnalyticsUtils.ConnectionMode connectionMode)
    {
        if (!isEnabled())
            return;

        String userID = customer.getCustomerId();
        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_login_home");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_event17");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_login_classic");
        String label;

        if (connectionMode == GoogleAnalyticsUtils.ConnectionMode.FACEBOOK)
            action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_login_facebook");

        boolean isUserLogged;
        // A null or empty id counts as not logged in. For example, a customer id of "" gives
        // "label_not_connected", and any non-empty id gives "label_connected".
        if (!StringUtils.isNullOrEmpty(userID))
            isUserLogged = true;
        else
            isUserLogged = false;

        label = isUserLogged ? ConfigHelper.getLibraryGoogleAnalyticsParam("label_connected") : ConfigHelper.getLibraryGoogleAnalyticsParam("label_not_connected");

        // Track the user id in the tracker
        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        // "&uid" is set after the app view and before the event, so only the event and later hits
        // carry this id. Because the tracker is cached, the id stays on every later hit from any
        // method until sendGADisconnectedEvent overwrites it.
        t.set("&uid", userID);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setCustomDimension(2, label)
                .build());
        t.setScreenName(null);
    }

    /**
     * The caller supplies the connection state. Here the connected or not-connected label is sent
     * as the event label, whereas sendGAConnectedEvent puts it in custom dimension 2.
     */
    public static void sendGAAccountHomeDisplay(boolean mIsConnected)
    {
        if (!isEnabled())
            return;

        String label;
        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_home");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myaccount");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_connection");

        label = mIsConnected ? ConfigHelper.getLibraryGoogleAnalyticsParam("label_connected") : ConfigHelper.getLibraryGoogleAnalyticsParam("label_not_connected");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }

    /**
     * Sends the same screen, category and action as sendGABasketEvent with an explicit empty
     * label, so it matches calling sendGABasketEvent("").
     */
    public static void sendGAEmptyBasketEvent()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_basket");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_orderprocess");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_cart");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel("")
                .build());
        t.setScreenName(null);
    }

    /**
     * Basket screen view plus a cart event whose label is chosen by the caller. Null is passed
     * through as is.
     */
    public static void sendGABasketEvent(String label)
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_basket");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_orderprocess");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_cart");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }

    /**
     * The label is the configured prefix followed by the title. A null title is appended as the
     * text "null" by Java string concatenation.
     */
    public static void sendGAProductListDisplay(String title)
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_product_list");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_navigation_catalog");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_product_list");
        String label = ConfigHelper.getLibraryGoogleAnalyticsParam("label_productlist_prefix") + title;

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }

    /**
     * Send the search screen view and the scan search event, labelled by whether results were found
     */
    public static void sendGASearchScan(List<WallBlock> mWallBlocks)
    {
        // mWallBlocks must be non-null because its size is read. An empty list gives
        // "label_no_result", and a list of, say, three blocks gives "label_results_list".
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_search");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_scan");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_search");
        String label = mWallBlocks.size() > 0 ? ConfigHelper.getLibraryGoogleAnalyticsParam("label_results_list") : ConfigHelper.getLibraryGoogleAnalyticsParam("label_no_result");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }

    /**
     * Uses the same search screen and the same result or no-result label rule as sendGASearchScan,
     * but with the autocompletion category and the scan-help action.
     */
    public void sendGASearchAutocompletionScan(List<WallBlock> mWallBlocks)
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_search");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_autocompletion");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_scan_help");
        String label = mWallBlocks.size() > 0 ? ConfigHelper.getLibraryGoogleAnalyticsParam("label_results_list") :
                ConfigHelper.getLibraryGoogleAnalyticsParam("label_no_result");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }

    /**
     * The label is the store prefix plus the node's item name. The node and its item must both be
     * non-null because get_item() and get_name() are called without checks.
     */
    public static void sendGAMagasinDisplay(NavigationNode mStoreNode)
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_stores");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_navigation_catalog");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_shelf");
        String label = ConfigHelper.getLibraryGoogleAnalyticsParam("label_store_prefix") + mStoreNode.get_item().get_name();

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }


    /**
     * Shares the shelf action and catalog category with sendGAMagasinDisplay, but uses the shelves
     * screen and the shelf prefix followed by the group's own name.
     */
    public static void sendGAShelfDisplay(NavigationGroup mRayonNavGroup)
    {
        if (!isEnabled())
            return;


        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_shelfs");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_navigation_catalog");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_shelf");
        String label = ConfigHelper.getLibraryGoogleAnalyticsParam("label_shelf_prefix") + mRayonNavGroup.get_name();

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);

    }

    /**
     * Sends the product detail view and an event labelled with the prefixed product id. The
     * product id also goes into custom dimension 3. The product, its offers and its best offer
     * must be non-null.
     */
    public static void sendGAProductDetailDisplay(Product mFullProduct)
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_product_detail");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_navigation_catalog");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_product_detail");
        String label = ConfigHelper.getLibraryGoogleAnalyticsParam("label_productdetail_prefix") + mFullProduct.getProductId();

        String custom3 = mFullProduct.getProductId();
        String custom4 = "";
        // Only an unavailable best offer fills custom4. For example, an available offer leaves
        // custom4 as "", so dimension 4 is left off the event below.
        if (!mFullProduct.getOffers().getBestOffer().getIsAvailable())
            custom4 = ConfigHelper.getLibraryGoogleAnalyticsParam("label_product_out_of_stock");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setCustomDimension(3, custom3);

        if (!StringUtils.isNullOrEmpty(custom4)) // Set the custom4 dimension value only if the product is out of stock
            eventBuilder.setCustomDimension(4, custom4);

        t.send(eventBuilder.build());
        t.setScreenName(null);
    }


    /**
     * Screen shown after adding to cart. The label is the return prefix plus the product's id, so
     * the product must be non-null.
     */
    public static void sendGAAddToCartReturnDisplay(Product mFullProduct)
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_addtocart_return");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_navigation_catalog");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_add_cart_return");
        String label = ConfigHelper.getLibraryGoogleAnalyticsParam("label_addcart_return_prefix") + mFullProduct.getProductId();

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }

    /**
     * Daily bombs list view plus its event, with no label.
     */
    public static void sendGABombsDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_bomb_list");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_bombs");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_daily_bombs");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Home page view plus a catalog-navigation event with no label.
     */
    public static void sendGAHomePageDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_home");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_navigation_catalog");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_home");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Same keys as sendGAAboutCDiscountSubScreenDisplay but without a label, for the top-level
     * page.
     */
    public static void sendGAAboutCDiscountDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_account_about_cdiscount");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myaccount");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_all_on_cdiscount");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Shares its screen, category and action keys with sendGAUpdateAddressDisplay. Only the label,
     * "label_add_address" here against "label_edit_address" there, tells adding apart from
     * editing.
     */
    public static void sendGAAddAddressDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_add_address");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myinformation");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_myaddresses");
        String label = ConfigHelper.getLibraryGoogleAnalyticsParam("label_add_address");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }

    /**
     * Message detail view. It shares the messages category with sendGAMyMessagesDisplay and
     * differs by screen and action.
     */
    public static void sendGAMessageDetailDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_messages_detail");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_mymessages");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_message_detail");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Message list view plus its event, with no label.
     */
    public static void sendGAMyMessagesDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_mymessages");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_mymessages");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_mymessages");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Uses the same category and action as the add and edit address methods, but its own addresses
     * screen and no label.
     */
    public static void sendGAMyAddressesDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_myaddresses");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myinformation");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_myaddresses");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }


    /**
     * Reads the "screen_name_myaccount_info" screen key, the same one sendGAMyInfoDisplay uses,
     * together with the my-account category and the favorites action.
     */
    public static void sendGAMyFavoritesDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_info");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myaccount");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_myfavorites");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Reads exactly the same screen, category, action and label keys as sendGAAddAddressDisplay.
     */
    public static void sendGAMyNotificationsDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_add_address");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myinformation");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_myaddresses");
        String label = ConfigHelper.getLibraryGoogleAnalyticsParam("label_add_address");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }


    /**
     * Orders screen view plus a my-orders event, with no label.
     */
    public static void sendGAOrderDetailEvent()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_myorders");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myorders");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_myorders");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Info screen view with the my-information category and the my-data action, no label.
     */
    public static void sendGAMyInfoDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_info");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myinformation");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_mydata");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Same screen, category and action as sendGAAddAddressDisplay, but labelled
     * "label_edit_address".
     */
    public static void sendGAUpdateAddressDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_add_address");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myinformation");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_myaddresses");
        String label = ConfigHelper.getLibraryGoogleAnalyticsParam("label_edit_address");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }

    /**
     * Vouchers screen view, filed under the my-information category, with no label.
     */
    public static void sendGAMyVouchersDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_myvouchers");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_myinformation");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_myvouchers");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
        t.setScreenName(null);
    }

    /**
     * Shares the scan category and search action with sendGASearchScan, but has its own not-found
     * screen and label.
     */
    public static void sendGAProductNotFoundDisplay()
    {
        if (!isEnabled())
            return;

        String screenName = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_scan_product_not_found");
        String category = ConfigHelper.getLibraryGoogleAnalyticsParam("category_scan");
        String action = ConfigHelper.getLibraryGoogleAnalyticsParam("action_search");
        String label = ConfigHelper.getLibraryGoogleAnalyticsParam("label_product_not_found");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        t.setScreenName(null);
    }

    /**
     * Replaces the user id that sendGAConnectedEvent stored on the cached tracker with null. It
     * then sends one event that carries only custom dimension 2 set to the not-connected label,
     * with no app view and no category or action.
     */
    public static void sendGADisconnectedEvent()
    {
        if (!isEnabled())
            return;

        String userID = null;
        String customDimension2 = ConfigHelper.getLibraryGoogleAnalyticsParam("label_not_connected");

        Tracker t = getTracker(TrackerName.APP_TRACKER);
        t.set("&uid", userID);
        t.send(new HitBuilders.EventBuilder()
                .setCustomDimension(2, customDimension2)
                .build());
        // No screen name is set in this method. This call clears any screen name still on the
        // shared tracker.
        t.setScreenName(null);
    }

    /**
     * Builds, but does not send, the add-to-cart data from the cart, the product or offer, the
     * origin type and the quantity. shoppingCart must be non-null. The price sum is the whole
     * cart's total order price, not the product's price.
     */
    public static GAAddToProductData addProductToBasketInfo(GetShoppingCartResponse shoppingCart,
                                                            Product fullProduct,
                                                            OfferItem fullOffer,
                                                            int qty,
                                                            OmnitureOriginEnum type,
                                                            String productID,
                                                            boolean sendScOpen)
    {
        shoppingCart.get_articlecount();
        double totalprice = shoppingCart.get_totalorderprice();
        // These defaults hold when both fullProduct and fullOffer are null: the product id stays
        // the productID argument, and the three Evar51 parts stay empty, which gives "::".
        String screenName     = "";
        String s_products     = productID;
        String s_zonepage     = "Maitre";
        String s_reco         = "Maitre";
        String s_page_hierarchy_2 = "";
        String s_vendeur      = "";
        String s_etat         = "";

        // An offer takes precedence over a product. Whenever fullOffer is non-null, every value
        // below is read from it, even when fullProduct is also given.
        if (fullProduct != null || fullOffer != null)
        {
            // The offer's own product id replaces the productID argument.
            if (fullOffer != null)
                s_products = fullOffer.getProductId();

            if (fullOffer == null)
                fullProduct.getOffers().getBestOffer().getPrice().getSalePriceWithEcoTax();
            else
                fullOffer.getPrice().getSalePriceWithEcoTax();

            // Without an offer the hierarchy part is the fixed "CD". With one it is the seller's
            // brand, so the offer's seller must be non-null.
            if (fullOffer == null)
                s_page_hierarchy_2 = "CD";
            else
                s_page_hierarchy_2 = fullOffer.getSeller().getBrand();

            // Without an offer the seller part is the fixed "Cd". With one it is the seller's shop
            // name.
            if (fullOffer == null)
                s_vendeur = "Cd";
            else
                s_vendeur = fullOffer.getSeller().getShopName();

            // Without an offer, or with an offer whose condition is NewNew or NewRefurbished, the
            // condition part is "N". Any other condition gives "O".
            if (fullOffer == null)
                s_etat = "N";
            else if (fullOffer.getProductCondition() == ProductConditionEnum.NewNew ||
                    fullOffer.getProductCondition() == ProductConditionEnum.NewRefurbished)
                s_etat = "N";
            else
                s_etat = "O";
        }

        String s_event8 = "";

        // A null type makes this switch throw a NullPointerException. A constant without a case
        // leaves s_event8 and screenName as "".
        switch (type)
        {
            case Product:
                s_event8     = "Product";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_product_detail");
                break;

            case ProductList:
                s_event8     = "ProductList";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_product_list");
                break;

            case ScanProduct:
                s_event8     = "FPScan";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_scan");
                break;

            case ProductOffer:
                s_event8     = "Product";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_product_detail");
                break;

            case ReturnAddProduct:
                s_event8     = "BackOnAddBasket";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_addtocart_return");
                break;

            // The two autocomplete cases leave s_event8 empty, so Evar8 starts with a colon, as in
            // ":Maitre:Maitre", and both use the search screen.
            case AutocompleteProduct:
                s_event8     = "";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_search");
                break;

            case AutocompleteList:
                s_event8     = "";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_search");
                break;

            case Bombs:
                s_event8     = "BDJ";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_bomb_list");
                break;

            case BombsProduct:
                s_event8     = "BDJFP";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_product_detail");
                break;

            case DealRoom:
                s_event8     = "VE";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_deal_room");
                break;

            case DealRoomProduct:
                s_event8     = "VEFP";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_product_detail");
                break;

            case Favorites:
                s_event8     = "Favoris";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_myaccount_myfavorites");
                break;

            case FavoritesProduct:
                s_event8     = "FavorisFP";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_product_detail");
                break;

            case Basket:
                s_event8     = "Basket";
                screenName   = ConfigHelper.getLibraryGoogleAnalyticsParam("screen_name_basket");
                break;

        }

        GAAddToProductData gaAddToProductData = new GAAddToProductData();
        gaAddToProductData.setScreenName(screenName);
        gaAddToProductData.setProductID(s_products);
        gaAddToProductData.setProductQty(qty);
        // Stored as text and parsed back to a float in sendGAAddToCartEvent. For example, a cart
        // total of 59.98 gives "59.98".
        gaAddToProductData.setProductPriceSum(Double.toString(totalprice));
        // With sendScOpen true this gives "scOpen,scAdd,event8,event9", and with false it gives
        // "scAdd,event8,event9".
        gaAddToProductData.setEvents((sendScOpen ? "scOpen," : "") + "scAdd,event8,event9");
        // Joins origin, zone and reco with colons. For example, type Product gives
        // "Product:Maitre:Maitre", and Bombs gives "BDJ:Maitre:Maitre".
        String strEvar8 = String.format("%s:%s:%s", s_event8, s_zonepage, s_reco);
        gaAddToProductData.setEvar8(strEvar8);
        // Joins hierarchy, seller and condition with colons. With only a product this gives
        // "CD:Cd:N". An offer with brand B, shop S and a condition other than the two new ones
        // gives "B:S:O".
        String strEvar51 = String.format("%s:%s:%s", s_page_hierarchy_2, s_vendeur, s_etat);
        gaAddToProductData.setEvar51(strEvar51);

        // A new object is returned on every call. Nothing from it is kept in this class's state.
        return gaAddToProductData;
    }


}
