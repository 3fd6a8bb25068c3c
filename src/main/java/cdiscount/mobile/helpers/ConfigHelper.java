package cdiscount.mobile.helpers;

import android.text.TextUtils;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.models.config.CatalogCategoryConfig;
import cdiscount.mobile.models.config.CdiscountConfig;
import cdiscount.mobile.models.config.FlavorMap;
import cdiscount.mobile.models.config.LibraryConfig;
import cdiscount.mobile.models.config.PriceParamsConfig;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.JsonUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * All state is held in static fields that are filled on first use and never cleared by this class.
 * Values derived from the device type, such as the site id, order page and SmartAdServer params,
 * are fixed by the first call.
 */
public class ConfigHelper {

    private static final String TAG = ConfigHelper.class.getSimpleName();

    private static Integer siteId = null;
    private static CdiscountConfig mCdiscountConfig = null;
    private static String serverOrchestrationUrl = null;
    private static String serverOrderUrl = null;
    private static String serverDomain = null;
    private static String serverOrderPage = null;
    private static String serverRegistrationForm = null;
    private static String serverCustomerChangeAdress = null;
    private static Map<String, Object> googleAnalyticsParamsMap = null;
    private static Map<String, Object> A4SParamsMap = null;
    private static Map<String, Object> smartAdServerParamsMap = null;

    /**
     * Retrieve Config element from the raw internal file
     * @return deserialized config
     */
    public static CdiscountConfig getCdiscountConfig() {

        // The config is parsed once and kept for the life of the process. If parsing fails, the
        // field stays null, the next call reads the raw resource again, and callers that chain on
        // the result will throw.
        if (mCdiscountConfig == null) {
            InputStream inputStream = CDiscountApplication.getAppContext().getResources().openRawResource(R.raw.config);

            try {
                mCdiscountConfig = JsonUtils.deserializeJson(inputStream, CdiscountConfig.class);
            } catch (IOException e) {
                Log.e(TAG, "Error while deserializing config file" + e.toString());
            }
        }

        return mCdiscountConfig;

    }

    /**
     * Retrieve the configured language matching the device locale, or the first configured one
     * @return current language
     */
    public static String getCurrentLanguage() {
        String mLanguageUsed = null;
        List<String> languageList = getCdiscountConfig().getLanguages();

        if (languageList != null) {
            if (languageList.size() == 1) {
                mLanguageUsed = languageList.get(0);
            } else if (languageList.size() > 1) {
                for (String lang : languageList) {
                    String code = lang.substring(0, 2);

                    // The language is matched on the first two characters of each configured
                    // entry, so every entry must be at least two characters long. If no entry
                    // matches the device language, the loop ends with the first entry, so a list
                    // like ["fr-FR", "en-GB"] on a German device returns "fr-FR". An empty or null
                    // list gives null.
                    if (Locale.getDefault().getLanguage() != null && code.contains(Locale.getDefault().getLanguage().toLowerCase())) {
                        mLanguageUsed = lang;
                        break;
                    }

                    mLanguageUsed = languageList.get(0);
                }
            }
        }
        return mLanguageUsed;
    }

    /**
     * Retrieves is the current library is enable in config (SmartAdServer is always disabled on tablets)
     *
     * @param library Library
     * @return boolean to know if library is activated
     */
    public static boolean isLibraryEnabled(Library library) {
        // This check runs before any config lookup, so SmartAdServer is reported disabled on
        // tablets whatever the config says.
        if (library == Library.SmartAdServer && UIUtils.isTablet(CDiscountApplication.getAppContext())) {
            return false;
        }
        return getLibraryConfig(library).isEnabled();
    }

    /**
     * Retrieve current configuration of the specified library
     *
     * @param library Library
     * @return library config
     */
    public static LibraryConfig getLibraryConfig(Library library) {
        return getCdiscountConfig().getLibraries().get(library.getKey());
    }

