// Stand-in for io.fabric.sdk.android.Fabric, which is not served: starting kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Starts the Fabric kits; here a no-op.
 */
public class Fabric {

    /**
     * Starts the given kits (no-op).
     * @param context any context
     * @param kits the kits
     */
    public static void with(Context context, Crashlytics... kits) {
    }
}
