/*
 * Sends install, login and purchase tracking to the AppsFlyer SDK, with every entry point doing
 * nothing unless ConfigHelper reports the AppsFlyer library as enabled. initAppsFlyerLib
 * configures the SDK key, currency and customer id and starts tracking at most once per minimum
 * interval, using the static latestSessionEvent shared across calls, then registers a conversion
 * listener. That listener turns conversion and app-open attribution data into a pending URL scheme
 * stored in PreferenceHelper and a campaign id passed to OmnitureUtils. trackPurchase and
 * trackLogin build event maps with af_ and cds_ keys and hand them to AppsFlyerLib.trackEvent.
 */
package cdiscount.mobile.helpers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.omniture.OmnitureUtils;

import com.ad4screen.sdk.analytics.Item;
import com.ad4screen.sdk.analytics.Purchase;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerHelper {

    private static final long minDelayBetweenSessions = 1800 * 1000l; // 30mn
    /**
     * Epoch milliseconds of the last sendTracking call; because it starts at 0, the first enabled
     * call in a process always passes the interval check.
     */
    private static long latestSessionEvent = 0l;

    public static void initAppsFlyerLib(Context appContext, Activity activity) {
        if (ConfigHelper.isLibraryEnabled(Library.AppsFlyer)) {
            // Only configuration and sendTracking are throttled: a call ten minutes after the
            // previous one skips them, while the conversion listener below is still registered on
            // every enabled call.
            if (System.currentTimeMillis() - latestSessionEvent > minDelayBetweenSessions) {
                latestSessionEvent = System.currentTimeMillis();
                AppsFlyerLib.setAppsFlyerKey(ConfigHelper.getLibraryAppsFlyerDevKey());
                AppsFlyerLib.setCurrencyCode(ConfigHelper.getCdiscountConfig().getCurrencyCode());
                // The customer id is set only when a customer number is stored, so nothing is set
                // for a user without one.
                if(PreferenceHelper.getCustomerNumber() != null) {
                    AppsFlyerLib.setCustomerUserId(PreferenceHelper.getCustomerNumber());
                }
                AppsFlyerLib.setUseHTTPFalback(true);
                AppsFlyerLib.sendTracking(appContext);
            }
            AppsFlyerLib.registerConversionListener(activity, new AppsFlyerConversionListener() {
                private final String TAG = "AFConversionListener";

                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    handleConversionData(conversionData);
                }

                @Override
                public void onInstallConversionFailure(String data) {
                    Log.e(TAG, data);
                }

                @Override
                public void onAttributionFailure(String data) {
                    Log.e(TAG, data);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    handleConversionData(conversionData);
                }

                private void handleConversionData(Map<String, String> conversionData) {
                    if (conversionData.containsKey("af_dp")) {
                        String scheme = ConfigHelper.getUrlScheme(true);
                        String tmp = conversionData.get("af_dp").regionMatches(true, 0, scheme, 0, scheme.length()) ? conversionData.get("af_dp").substring(scheme.length()) : null;
                        if (!StringUtils.isNullOrEmpty(tmp)) {
                            PreferenceHelper.setURLSchemeToProcess(conversionData.get("af_dp"));
                        }
                    }
                    // A non-empty campaign is handed to OmnitureUtils under the PAY prefix; a key
                    // present with an empty value is ignored.
                    if (conversionData.containsKey("campaign")) {
                        if (!TextUtils.isEmpty(conversionData.get("campaign"))) {
                            OmnitureUtils.setOrNotSetCid("PAY", conversionData.get("campaign"));
                        }
                    }
                }

                // Builds a one-line dump of the size and of every key and value, then shows it as
                // a long toast on the UI thread of the current activity, if there is one.
                private void debugConversionData(Map<String, String> conversionData){
                    StringBuilder text = new StringBuilder()
                            .append("AppsFlyer conversionData: size=")
                            .append(conversionData.size());
                    for (String key : conversionData.keySet()) {
                        text.append(" | ").append(key).append("=").append(conversionData.get(key));
                    }
                    try {
                        final String content = text.toString();
                        if (CDiscountApplication.getAppContext().getCurrentActivity() != null) {
                            CDiscountApplication.getAppContext().getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CDiscountApplication.getAppContext(), content, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        // Failures while preparing or posting the toast are only logged, never
                        // rethrown.
                        Log.e(TAG, ex.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Maps a Purchase onto an af_purchase event carrying the receipt id, the configured currency,
     * the total price as revenue and the customer number, plus three numbered keys per item.
     */
    public static void trackPurchase(Context appContext, Purchase ad4sPurchase) {
        if (ConfigHelper.isLibraryEnabled(Library.AppsFlyer)) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_receipt_id", ad4sPurchase.getId());
            eventValue.put("af_currency", ConfigHelper.getCdiscountConfig().getCurrencyCode());
            eventValue.put("af_revenue", ad4sPurchase.getTotalPrice());
            eventValue.put("cds_customer_id", PreferenceHelper.getCustomerNumber());
            Item[] items = ad4sPurchase.getItems();
            // Item numbering starts at 1, so a two-item purchase adds cds_product_id_1 through
            // cds_product_quantity_2, six keys in all.
            for (int i=0;i<items.length;++i) {
                eventValue.put("cds_product_id_" + (i+1),items[i].getId());
                eventValue.put("cds_product_price_" + (i+1),items[i].getPrice());
                eventValue.put("cds_product_quantity_" + (i+1),items[i].getQuantity());
            }
            AppsFlyerLib.trackEvent(appContext, "af_purchase", eventValue);
        }
    }

    /**
     * Sends af_login carrying only the stored customer number, which may be null because the map
     * accepts a null value.
     */
    public static void trackLogin(Context appContext) {
        if (ConfigHelper.isLibraryEnabled(Library.AppsFlyer)) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("cds_customer_id", PreferenceHelper.getCustomerNumber());
            AppsFlyerLib.trackEvent(appContext, "af_login", eventValue);
        }
    }
}
