/*
 * Adds a Smart AdServer banner, and optionally an interstitial, to a sub-activity. onCreate first
 * calls the subclass's initActivity, so page id and target can be set before the ad views exist.
 * Then, only if the library is enabled in config, it builds the banner inside banner_container
 * and, when useInterstitial is set, the interstitial. On every resume the ads are requested again,
 * and an empty banner page id hides the banner container instead. onKeyUp forwards keys to the
 * banner, and onDestroy releases both views.
 */
package cdiscount.mobile.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cdiscount.mobile.R;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.config.enums.Library;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public abstract class CDiscountSmartAdActivity extends CDiscountSubActivity {

    private SASBannerView mBannerView;
    private FrameLayout mBannerViewContainer;

    private SASInterstitialView mInterstitialView;

    private SASAdView.AdResponseHandler bannerResponseHandler;
    private SASAdView.AdResponseHandler interstitialResponseHandler;

    /**
     * The interstitial is built in onCreate and loaded on each resume only when this flag is true.
     */
    private boolean useInterstitial = false;
    /**
     * An empty page id means no banner: loadBannerAd hides the container instead of sending a
     * request.
     */
    private String pageIdBanner = "";
    private String targetBanner = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before initBannerView, which looks up banner_container, so that view must be
        // in the layout by then. It also ensures the subclass's page id and target are set before
        // the first load in onResume.
        initActivity();

        if (ConfigHelper.isLibraryEnabled(Library.SmartAdServer)) {
            SASAdView.enableLogging();
            // banner
            initBannerView();

            // interstitial
            if (useInterstitial)
                initInterstitialView();
        }
    }

    /**
     * Subclass hook for setting the page id, target and title. MySpaceActivity, for example, sets
     * its banner page id here.
     */
    protected abstract void initActivity();

    @Override
    protected void onResume() {
        super.onResume();

        // The same library check as in onCreate keeps the code away from the banner view, which is
        // null when the library was disabled at creation. This relies on the config answer not
        // changing between the two calls.
        if (ConfigHelper.isLibraryEnabled(Library.SmartAdServer)) {
            // banner
            loadBannerAd();

            // interstitial
            if (useInterstitial)
                loadInterstitialAd();
        }
    }

    public static int getSaSSiteId() {
        return ConfigHelper.getLibrarySmartAdServerSiteID();
    }

    private void initBannerView() {
        mBannerViewContainer = (FrameLayout) findViewById(R.id.banner_container);
        mBannerView = new SASBannerView(this);

        // Add the SASBannerView to its parent
        mBannerViewContainer.removeAllViews();
        mBannerViewContainer.addView(mBannerView);

        View loadingView = getLayoutInflater().inflate(R.layout.loading_panel, null);
        loadingView.setBackgroundColor(Color.WHITE);

        // Create a response handler object which is called back on ad loading completed or failed.
        // This part is optional : you can use this to customize your app behavior on ad response (success or failure).
        bannerResponseHandler = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement sasAdElement) {
                Log.i("Sample", "Banner loading completed " + getPageIdBanner() + " " + getTargetBanner());
            }

            @Override
            public void adLoadingFailed(Exception e) {
                // The visibility change is posted through runOnUiThread, which runs it at once
                // when the callback is already on the UI thread. A failed load therefore collapses
                // the banner space.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBannerViewContainer.setVisibility(View.GONE);
                    }
                });
                Log.i("Sample", "Banner loading failed:  " + getPageIdBanner() + " " + getTargetBanner() + " - Error : " + e.getMessage());
            }
        };
    }

    private void loadBannerAd() {
        // With a page id of "", the container is set to GONE and no request is sent. With any
        // other id, the container becomes visible and loadAd is called with the configured site
        // id, that page id, the configured banner format id and the current target.
        if ("".equals(getPageIdBanner())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        mBannerViewContainer.setVisibility(View.GONE);
                    }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBannerViewContainer.setVisibility(View.VISIBLE);
                }
            });

            // Banner Ad load request
            mBannerView.loadAd(getSaSSiteId(), getPageIdBanner(), ConfigHelper.getLibrarySmartAdServerFormatIdBanner(), true, getTargetBanner(), bannerResponseHandler);
        }
    }

    private void initInterstitialView() {
        // Interstitial initialization
        if (ConfigHelper.isLibraryEnabled(Library.SmartAdServer)) {
            mInterstitialView = new SASInterstitialView(this);
            View loadingView = getLayoutInflater().inflate(R.layout.loading_panel, null);
            loadingView.setBackgroundColor(Color.WHITE);
            // Add a state change listener
            mInterstitialView.addStateChangeListener(new SASAdView.OnStateChangeListener() {
                @Override
                public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                    switch (stateChangeEvent.getType()) {
                        // Only these three state codes are logged; any other code is ignored.
                        case 0:
                            Log.i("Sample", "Interstitial MRAID state : EXPANDED");
                            break;
                        case 1:
                            Log.i("Sample", "Interstitial MRAID state : DEFAULT");
                            break;
                        case 2:
                            Log.i("Sample", "Interstitial MRAID state : HIDDEN");
                            break;
                        default:
                            break;
                    }
                }
            });
            // Create a response handler object which is called back on ad loading completed or failed.
            // This part is optional : you can use this to customize your app behavior on ad response (success or failure).
            interstitialResponseHandler = new SASAdView.AdResponseHandler() {
                @Override
                public void adLoadingCompleted(SASAdElement adElement) {
                    Log.i("Sample", "Interstitial loading completed" + " " + getPageIdBanner() + " " + getTargetBanner());
                }

                @Override
                public void adLoadingFailed(Exception e) {
                    Log.i("Sample", "Interstitial loading failed" + " " + getPageIdBanner() + " " + getTargetBanner() + " - Error : " + e.getMessage());
                }
            };
        }
    }

    private void loadInterstitialAd() {
        String pageIdInterstitial = "";
        // Interstitial ad load request
        mInterstitialView.loadAd(getSaSSiteId(), pageIdInterstitial, ConfigHelper.getLibrarySmartAdServerFormatIdInterstitial(), true, ConfigHelper.getLibrarySmartAdServerTargetInterstitial(), interstitialResponseHandler);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys reach the banner only when it was created, and normal key handling always follows.
        if (ConfigHelper.isLibraryEnabled(Library.SmartAdServer) && mBannerView != null) {
            mBannerView.handleKeyUpEvent(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onDestroy() {
        // Each view is released only if it was built, because each is created only when the
        // library is enabled, and the interstitial only when useInterstitial is true.
        super.onDestroy();
        if (mBannerView != null) {
            mBannerView.onDestroy();
        }
        if (mInterstitialView != null) {
            mInterstitialView.onDestroy();
        }
    }

    private String getPageIdBanner() {
        return pageIdBanner;
    }

    public void setPageIdBanner(String pageIdBanner) {
        this.pageIdBanner = pageIdBanner;
    }

    private String getTargetBanner() {
        return targetBanner;
    }

    /**
     * The target is sent with every later banner load, starting with the next onResume.
     */
    protected void setTargetBanner(String targetBanner) {
        this.targetBanner = targetBanner;
    }
}
