/*
 * Sends page views and actions to Adobe Analytics only while the Omniture library is enabled. Each
 * page view merges fixed app properties, login state, user infos handed over once, the caller's
 * data and missing acquisition keys from NavigationOmnitureDataResolver. Static state ties calls
 * together. userHasJustLogged feeds the next sent page, setDelayTrackPage caches the next page for
 * sendSavedTrackPage, and savedSource, set by OmnitureUtils, makes the next sent page stamp the
 * tracking date. While push tracking data is pending, a page view is retried once after one second
 * with that check bypassed.
 */
package cdiscount.mobile.utils.omniture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import com.adobe.mobile.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class OmnitureWrapper {

    private static final String TAG = "OmnitureWrapper";
    private static Map<String, Object> USER_INFOS;
    private static boolean HAS_USER_LOGGED_IN;
    private static String savedPage;
    /**
     * Raised when OmnitureUtils stores a new acquisition source, and cleared once a sent page view
     * has recorded the date.
     */
    private static boolean savedSource = false;

    public static boolean isSavedSource() {
        return savedSource;
    }

    public static void setSavedSource(boolean savedSource) {
        OmnitureWrapper.savedSource = savedSource;
    }

    /**
     * Call this method with true if you want to cache trackPage call. Use sendSavedTrackPage method to send the call
     */
    public static synchronized void setDelayTrackPage(boolean delayTrackPage) {
        OmnitureWrapper.delayTrackPage = delayTrackPage;
    }

    /**
     * A one-shot switch: the first page view that finds it set is cached instead of sent, and that
     * call clears it.
     */
    private static boolean delayTrackPage = false;
    private static Map<String, Object> savedData;

    /**
     * The map reference itself is kept and later cleared after it is merged, so the caller's map
     * ends up empty. When the library is disabled, nothing is stored.
     */
    public static synchronized void userHasJustLogged(Map<String, Object> userInfos) {
        if (ConfigHelper.isLibraryEnabled(Library.Omniture)) {
            USER_INFOS = userInfos;
            HAS_USER_LOGGED_IN = true;
        }
    }

    /**
     * Public calls always go through the pending-push check, so a page view may be sent one second
     * later, on another thread.
     */
    public static void trackPage(final String pageID, final Map<String, Object> data, final Context context) {
        trackPage(pageID, data, context, false);
    }

    private static synchronized void trackPage(final String pageID, final Map<String, Object> data, final Context context, boolean forceTrackPageCall) {
        if (ConfigHelper.isLibraryEnabled(Library.Omniture)) {
            // if the push data was not yet updated with actual data
            if (PreferenceHelper.hasTrackingPushData() && !forceTrackPageCall) {
                // launch a timer to wait a little before forcing the call
                ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Passing true sends the page even if push data is still pending, so each
                        // page view is deferred at most once.
                        trackPage(pageID, data, context, true);
                    }
                }, 1000, TimeUnit.MILLISECONDS);
                // Shutdown still lets the already scheduled delayed task run by default, and then
                // releases the pool's thread.
                scheduler.shutdown();
            } else {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("prop1", "App Smartphone");
                map.put("prop37", "Android");
                try {
                    // If the package lookup fails, prop38 is left out and the page view is still
                    // sent.
                    map.put("prop38", "Android " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    cdiscount.mobile.utils.Log.e(TAG, Log.getStackTraceString(e));
                }
                String userID = PreferenceHelper.getCustomerID();
                boolean userConnected = !StringUtils.isNullOrEmpty(userID);
                map.put("prop23", userConnected ? "loggue" : "non loggue");
                if (userConnected) {
                    map.put("eVar30", userID);
                }
                // The user infos are merged after the base props so they can override them, and
                // are then consumed so only one page carries them.
                if (HAS_USER_LOGGED_IN) {
                    map.putAll(USER_INFOS);
                    HAS_USER_LOGGED_IN = false;
                    USER_INFOS.clear();
                }
                // A "pageName" entry in data replaces pageID as the state name and is removed from
                // the caller's map, so it is not also sent as context data.
                String pageName = pageID;
                if (data.containsKey("pageName")) {
                    pageName = data.get("pageName").toString();
                    data.remove("pageName");
                }

                // The caller's map is filled in place and returned, not copied.
                Map<String, Object> dataModified = checkForCidAndCmmmc(data);

                // Caller data is merged last, so its keys win over the base props and user infos.
                map.putAll(dataModified);

                // After sending, the navigation tracks are cleared so acquisition values go out
                // with one page only. When delayed, only the caller data and page name are cached;
                // sendSavedTrackPage replays them through trackPage, which rebuilds the base
                // props.
                if (!delayTrackPage) {
                    Analytics.trackState(pageName, map);

                    if (savedSource) {
                        // Set last update date to check deep link validity
                        PreferenceHelper.setTrackingPushDataLastUpdate(DateTime.now().toDate());
                        savedSource = false;
                    }
                    NavigationOmnitureDataResolver.getInstance().removeUrlSchemeTrack();
                    NavigationOmnitureDataResolver.getInstance().removeAcquisitionTrack();
                } else {
                    delayTrackPage = false;
                    savedData = dataModified;
                    savedPage = pageName;
                }
            }
        }
    }

    // Add cid, cidse and cm_mmc to data from NavigationOmnitureDataResolver if not already present
    private static Map<String, Object> checkForCidAndCmmmc(Map<String, Object> data) {
        Map<String, Object> current = checkForOmnitureDataInNavigation(data, OmnitureConstants.CID);
        current = checkForOmnitureDataInNavigation(current, OmnitureConstants.CIDSE);
        current = checkForOmnitureDataInNavigation(current, OmnitureConstants.CM_MMC);
        return current;
    }

    /**
     * A key is copied only when data lacks it and the navigation data has it. Any exception is
     * logged and data is returned as it stood.
     */
    private static Map<String, Object> checkForOmnitureDataInNavigation(Map<String, Object> data, String omnitureDataName) {
        try {
            if (!data.containsKey(omnitureDataName) && NavigationOmnitureDataResolver.getInstance().getData().containsKey(omnitureDataName)) {
                data.put(omnitureDataName, NavigationOmnitureDataResolver.getInstance().getData().get(omnitureDataName));
            }
        }
        catch (Exception e) {
            cdiscount.mobile.utils.Log.e(TAG, e.getMessage());
        }
        return data;
    }

    // Sends the trackPage call cached while delayTrackPage was set.
    public static synchronized void sendSavedTrackPage(Context context) {
        // The delay flag is cleared first so the replayed call sends instead of caching itself
        // again. Nothing happens unless both a page and its data were cached.
        delayTrackPage = false;
        if (savedData != null && savedPage != null) {
            trackPage(savedPage, savedData, context);
            savedData = null;
            savedPage= null;
        }
    }

    /**
     * Sends the action with the caller's data only, without the base props or acquisition keys
     * that trackPage adds.
     */
    public static void trackEvent(String eventName, HashMap<String, Object> data) {
        if (ConfigHelper.isLibraryEnabled(Library.Omniture)) {
            Analytics.trackAction(eventName, data);
        }
    }
}
