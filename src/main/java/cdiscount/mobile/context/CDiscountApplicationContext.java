/*
 * Holds app-wide state in static fields: the current customer, two version flags, a properties
 * map, and a map from category id to store colours. The properties map is cached in memory,
 * persisted to preferences as JSON when set, and reloaded from there on first read. The colour map
 * is built once from the catalog configuration's root categories, ordered by each category's order
 * value. Login state is read from stored preferences, and a helper sorts navigation nodes.
 */
package cdiscount.mobile.context;

import cdiscount.mobile.R;
import cdiscount.mobile.comparator.NavigationNodeOrderComparator;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.NavigationNodeColor;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;
import cdiscount.mobile.models.config.CatalogCategoryConfig;
import cdiscount.mobile.utils.JsonUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CDiscountApplicationContext {
    /**
     * Held in memory only; null until setCurrentCustomer is called.
     */
    private static Customer mCustomer;
    private static final String TAG = CDiscountApplicationContext.class.getSimpleName();
    /**
     * Built on the first getColorAndArrowMap call and reused afterwards, so later configuration
     * changes are not picked up.
     */
    private static Map<Integer, NavigationNodeColor> mColorAndArrowMap;

    /**
     * Both flags default to false until their setters are called.
     */
    private static boolean mIsNewestVersion;
    private static boolean mIsRequired;

    private static Map<String, String> mapProperties;

    public static Map<String, String> getMapProperties() {

        // Loads only while the in-memory map is null. An empty preference or a JSON error leaves
        // it null, so the next call tries again.
        if (mapProperties == null) {
            if (!StringUtils.isNullOrEmpty(PreferenceHelper.getLocalGetWallResponseProperties())) {
                String getWallResponseFromSharedPrefs = PreferenceHelper.getLocalGetWallResponseProperties();

                if (!StringUtils.isNullOrEmpty(getWallResponseFromSharedPrefs)) {

                    try {
                        mapProperties = JsonUtils.deserializeJsonHashMap(getWallResponseFromSharedPrefs, String.class,String.class);
                    } catch (IOException e) {
                        Log.e(TAG, "Impossible to load Local GetContent from Preferences");
                    }
                }
            }
        }
        return mapProperties;
    }

    public static void setMapProperties(Map<String, String> mapProperties) {
        // The memory copy is updated first, so it stays in effect for the session even if
        // serializing fails and the preferences keep the old value.
        CDiscountApplicationContext.mapProperties = mapProperties;
        try {
            PreferenceHelper.setLocalGetWallResponseProperties(JsonUtils.serializeJson(mapProperties));
        } catch (IOException e) {
            Log.e(TAG, "Unable to store properties Preferences");
        }
    }

    // Default color and arrow which is not in the store, by default it is dark blue
    public static Map<Integer, NavigationNodeColor> getColorAndArrowMap() {
        if (mColorAndArrowMap == null) {
            mColorAndArrowMap = new HashMap<Integer, NavigationNodeColor>();

            NavigationNodeColor greyColorAndArrow = new NavigationNodeColor(R.color.store_main_grey, R.drawable.arrow_grey, R.color.store_square_grey, R.color.store_line_grey);
            NavigationNodeColor greenColorAndArrow = new NavigationNodeColor(R.color.store_main_green, R.drawable.arrow_green, R.color.store_square_green, R.color.store_line_green);
            NavigationNodeColor darkGreenColorAndArrow = new NavigationNodeColor(R.color.store_main_dark_green, R.drawable.arrow_dark_green, R.color.store_square_dark_green, R.color.store_line_dark_green);
            NavigationNodeColor yellowColorAndArrow = new NavigationNodeColor(R.color.store_main_yellow, R.drawable.arrow_yellow, R.color.store_square_yellow, R.color.store_line_yellow);
            NavigationNodeColor orangeColorAndArrow = new NavigationNodeColor(R.color.store_main_orange, R.drawable.arrow_orange, R.color.store_square_orange, R.color.store_line_orange);
            NavigationNodeColor redColorAndArrow = new NavigationNodeColor(R.color.store_main_red, R.drawable.arrow_red, R.color.store_square_red, R.color.store_line_red);
            NavigationNodeColor darkBlueColorAndArrow = new NavigationNodeColor(R.color.store_main_dark_blue, R.drawable.arrow_dark_blue, R.color.store_square_dark_blue, R.color.store_line_dark_blue);

            List<CatalogCategoryConfig> categoryList = ConfigHelper.getCdiscountConfig().getCatalog().getRootCategoryList();

            // For each index from 0 to size-1, looks for the category whose order equals that
            // index. With orders 0, 1 and 5, index 2 finds nothing and the order-5 category is
            // never mapped; if two categories share an order, the later one wins.
            for (int index = 0; index < categoryList.size(); index++) {
                CatalogCategoryConfig categoryProcessed = null;

                for (CatalogCategoryConfig categoryConfig : categoryList) {
                    if (categoryConfig.getOrder() == index) {
                        categoryProcessed = categoryConfig;
                    }
                }

                if (categoryProcessed != null) {
                    // Each theme maps to its shared colour set; any theme without a case falls
                    // back to dark blue.
                    switch (categoryProcessed.getTheme()) {
                        case Grey:
                            mColorAndArrowMap.put(categoryProcessed.getCategoryId(), greyColorAndArrow);
                            break;

                        case Green:
                            mColorAndArrowMap.put(categoryProcessed.getCategoryId(), greenColorAndArrow);
                            break;

                        case DarkGreen:
                            mColorAndArrowMap.put(categoryProcessed.getCategoryId(), darkGreenColorAndArrow);
                            break;

                        case Yellow:
                            mColorAndArrowMap.put(categoryProcessed.getCategoryId(), yellowColorAndArrow);
                            break;

                        case Orange:
                            mColorAndArrowMap.put(categoryProcessed.getCategoryId(), orangeColorAndArrow);
                            break;

                        case Red:
                            mColorAndArrowMap.put(categoryProcessed.getCategoryId(), redColorAndArrow);
                            break;

                        case DarkBlue:
                            mColorAndArrowMap.put(categoryProcessed.getCategoryId(), darkBlueColorAndArrow);
                            break;

                        default:
                            mColorAndArrowMap.put(categoryProcessed.getCategoryId(), darkBlueColorAndArrow);
                            break;
                    }
                }
            }

            // Entry under key -1, so that id also resolves to the dark blue set.
            mColorAndArrowMap.put(-1, darkBlueColorAndArrow);
        }

        return mColorAndArrowMap;
    }


    public static boolean isUserLogged() {
        // A user ID plus either both email and password, or a device code, counts as logged in. ID
        // and device code alone give true; ID and email without a password give false.
        return PreferenceHelper.getUserID() != null && ((PreferenceHelper.getUserEmail() != null && PreferenceHelper.getUserPassword() != null) || PreferenceHelper.getDeviceCode() != null);
    }

    public static Customer getCurrentCustomer() {
        return mCustomer;
    }

    public static void setCurrentCustomer(Customer mCustomer) {
        CDiscountApplicationContext.mCustomer = mCustomer;
    }

    /**
     * Sorts the given list in place with NavigationNodeOrderComparator and returns the same list;
     * a null list is returned as null.
     */
    public static List<NavigationNode> hardCodeNavigationNodesOrder(List<NavigationNode> nodeList) {
        // Sort by order
        if (nodeList == null) {
            nodeList = null;
        } else {
            Collections.sort(nodeList, new NavigationNodeOrderComparator());
        }

        return nodeList;
    }

    public static boolean isNewestVersion() {
        return mIsNewestVersion;
    }

    public static void setIsNewestVersion(boolean mIsNewestVersion) {
        CDiscountApplicationContext.mIsNewestVersion = mIsNewestVersion;
    }

    public static boolean isRequired() {
        return mIsRequired;
    }

    public static void setIsRequired(boolean mIsRequired) {
        CDiscountApplicationContext.mIsRequired = mIsRequired;
    }
}
