// Stand-in for com.smartadserver.android.library.SASBannerView of the SmartAdServer display SDK
// (an ad service, not served): a banner that shows the stand-in ad placeholder where it is placed.
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

/**
 * A banner ad view, placed in the layout by the app.
 */
public class SASBannerView extends SASAdView {

    /**
     * Creates an empty banner.
     * @param context the context
     */
    public SASBannerView(Context context) {
        super(context);
    }
}
