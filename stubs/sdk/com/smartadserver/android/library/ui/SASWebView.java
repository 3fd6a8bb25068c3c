// Stand-in for com.smartadserver.android.library.ui.SASWebView of the SmartAdServer display SDK
// (an ad service, not served). The real one is the web view that renders the ad; this one is a
// plain frame that holds the placeholder the stand-in ad shows.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame an ad is shown in.
 */
public class SASWebView extends FrameLayout {

    /**
     * Creates an empty ad frame.
     * @param context the context
     */
    public SASWebView(Context context) {
        super(context);
    }
}