    /**
     * Retrieve library Google analytics identifier from config file
     * @return GA identifier
     */
    public static String getLibraryGoogleAnalyticsIdentifier() {
        return (String) getLibraryConfig(Library.GoogleAnalytics).getParams().get("androidGaIdentifier");
    }

    /**
     * Retrieve library Google analytics params from internal json file
     * @return GA params
     */
    private static Map<String, Object> getLibraryGoogleAnalyticsParams() {
        if (googleAnalyticsParamsMap == null) {
            InputStream inputStream = CDiscountApplication.getAppContext().getResources().openRawResource(R.raw.googleanalytics);

            try {
                // These params come from their own raw file, unlike the identifier above, which is
                // read from the main config.
                googleAnalyticsParamsMap = JsonUtils.deserializeJson(inputStream, HashMap.class);
            } catch (IOException e) {
                Log.e(TAG, "Error while deserializing GA config file" + e.toString());
            }
        }
        return googleAnalyticsParamsMap;
    }

    /**
     * Retrieve library analytics param by key
     * @param key param key
     * @return Param value
     */
    public static String getLibraryGoogleAnalyticsParam(String key) {
        return (String) getLibraryGoogleAnalyticsParams().get(key);
    }

    /**
     * Retrieve library facebook identifier from config file
     * @return Facebook identifier
     */
    public static String getLibraryFacebookAppId() {
        return (String) getLibraryConfig(Library.Facebook).getParams().get("appId");
    }

    /**
     * Retrieve library Camfind url from config file
     * @return Camfind url
     */
    public static String getLibraryCamfindUrl() {
        return (String) getLibraryConfig(Library.Camfind).getParams().get("url");
    }

    /**
     * Retrieve library Camfind OAuth Key from config file
     * @return Camfind OAuth Token
     */
    public static String getLibraryCamfindOAuthKey() {
        return (String) getLibraryConfig(Library.Camfind).getParams().get("oAuthKey");
    }

    /**
     * Retrieve library Camfind OAuth Secret Key from config file
     * @return Camfind OAuth Secret Token
     */
    public static String getLibraryCamfindOAuthSecret() {
        return (String) getLibraryConfig(Library.Camfind).getParams().get("oAuthSecret");
    }

    /**
     * Retrieve library Camfind CloudSight key from config file
     * @return Camfind CloudSight Token
     */
    public static String getLibraryCamfindCloudSightKey() {
        return (String) getLibraryConfig(Library.Camfind).getParams().get("camfindKey");
    }

    /**
     * Retrieve library A4S PartnerId from config file
     * @return A4S PartnerId
     */
    public static String getLibraryA4SPartnerId() {
        FlavorMap<Map<String, String>> flavorMap = new FlavorMap<>(getLibraryConfig(Library.Ad4Push).getParams());
        // The tablet or phone key is chosen from the device type on every call. The parsed params
        // are not cached here.
        return UIUtils.isTablet(CDiscountApplication.getAppContext()) ? flavorMap.getValue().get("androidTabletPartnerId")
                : flavorMap.getValue().get("androidPhonePartnerId");
    }

    /**
     * Retrieve library A4S PrivateKey from config file
     * @return A4S PrivateKey
     */
    public static String getLibraryA4SPrivateKey() {
        FlavorMap<Map<String, String>> flavorMap = new FlavorMap<>(getLibraryConfig(Library.Ad4Push).getParams());
        return UIUtils.isTablet(CDiscountApplication.getAppContext()) ? flavorMap.getValue().get("androidTabletPrivateKey")
                : flavorMap.getValue().get("androidPhonePrivateKey");
    }

    /**
     * Retrieve library A4S SenderId from config file
     * @return A4S SenderId
     */
    public static String getLibraryA4SSenderId() {
        FlavorMap<Map<String, String>> flavorMap = new FlavorMap<>(getLibraryConfig(Library.Ad4Push).getParams());
        return UIUtils.isTablet(CDiscountApplication.getAppContext()) ? flavorMap.getValue().get("androidTabletSenderId")
                : flavorMap.getValue().get("androidPhoneSenderId");
    }

