// Stand-in for com.appsflyer.AppsFlyerLib of the old (static API) AppsFlyer attribution SDK; the
// served AppsFlyer versions have only the newer instance API. It keeps the settings, logs the
// session and the events, and, having no attribution server, reports installs as organic.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Attribution and in-app event tracking.
 */
public class AppsFlyerLib {

    private static final String TAG = AppsFlyerLib.class.getSimpleName();

    private static String sDevKey;
    private static String sCurrencyCode;
    private static String sCustomerUserId;
    private static boolean sTrackingSent;

    /**
     * @param key the developer key issued for the app
     */
    public static void setAppsFlyerKey(String key) {
        sDevKey = key;
    }

    /**
     * @param currencyCode currency of the revenues sent
     */
    public static void setCurrencyCode(String currencyCode) {
        sCurrencyCode = currencyCode;
    }

    /**
     * @param customerUserId the app's own id of the user
     */
    public static void setCustomerUserId(String customerUserId) {
        sCustomerUserId = customerUserId;
    }

    /**
     * @param useHttpFallback true to fall back to plain HTTP
     */
    public static void setUseHTTPFalback(boolean useHttpFallback) {
        // The stand-in sends nothing over the network.
    }

    /**
     * Reports an app session (launch).
     * @param context any context
     */
    public static void sendTracking(Context context) {
        if (sDevKey == null) {
            Log.w(TAG, "no dev key: session not sent");
            return;
        }
        sTrackingSent = true;
        Log.d(TAG, "session, user " + sCustomerUserId + ", currency " + sCurrencyCode);
    }

    /**
     * Registers the listener of the install attribution. Once a session was sent, it is told
     * (on the main thread) that the install is organic.
     * @param context any context
     * @param listener the listener
     */
    public static void registerConversionListener(Context context, final AppsFlyerConversionListener listener) {
        if (!sTrackingSent) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> conversionData = new HashMap<>();
                conversionData.put("af_status", "Organic");
                listener.onInstallConversionDataLoaded(conversionData);
            }
        });
    }

    /**
     * Sends an in-app event.
     * @param context any context
     * @param eventName event name
     * @param eventValues event values
     */
    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "event " + eventName + " " + eventValues);
    }
}
