// Stand-in for com.appsflyer.AppsFlyerConversionListener of the old (static API) AppsFlyer SDK;
// the served AppsFlyer versions have only the newer instance API.
package com.appsflyer;

import java.util.Map;

/**
 * Told of the install attribution ("conversion data") of the app.
 */
public interface AppsFlyerConversionListener {

    /**
     * @param conversionData attribution of the install
     */
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    /**
     * @param errorMessage why the install attribution failed
     */
    void onInstallConversionFailure(String errorMessage);

    /**
     * @param conversionData attribution of an app open through a link
     */
    void onAppOpenAttribution(Map<String, String> conversionData);

    /**
     * @param errorMessage why the open attribution failed
     */
    void onAttributionFailure(String errorMessage);
}
