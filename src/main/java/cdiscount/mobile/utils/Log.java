package cdiscount.mobile.utils;

import cdiscount.mobile.BuildConfig;

/**
 * Logging entry point of the app, over android.util.Log. Debug, info and warning lines are written
 * only when BuildConfig.DEBUG_LOG is set; errors are always written.
 */
public class Log {

    // region Logging

    /**
     * Writes a debug line when debug logs are on.
     * @param tag caller tag
     * @param message text to log
     */
    public static void d(String tag, String message) {
        if (BuildConfig.DEBUG_LOG) {
            android.util.Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Writes an info line when debug logs are on.
     * @param tag caller tag
     * @param message text to log
     */
    public static void i(String tag, String message) {
        if (BuildConfig.DEBUG_LOG) {
            android.util.Log.i(tag, String.valueOf(message));
        }
    }

    /**
     * Writes a warning line when debug logs are on.
     * @param tag caller tag
     * @param message text to log
     */
    public static void w(String tag, String message) {
        if (BuildConfig.DEBUG_LOG) {
            android.util.Log.w(tag, String.valueOf(message));
        }
    }

    /**
     * Writes an error line.
     * @param tag caller tag
     * @param message text to log
     */
    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    // endregion
}
