/*
 * Decides, when the startup screen is created, where the user goes next. checkAppVersion reads the
 * version flags from CDiscountApplicationContext and either opens UpdateAppNeededActivity or hands
 * off to launchHomeActivity, which picks the tablet or phone home screen. Smart AdServer banner
 * and interstitial views can also be built here. The interstitial's hidden state and its load
 * failure both route back into checkAppVersion, so the same navigation runs after an ad. The ad
 * views are kept in fields so onDestroy can release them.
 */
package cdiscount.mobile.activity.startup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.CDiscountHomeActivity;
import cdiscount.mobile.activity.CDiscountTabletHomeActivity;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.network.Services.Version.GetVersionSpiceRequest;

import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public class InterstitielActivity extends CDiscountBaseActivity
{
    private GetVersionSpiceRequest mGetVersionSpiceRequest;
    /**
     * Set only when the running version is the newest but not required, and passed to the home
     * screen as extraNewVersion.
     */
    private boolean mIsNewVersion;
    private SASBannerView mBannerView;
    private SASInterstitialView mInterstitialView;
    private SASAdView.AdResponseHandler interstitialResponseHandler;
    private String pageId = "";
    private String target = "startup";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Navigation starts straight from onCreate, so this activity finishes during its own
        // creation.
        this.checkAppVersion();

    }






    private void launchHomeActivity() {

        // After finish(), isFinishing() is true, so a later call, such as the one checkAppVersion
        // makes after opening the update screen, starts nothing.
        if(!isFinishing()){
            Intent homeIntent;
            if(isTablet()){
                homeIntent = new Intent(this, CDiscountTabletHomeActivity.class);
                homeIntent.putExtra("extraNewVersion", mIsNewVersion);
            }
            else{
                homeIntent = new Intent(this, CDiscountHomeActivity.class);
                homeIntent.putExtra("extraNewVersion", mIsNewVersion);
            }

            // With FLAG_ACTIVITY_CLEAR_TOP, an existing home instance is brought forward and the
            // activities above it are dropped instead of stacking another copy; finish() then
            // removes this screen from the back stack.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
        }
    }


    private void initBannerView() {
        FrameLayout mBannerViewContainer = (FrameLayout) findViewById(R.id.banner_container);
        mBannerView = new SASBannerView(this);
        // Clearing the container first means only one banner stays if this method runs again.
        mBannerViewContainer.removeAllViews();
        mBannerViewContainer.addView(mBannerView);
        mBannerViewContainer.setVisibility(View.VISIBLE);
    }

    private void initInterstitialView() {
        mInterstitialView = new SASInterstitialView(this);

        View v = getLayoutInflater().inflate(R.layout.loading_panel, null);
        v.setBackgroundColor(Color.WHITE);
        mInterstitialView.setLoaderView(v);


        mInterstitialView.addStateChangeListener(new SASAdView.OnStateChangeListener() {

            /* (non-Javadoc)
             * @see com.smartadserver.android.library.ui.SASAdView.OnStateChangeListener#onStateChanged(com.smartadserver.android.library.ui.SASAdView.StateChangeEvent)
             */
            @Override
            public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {
                switch (stateChangeEvent.getType()){
                    case 1 : Log.i("Sample", "Interstitial MRAID state : DEFAULT"); break;
                    case 0 : Log.i("Sample", "Interstitial MRAID state : EXPANDED"); break;
                    // The hidden state means the interstitial was closed, so navigation continues
                    // as if no ad had been shown.
                    case 2 :
                        Log.i("Sample", "Interstitial MRAID state : HIDDEN");
                        // start the first activity and close this one
                        checkAppVersion();
                        break;
                }
            }
        });


        interstitialResponseHandler = new SASAdView.AdResponseHandler() {
            /* (non-Javadoc)
             * @see com.smartadserver.android.library.ui.SASAdView.AdResponseHandler#adLoadingCompleted(com.smartadserver.android.library.model.SASAdElement)
             */
            @Override
            public void adLoadingCompleted(SASAdElement adElement) {
                Log.i("Sample", "Interstitial loading completed " + pageId + " " + target);
            }

            /* (non-Javadoc)
             * @see com.smartadserver.android.library.ui.SASAdView.AdResponseHandler#adLoadingFailed(java.lang.Exception)
             */
            @Override
            public void adLoadingFailed(Exception e) {
                Log.i("Sample", "Interstitial loading failed " + pageId + " " + target + " - Error : " + e.getMessage());

                // start the first activity and close this one even if ad has not been loaded
                checkAppVersion();
            }
        };

        // pageId is assigned after the handler is created, but the handler reads the field at log
        // time, so it sees this value.
        pageId = ConfigHelper.getLibrarySmartAdServerParam("smart_ad_interstitiel");

    }

    /**
     * Needs initInterstitialView to have run first, because mInterstitialView, pageId and the
     * response handler are all set there. The result comes back through
     * interstitialResponseHandler.
     */
    private void loadInterstitialAd() {
        mInterstitialView.loadAd(ConfigHelper.getLibrarySmartAdServerSiteID(), pageId, ConfigHelper.getLibrarySmartAdServerFormatIdInterstitial(), true, target, interstitialResponseHandler);
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Either ad view stays null if its init method never ran, so each is checked before it is
        // released.
        if (mInterstitialView != null)
        {
            mInterstitialView.onDestroy();
        }

        if (mBannerView != null)
        {
            mBannerView.onDestroy();
        }
    }



    private void checkAppVersion(){
        // A required update takes priority: the update screen opens and this activity finishes, so
        // the launchHomeActivity call below does nothing because of its isFinishing() guard.
        if(CDiscountApplicationContext.isNewestVersion() && CDiscountApplicationContext.isRequired()){
            Intent testIntent = new Intent(this, UpdateAppNeededActivity.class);
            startActivity(testIntent);
            finish();
        }
        else if(CDiscountApplicationContext.isNewestVersion()){
            mIsNewVersion = true;
        }
            // Reached on every path, including the required-update one.
            launchHomeActivity();
    }

}