    /**
     * Retrieve SmartAdServer params from internal json file
     * @return SmartAdServer params
     */
    private static Map<String, Object> getLibrarySmartAdServerParams() {
        if (smartAdServerParamsMap == null) {
            InputStream inputStream = CDiscountApplication.getAppContext().getResources().openRawResource(R.raw.smartadserver);
            Map<String, Object> map = null;

            try {
                map = JsonUtils.deserializeJson(inputStream, HashMap.class);
            } catch (IOException e) {
                Log.e(TAG, "Error while deserializing SAS config file" + e.toString());
            }

            if (map != null) {
                final boolean isTablet = UIUtils.isTablet(CDiscountApplication.getAppContext());
                // The SmartAdServer file holds one sub-map per device type, and only the one for
                // this device is cached. If the file cannot be read or has no entry for the key,
                // nothing is cached and the next call reads the file again.
                smartAdServerParamsMap = (Map<String, Object>) map.get(isTablet ? "androidTablet" : "androidPhone");
            }
        }
        return smartAdServerParamsMap;
    }

    /**
     * Retrieve library SmartAdServer siteID from internal json file
     * @return site id value
     */
    public static int getLibrarySmartAdServerSiteID() {
        // The cast only works if the parsed value is an Integer. Any other boxed number throws a
        // ClassCastException, and so does a missing key.
        return (int) getLibrarySmartAdServerParams().get("smart_ad_site_id");
    }

    /**
     * Retrieve library SmartAdServer format id banner from internal json file
     * @return FormatID
     */
    public static int getLibrarySmartAdServerFormatIdBanner() {
        return (int) getLibrarySmartAdServerParams().get("formatIdBanner");
    }

    /**
     * Retrieve library SmartAdServer format id Interstitial from internal json file
     * @return FormatID
     */
    public static int getLibrarySmartAdServerFormatIdInterstitial() {
        return (int) getLibrarySmartAdServerParams().get("formatIdInterstitial");
    }

    /**
     * Retrieve library SmartAdServer format id ProductList from internal json file
     * @return FormatID
     */
    public static int getLibrarySmartAdServerFormatIdProductListAd() {
        return (int) getLibrarySmartAdServerParams().get("formatIdProductListAd");
    }

    /**
     * Retrieve library SmartAdServer target interstitial from internal json file
     * @return Target
     */
    public static String getLibrarySmartAdServerTargetInterstitial() {
        return (String) getLibrarySmartAdServerParams().get("targetInterstitial");
    }

    /**
     * Retrieve library SmartAdServer param by key
     * @param key param key
     * @return Param value
     */
    public static String getLibrarySmartAdServerParam(String key) {
        return (String) getLibrarySmartAdServerParams().get(key);
    }

    /**
     * Retrieve AppsFlyer library Dev Key from config
     * @return Dev Key
     */
    public static String getLibraryAppsFlyerDevKey() {
        return (String) getLibraryConfig(Library.AppsFlyer).getParams().get("Dev_Key");
    }

    /**
     * Retrieve siteId from config w/ a specific case for tablets
     * @return siteId
     */
    public static int getSiteId() {
        if (siteId == null) {
            final boolean isTablet = UIUtils.isTablet(CDiscountApplication.getAppContext());
            final String platformKey = isTablet ? "androidTablet" : "androidPhone";
            // The config must have an entry for the platform key. If it is missing, siteId stays
            // null, unboxing it in the return throws, and the lookup runs again on the next call.
            siteId = getCdiscountConfig().getSiteIds().get(platformKey);
        }
        return siteId;
    }

