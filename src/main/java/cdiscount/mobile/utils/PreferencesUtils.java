package cdiscount.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.utils.constants.PreferenceConstants;

import java.io.IOException;
import java.util.Date;

/**
 * Typed access to the app's SharedPreferences file. Writing null removes the key. Objects are
 * stored as JSON text through JsonUtils.
 */
public class PreferencesUtils {

    private static final String TAG = PreferencesUtils.class.getSimpleName();

    private static SharedPreferences getPreferences() {
        return CDiscountApplication.getAppContext().getSharedPreferences(PreferenceConstants.PREFS_FILE, Context.MODE_PRIVATE);
    }

    // region String

    /**
     * Reads a string.
     * @param key preference key
     * @param defaultValue value returned when the key is absent
     * @return the stored string or defaultValue
     */
    public static String getStringValueFromPreferences(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * Stores a string; null removes the key.
     * @param key preference key
     * @param value value to store
     */
    public static void setStringValueToPreferences(String key, String value) {
        if (value == null) {
            getPreferences().edit().remove(key).commit();
        } else {
            getPreferences().edit().putString(key, value).commit();
        }
    }

    // endregion

    // region Boolean

    /**
     * Reads a boolean.
     * @param key preference key
     * @param defaultValue value returned when the key is absent (may be null)
     * @return the stored boolean or defaultValue
     */
    public static Boolean getBooleanValueFromPreferences(String key, Boolean defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return preferences.getBoolean(key, false);
    }

    /**
     * Stores a boolean.
     * @param key preference key
     * @param value value to store
     */
    public static void setBooleanValueToPreferences(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    // endregion

    // region Long and Date

    /**
     * Reads a long.
     * @param key preference key
     * @param defaultValue value returned when the key is absent
     * @return the stored long or defaultValue
     */
    public static long getLongValueFromPreferences(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    /**
     * Stores a long.
     * @param key preference key
     * @param value value to store
     */
    public static void setLongValueToPreferences(String key, long value) {
        getPreferences().edit().putLong(key, value).commit();
    }

    /**
     * Reads a date stored as milliseconds since the epoch.
     * @param key preference key
     * @param defaultValue value returned when the key is absent
     * @return the stored date or defaultValue
     */
    public static Date getDateValueFromPreferences(String key, Date defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return new Date(preferences.getLong(key, 0L));
    }

    /**
     * Stores a date as milliseconds since the epoch; null removes the key.
     * @param key preference key
     * @param value date to store
     */
    public static void setDateValueToPreferences(String key, Date value) {
        if (value == null) {
            getPreferences().edit().remove(key).commit();
        } else {
            getPreferences().edit().putLong(key, value.getTime()).commit();
        }
    }

    // endregion

    // region Objects

    /**
     * Reads an object stored as JSON.
     * @param key preference key
     * @param clazz class of the object
     * @param defaultValue value returned when the key is absent or its JSON can't be read
     * @return the stored object or defaultValue
     */
    public static <T> T getSerializableValueFromPreferences(String key, Class<T> clazz, T defaultValue) {
        String json = getPreferences().getString(key, null);
        if (StringUtils.isNullOrEmpty(json)) {
            return defaultValue;
        }
        try {
            return JsonUtils.deserializeJson(json, clazz);
        } catch (IOException e) {
            Log.e(TAG, "Unable to read preference " + key + ": " + e.toString());
            return defaultValue;
        }
    }

    /**
     * Stores an object as JSON; null removes the key.
     * @param key preference key
     * @param value object to store
     */
    public static void setSerializableValueToPreference(String key, Object value) {
        if (value == null) {
            setStringValueToPreferences(key, null);
            return;
        }
        try {
            setStringValueToPreferences(key, JsonUtils.serializeJson(value));
        } catch (IOException e) {
            Log.e(TAG, "Unable to store preference " + key + ": " + e.toString());
        }
    }

    // endregion
}
