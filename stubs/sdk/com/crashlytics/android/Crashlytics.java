// Stand-in for com.crashlytics.android.Crashlytics (Fabric crash reporting), which is not served:
// a kit that reports nothing.
package com.crashlytics.android;

/**
 * The crash reporting kit handed to {@link io.fabric.sdk.android.Fabric#with}; it does nothing.
 */
public class Crashlytics {
}
