/*
 * Names of stored preference entries, plus one cache key and one per-user key pattern. The string
 * values, not the constant names, identify each entry. Changing a value stops the code from
 * finding anything saved under the old value.
 */
package cdiscount.mobile.utils.constants;

public class PreferenceConstants {
    public static final String PREFS_FILE = "CDiscount";

    public static final String PREFS_COOKIE_SESSION = "PrefsCookieSession";
    public static final String PREFS_IS_FIRST_LAUNCH = "PrefsIsFirstLaunch";
    public static final String PREFS_IS_LAUNCHING = "PrefsIsLaunching";
    public static final String PREFS_IS_TABLET = "PrefsIsTablet";
    public static final String PREFS_HEADER_SECURITYTOKEN_RECORDDATE = "PrefsHeaderSecurityTokenRecordDate";
    public static final String PREFS_HEADER_USERID = "PrefsHeaderUserID";
    public static final String PREFS_HEADER_SECURITYTOKEN = "PrefsHeaderSecurityToken";
    public static final String PREFS_HEADER_SESSIONID = "PrefsHeaderSessionID";
    public static final String PREFS_HEADER_CUSTOMERID = "PrefsHeaderCustomerID";
    public static final String PREFS_HEADER_CUSTOMERNUMBER = "PrefsHeaderCustomerNumber";
    public static final String PREFS_HEADER_TRACKINGID = "PrefsHeaderTrackingID";
    /**
     * The current email and password keys end in 2, while the _LEGACY constants keep the earlier
     * unsuffixed names, so both pairs of entries can exist side by side and be told apart.
     */
    public static final String PREFS_USER_EMAIL = "PrefsUserEmail2";
    public static final String PREFS_USER_PASSWORD = "PrefsUserPassword2";
    public static final String PREFS_USER_EMAIL_LEGACY = "PrefsUserEmail";
    public static final String PREFS_USER_PASSWORD_LEGACY = "PrefsUserPassword";
    public static final String PREFS_NAVIGATIONTREE = "PrefsNavigationTree";
    public static final String PREFS_NAVIGATIONHISTORY = "PrefsNavigationHistory";
    public static final String PREFS_FAVORITESPRODUCTS = "PrefsFavProducts";
    public static final String PREFS_SEARCHHISTORY = "PrefsSearchHistory";
    public static final String PREFS_LOCALGETWALLRESPONSEPROPERTIES = "PrefsLocalGetWallResponseProperties";
    public static final String PREFS_LOCALSHOPPINGCART = "PrefsLocalBasket";
    public static final String PREFS_LASTADDTOBASKET = "PrefsLastAddToBasket";
    public static final String PREFS_BRANCHACTIONTOPROCESS = "PrefsBranchActionToProcess";
    public static final String PREFS_BRANCHPARAM1TOPROCESS = "PrefsBranchParam1ToProcess";
    public static final String PREFS_GETSHOPPINGCARTGUID_CURRENT = "PrefsGetShoppingCartGuidCurrent";
    public static final String PREFS_CTAB_AUTHENTICATED = "PrefsCtabAuthenticated";
    /**
     * The value is spelled PrefsDevicCode; it must stay exactly that to match entries already
     * written under it.
     */
    public static final String PREFS_DEVICE_CODE = "PrefsDevicCode";
    public static final String PREFS_USER_SHIPPING_COUNTRY_CODE = "PrefsUserShippingCountryCode";
    public static final String PREFS_DETECTED_USER_SHIPPING_COUNTRY_CODE = "PrefsDetectedUserShippingCountryCode";
    /**
     * These three values start with Pref rather than Prefs, unlike the rest, so match each value
     * exactly when reading or writing.
     */
    public static final String PREFS_BRANCH_CID_CHECKED = "PrefBranchCidChecked";
    public static final String PREFS_NULL_CID_TO_BE_SENT = "PrefNullCidToBeSent";
    public static final String PREFS_BRANCH_PROD_LIST_NODE_ID = "PrefBranchProdListNodeId";

    public static final String PREFS_TRACKING_CM_MMC = "PrefsTrackingCmMmc";
    public static final String PREFS_TRACKING_CID = "PrefsTrackingCid";
    public static final String PREFS_TRACKING_HAS_PUSH_DATA = "PrefsTrackingHasPushData";
    public static final String PREFS_TRACKING_PUSH_DATA_LAST_UPDATE = "PrefsTrackingPushDataLastUpdate";
    public static final String PREFS_URLSCHEMETOPROCESS = "PrefsUrlSchemeToProcess";
    public static final String PREFS_ISPUSHENABLED = "PrefsIsPushEnabled";

    // Caches
    public static final String CACHEKEY_GETSHOPPINGCART = "CacheKeyGetShoppingCart";

    /**
     * A format pattern rather than a key by itself: String.format(PREFS_GAMES_PLAYED_FOR_USER,
     * "42") yields GamesPlayedForUser42, giving one key per user value.
     */
    public static final String PREFS_GAMES_PLAYED_FOR_USER = "GamesPlayedForUser%s";
}
