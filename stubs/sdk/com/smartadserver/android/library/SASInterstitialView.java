// Stand-in for com.smartadserver.android.library.SASInterstitialView of the SmartAdServer display
// SDK (an ad service, not served): an ad shown over the whole screen of its activity while it
// loads and once loaded, with a "Fermer" button that closes it (state 2, hidden).
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

/**
 * A full-screen ad view; it places itself over the content of its activity.
 */
public class SASInterstitialView extends SASAdView {

    /**
     * Creates an interstitial for an activity.
     * @param context the activity
     */
    public SASInterstitialView(Context context) {
        super(context);
        final LayoutParams params = (LayoutParams) mWebView.getLayoutParams();
        params.addRule(CENTER_IN_PARENT);
    }

    @Override
    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
        // The loader view is shown full screen while the ad loads.
        showOverlay();
        super.loadAd(siteId, pageId, formatId, master, target, handler);
    }

    @Override
    protected void onAdShown() {
        showOverlay();
        addCloseButton();
    }

    @Override
    protected void onAdFailed() {
        removeOverlay();
    }
}
