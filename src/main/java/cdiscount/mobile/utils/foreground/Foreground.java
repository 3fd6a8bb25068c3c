/*
 * Tracks whether the app really left the foreground and, on return, resets tracking data when no
 * referral applies. applicationDidEnterBackground sets a static flag only while no window is
 * focused. applicationWillEnterForeground acts only if that flag is set: it clears the flag and
 * calls OmnitureUtils.setOrNotSetCid(null, null) when BranchHelper.checkReferringParams returns
 * false.
 */
package cdiscount.mobile.utils.foreground;

import android.content.Context;

import cdiscount.mobile.helpers.BranchHelper;
import cdiscount.mobile.utils.omniture.OmnitureUtils;

public class Foreground {

    private static Foreground instance = null;
    private static boolean isAppWentToBg = false;
    public static boolean isWindowFocused = false;
    public static boolean isBackPressed = false;

    public Foreground() {
    }

    /**
     * Creates the shared instance on first call; the flags are static, so every instance sees the
     * same state anyway.
     */
    public static Foreground getInstance() {
        if (instance == null) {
            instance = new Foreground();
        }
        return instance;
    }

    public void applicationWillEnterForeground(Context pContext) {
        if (isAppWentToBg) {
            isAppWentToBg = false;
            if (!BranchHelper.checkReferringParams()) {
                OmnitureUtils.setOrNotSetCid(null, null);
            }
        }
    }

    public void applicationDidEnterBackground(Context pContext) {
        if (!isWindowFocused) {
            isAppWentToBg = true;
        }
    }
}