    /**
     * Retrieve UrlScheme from config w/ specific format
     * @param isUri is URI specifier
     * @return UrlScheme
     */
    public static String getUrlScheme(boolean isUri) {
        if (isUri) {
            return String.format("%s://", getCdiscountConfig().getUrlScheme());
        } else {
            return getCdiscountConfig().getUrlScheme();
        }
    }

    /**
     * Retrieve Orchestration base url from config w/ specific format
     * @return Orchestration base url
     */
    public static String getOrchestrationBaseUrl() {
        if (serverOrchestrationUrl == null) {
            // The site id is appended to the configured Orchestration base, followed by a slash,
            // so base "B" with site id 100 gives "B100/". The result is cached, so it keeps the
            // site id read on the first call.
            serverOrchestrationUrl = String.format("%s%d/", getCdiscountConfig().getServerUrls().getBaseUrls().get("Orchestration").getValue(), getSiteId());
        }
        return serverOrchestrationUrl;
    }

    /**
     * Retrieve Order base url from config w/ specific format
     * @return Order base url
     */
    public static String getOrderBaseUrl() {
        if (serverOrderUrl == null) {
            serverOrderUrl = getCdiscountConfig().getServerUrls().getBaseUrls().get("Order").getValue();
        }
        return serverOrderUrl;
    }

    /**
     * Retrieve Domain url from conifg w/ specific format
     * @return Domain url
     */
    public static String getDomain() {
        if (serverDomain == null) {
            serverDomain = getCdiscountConfig().getServerUrls().getBaseUrls().get("Domain").getValue();
        }
        return serverDomain;
    }

    /**
     * Retrieve order page url from config w/ specific case for tablets
     * @return order page uri
     */
    public static String getOrderPageUrl() {
        if (serverOrderPage == null) {
            final boolean isTablet = UIUtils.isTablet(CDiscountApplication.getAppContext());
            final String platformKey = isTablet ? "androidTablet" :  "androidPhone";
            // The tablet or phone entry is chosen once and then cached.
            serverOrderPage = getCdiscountConfig().getServerUrls().getOrderPageUrls().get(platformKey);
        }
        return serverOrderPage;
    }

    /**
     * Retrieve order init url from config
     * @return order init url
     */
    public static String getOrderInitUrl() {
        return getCdiscountConfig().getServerUrls().getOrderInitUrl();
    }

    /**
     * Retrieve registration url from common config by using helper getWebviewUrl w/ specific format
     * @return registration url
     */
    public static String getServerRegistrationFormUrl() {
        if (serverRegistrationForm == null) {
            // A null result, meaning the key is absent from the urls config, is not cached, so the
            // lookup repeats on each call.
            serverRegistrationForm = getWebviewUrl(ConfigUrl.AccountAddress);
        }
        return serverRegistrationForm;
    }

    /**
     * Retrieve customer change address url from common config by using helper getWebviewUrl w/ specific format
     * @return customer change address url
     */
    public static String getServerCustomerChangeAdress() {
        if (serverCustomerChangeAdress == null) {
            serverCustomerChangeAdress = getWebviewUrl(ConfigUrl.AccountAddressList);
        }
        return serverCustomerChangeAdress;
    }

    /**
     * Retrieve an url based on a ConfigUrl enum value w/ specific format
     * @param key ConfigUrl enum
     * @return url
     */
    public static String getWebviewUrl(ConfigUrl key) {
        String url = null;
        // Returns null when the urls config has no entry for the key. The value must be a String.
        if (((Map) getCdiscountConfig().getUrls().getValue()).containsKey(key.getKey())) {
            url = (String) ((Map) getCdiscountConfig().getUrls().getValue()).get(key.getKey());
        }
        return url;
    }

