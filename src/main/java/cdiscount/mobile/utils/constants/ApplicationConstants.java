/*
 * Shared constants: an action bar flag key, the host and query parameter names recognised in app
 * URL schemes, a target separator, a preferred navigation order and a device file path.
 */
package cdiscount.mobile.utils.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplicationConstants {
    /**
     * HIDE_ACTION_BAR, SAS_TARGET_SEPARATOR and PATH_TO_DEVICE_CODE_CTAB are static but not final,
     * so any code can reassign them and every reader then sees the new value.
     */
    public static String HIDE_ACTION_BAR = "HIDE_ACTION_BAR";


    public static final String URL_SCHEME_HOME = "home";
    public static final String URL_SCHEME_ACCOUNT = "account";
    public static final String URL_SCHEME_ACCOUNT_CREATED = "account-created";
    public static final String URL_SCHEME_BOMBS = "bombs";
    public static final String URL_SCHEME_RONDS = "ronds";
    public static final String URL_SCHEME_BASKET = "basket";
    public static final String URL_SCHEME_BASKET_PARAM_ID = "basketID";
    public static final String URL_SCHEME_SEARCH = "search";
    public static final String URL_SCHEME_SEARCH_PARAM_TEXT = "text";
    public static final String URL_SCHEME_PRODUCTLIST = "productList";
    public static final String URL_SCHEME_PRODUCTLIST_PARAM_NODEID = "nodeID";
    public static final String URL_SCHEME_PRODUCTDETAIL = "productDetail";
    public static final String URL_SCHEME_PRODUCTDETAIL_PARAM_PRODUCTID = "productID";
    public static final String URL_SCHEME_ORDERLIST = "orders";
    public static final String URL_SCHEME_VISUAL_SEARCH = "VisualSearch";
    public static final String URL_SCHEME_DELETEAPPSOURCE = "deleteappsource";



    public static String SAS_TARGET_SEPARATOR = "_";

/**
 * A mutable list built from fixed ids in the wanted order; adding, removing or reordering entries
 * at runtime changes it for every caller, since the list itself is shared.
 */
public static List<Integer> wantedNavigationOrder = new ArrayList<>(Arrays.asList(6,5,22,8,7,12,9,18931,111102,19,76650,13,330,14,111103,75578));

    /**
     * Absolute path inside the kernel's /sys tree, so it exists only on devices whose kernel
     * exposes that board info entry.
     */
    public static String PATH_TO_DEVICE_CODE_CTAB = "/sys/class/boardinfo/sn";
}
