/*
 * Holds the Adobe Analytics context-data keys and fixed values used by the tracking code. Most of
 * the values are prop or eVar slot names, so the constant name is the only place their meaning is
 * given. The prop1, prop37, prop38, prop23 and eVar30 keys and the app name and platform values
 * are the same strings that OmnitureWrapper.trackPage writes as literals.
 */
package cdiscount.mobile.utils.omniture;

/**
 * Contains all hard constants for omniture
 */
public class OmnitureConstants {

    public static final String EVENTS = "events";
    public static final String PAGE_NAME = "pageName";
    public static final String CHANNEL = "channel";
    public static final String PRODUCTS = "products";
    public static final String TDUID = "tduid";
    public static final String CM_MMC = "cm_mmc";
    public static final String CMMC = "cmmc";
    /**
     * OmnitureWrapper copies the CID, CIDSE and CM_MMC keys from navigation data into a page view
     * when the caller's data lacks them.
     */
    public static final String CID = "cid";
    public static final String HIER1 = "hier1";
    public static final String BASKET_PDT_TYPE = "eVar11";
    public static final String VAR_CONTEXT = "eVar3";
    public static final String KEY_WORD_TRAFIC = "prop8";
    public static final String KEY_WORD_CONVERSION = "evar9";
    public static final String MODULE = "prop2";
    public static final String MODULE_LV2 = "prop3";
    public static final String MODULE_LV3 = "prop4";
    public static final String MODULE_LV4 = "prop5";
    public static final String VAR_MODULE = "evar46";
    public static final String REFER = "refer";
    public static final String CIDSE = "cidse";
    public static final String APP_NAME = "prop1";
    public static final String APP_NAME_VALUE = "App Smartphone";
    public static final String APP_VERSION = "prop38";
    /**
     * The trailing space separates this prefix from the app version name appended after it, so
     * prop38 reads like "Android 3.2".
     */
    public static final String APP_VERSION_VALUE = "Android ";
    public static final String PLATFORM = "prop37";
    public static final String PLATFORM_VALUE = "Android";
    public static final String IS_USER_LOGGED = "prop23";
    public static final String USER_ID = "eVar30";
    public static final String PAGE_TYPE = "prop7";
    public static final String PDT_OUT_OF_STOCK = "prop47";
}
