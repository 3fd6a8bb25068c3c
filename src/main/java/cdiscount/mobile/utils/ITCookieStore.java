/*
 * Stores a small set of session cookies as one JSON name-to-value map in app preferences and
 * serves them to java.net cookie handling. add merges non-empty cookies from the order process
 * init page into the stored map through getCookieMap and setCookieMap. get and getCookies turn
 * every stored pair back into cookies for any URI. remove and removeAll only clear the session ID
 * kept by PreferenceHelper and leave the stored map as it is.
 */
package cdiscount.mobile.utils;

import android.annotation.TargetApi;
import android.content.Context;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(9)
public class ITCookieStore implements CookieStore {

    private static final String TAG = ITCookieStore.class.getSimpleName();

    private final Context mContext;

    public ITCookieStore(Context context) {
        mContext = context;
    }

    /**
     * A later cookie with the same name replaces the stored value. The whole map is read from
     * preferences and written back for each accepted cookie, and a malformed URL is only printed.
     */
    @TargetApi(9)
    @Override
    public void add(URI uri, HttpCookie cookie) {
        URL pageUrl;
        try {
            pageUrl = uri.toURL();
            // Only keep non-empty cookies set by the order process init page
            if (pageUrl.toString().contains("OrderProcessInit.aspx") && !StringUtils.isNullOrEmpty(cookie.getValue())) {
                Map<String, String> cookieMap;
                if (getCookieMap(mContext) != null)
                    cookieMap = getCookieMap(mContext);
                else cookieMap = new HashMap<String, String>();
                cookieMap.put(cookie.getName(), cookie.getValue());
                setCookieMap(cookieMap);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<HttpCookie> getCookies() {
        return get(null);
    }

    /**
     * The URI is ignored, so every stored pair is returned for any request. Each pair is rebuilt
     * as a new cookie with path "/" and version 0. Any failure while building the list also gives
     * an empty list, never null.
     */
    @TargetApi(9)
    @Override
    public List<HttpCookie> get(URI uri) {
        List<HttpCookie> httpCookiesList;
        Map<String, String> cookieMap = getCookieMap(mContext);
        try {
            if (cookieMap != null) {
                httpCookiesList = new ArrayList<>();
                    for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                        HttpCookie cookie = new HttpCookie(entry.getKey(), entry.getValue());
                        cookie.setPath("/");
                        cookie.setVersion(0);
                        httpCookiesList.add(cookie);
                    }
            } else {
                // If there is no cookie map, return an empty list
                httpCookiesList = new ArrayList<>();
            }

        } catch (Exception error) {
            Log.e(TAG, String.valueOf(error));
            httpCookiesList = new ArrayList<>();
        }
        return httpCookiesList;
    }

    @Override
    public List<URI> getURIs() {
        return new ArrayList<>();
    }

    /**
     * Both arguments are ignored and the stored cookie map is not touched. It returns true only
     * when a session ID was set before it was cleared.
     */
    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        boolean isSessionIdNull = PreferenceHelper.getSessionID() != null;
        PreferenceHelper.setSessionID(null);
        return isSessionIdNull;
    }

    @Override
    public boolean removeAll() {
        return remove(null, null);
    }

    /**
     * The context argument is unused. When nothing is stored yet, it saves an empty map, which
     * setCookieMap fills with the culture entry, and then reads again, so the second call finds
     * non-empty JSON. A read or parse failure returns null.
     */
    public static Map<String, String> getCookieMap(Context context) {
        Map<String, String> map = null;
        try {
            String key = "PrefsCookieSession";
            String sessionCookieMap = PreferencesUtils.getStringValueFromPreferences(key, null);
            if (!StringUtils.isNullOrEmpty(sessionCookieMap))
                map = JsonUtils.deserializeJson(sessionCookieMap, HashMap.class);
            else {
                setCookieMap(new HashMap<String, String>());
                map = getCookieMap(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Changes the caller's map by adding the culture entry when it is absent, then stores the map
     * as JSON under the key getCookieMap reads. A null map or a serialization failure is only
     * printed, and nothing is saved.
     */
    public static void setCookieMap(Map<String, String> sessionCookieMap) {
        try {
            //Mettre la culture courante
            if(!sessionCookieMap.containsKey("_$culture"))
                sessionCookieMap.put("_$culture","CultureName__" + ConfigHelper.getCurrentLanguage() + "__");
            String jsonMap = JsonUtils.serializeJson(sessionCookieMap);
            PreferencesUtils.setStringValueToPreferences("PrefsCookieSession", jsonMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