    /**
     * Retrieve an url based on a ConfigUrl enum value, in which will replace the [key] in the url
     * w/ a specified [value] as the one of the inner map pair in the object list
     * @param key ConfigUrl enum
     * @param objects Map of key with its corresponding value
     * @return url
     */
    public static String getWebviewUrl(ConfigUrl key, Map<String, Object> objects) {
        String url;
        if (((Map) getCdiscountConfig().getUrls().getValue()).containsKey(key.getKey())) {
            url = (String) ((Map) getCdiscountConfig().getUrls().getValue()).get(key.getKey());
            for (String s : objects.keySet()) {
                // Each key becomes a placeholder pattern in square brackets, and only its first
                // occurrence is replaced. For example, "/p/[id]/[id]" with {"id": "42"} gives
                // "/p/42/[id]". Every value in the map must be a String, or the cast throws.
                String k = String.format("\\[%s\\]", s);
                // the value is inserted literally, '$' and '\' are not group references
                url = url.replaceFirst(k, Matcher.quoteReplacement((String) objects.get(s)));
            }
        } else {
            url = null;
        }
        return url;
    }

    /**
     * Returns is the specified module is activated
     * @return boolean specifying if module is used
     */
    public static boolean isModuleViewPaymentCardActivated() {
        return getCdiscountConfig().getModules().isViewPaymentCardActivated();
    }

    /**
     * Returns is the specified module is activated
     * @return boolean specifying if module is used
     */
    public static boolean isModuleSponsorshipActivated() {
        return getCdiscountConfig().getModules().isSponsorshipActivated();
    }

    /**
     * Returns is the specified module is activated
     * @return boolean specifying if module is used
     */
    public static boolean isModuleDealsActivated() {
        // This result comes from the events flag of the modules config.
        return getCdiscountConfig().getModules().isEventsActivated();
    }

    /**
     * Only root categories are searched. The first one with a matching id is returned, or null
     * when none matches.
     */
    public static CatalogCategoryConfig findCatalogCategoryConfigById(int categoryID) {
        CatalogCategoryConfig catalogCategoryConfig = null;

        final CdiscountConfig cdiscountConfig = ConfigHelper.getCdiscountConfig();
        final List<CatalogCategoryConfig> categoryList = cdiscountConfig.getCatalog().getRootCategoryList();

        for (CatalogCategoryConfig categoryConfig : categoryList) {
            if (categoryConfig.getCategoryId() == categoryID) {
                catalogCategoryConfig = categoryConfig;
                break;
            }
        }

        return catalogCategoryConfig;
    }

    public static boolean isWallBlockBrandnameState(String brandname) {
        boolean isBrandnameWithWallBlockState = false;
        // A null or empty name returns false without reading the config. Otherwise any configured
        // entry contained in the name matches, so "ACME Pro" matches the entry "ACME".
        if (!TextUtils.isEmpty(brandname)) {
            final List<String> brandnameForWallBlockList = getCdiscountConfig().getCatalog().getWallblockStateBrandnames();
            for (String brandForWallBlock : brandnameForWallBlockList) {
                if (brandname.contains(brandForWallBlock)) {
                    isBrandnameWithWallBlockState = true;
                    break;
                }
            }
        }
        return isBrandnameWithWallBlockState;
    }


    public static boolean isWallBlockShortDescriptionState(String shortDescription) {
        boolean isShortDescriptionWithWallBlockState = false;
        // A null or empty description returns false without reading the config. Otherwise any
        // configured entry that appears as a substring causes a match.
        if (!TextUtils.isEmpty(shortDescription)) {
            final List<String> shortDescriptionForWallBlockList = getCdiscountConfig().getCatalog().getWallblockStateShortDescriptions();
            for (String shortDescriptionForWallBlock : shortDescriptionForWallBlockList) {
                if (shortDescription.contains(shortDescriptionForWallBlock)) {
                    isShortDescriptionWithWallBlockState = true;
                    break;
                }
            }
        }
        return isShortDescriptionWithWallBlockState;
    }

    public static PriceParamsConfig getPriceConfig() {
        return getCdiscountConfig().getPriceParams();
    }
}
