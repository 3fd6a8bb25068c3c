// Stand-in for com.ad4screen.sdk.A4SApplication of the Ad4Screen (Accengage) SDK, which is not
// served: the base Application class whose life-cycle calls the app's own start-up and shut-down.
package com.ad4screen.sdk;

import android.app.Application;

/**
 * Base application: onCreate runs {@link #onApplicationCreate()} and onTerminate runs
 * {@link #onApplicationTerminate()}, which the app overrides in place of onCreate/onTerminate.
 */
public class A4SApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        onApplicationCreate();
    }

    @Override
    public void onTerminate() {
        onApplicationTerminate();
        super.onTerminate();
    }

    /**
     * Called once when the application starts.
     */
    public void onApplicationCreate() {
    }

    /**
     * Called when the application terminates.
     */
    public void onApplicationTerminate() {
    }
}
