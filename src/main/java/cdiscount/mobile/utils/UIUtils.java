/*
 * Static helpers for screen facts: whether the device counts as a tablet, read once from a boolean
 * resource and afterwards from preferences, and the pixel density of a window's default display.
 */
package cdiscount.mobile.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

import cdiscount.mobile.R;
import cdiscount.mobile.helpers.PreferenceHelper;

public class UIUtils {

    // Cached in preferences after the first lookup of the resource flag
    public static boolean isTablet(Context pContext) {
        if (PreferenceHelper.getIsTablet() == null) {
            PreferenceHelper.setIsTablet(pContext.getResources().getBoolean(R.bool.isTablet));
        }
        return PreferenceHelper.getIsTablet();
    }

    /**
     * Always the inverse of isTablet, so it relies on the same cached value and never reads the
     * resource again once that value is stored.
     */
    public static boolean isSmartPhone(Context pContext) {
        return !isTablet(pContext);

    }

    public static float getScreenDensity(Window window){
        Display display = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.density;
    }
}
