/*
 * Splash screen that starts the tracking and deep-link libraries, animates a six-bubble loader and
 * runs a chain of startup network requests one after another before moving to the next screen.
 * doRequests builds an ordered list of request tasks and hands it to a synced request manager.
 * Each task's listener calls executeNextTask when it finishes, whether it succeeded or failed.
 * When that call returns false, launchNextActivity opens either the interstitial screen or the
 * authentication screen and closes the splash. Results are stored in preferences and the
 * application context for later screens, and syncedRequestManager doubles as the flag that a chain
 * is already running.
 */
package cdiscount.mobile.activity.startup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.account.UserAuthenticationActivity;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;
import cdiscount.mobile.activity.test.ServicesTestActivity;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.helpers.AppsFlyerHelper;
import cdiscount.mobile.helpers.BranchHelper;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.helpers.SettingsHelper;
import cdiscount.mobile.helpers.ShippingCountryHelper;
import cdiscount.mobile.helpers.UrlSchemeHelper;
import cdiscount.mobile.models.NavigationNodeColor;
import cdiscount.mobile.models.NavigationTree;
import cdiscount.mobile.models.NavigationTreeLeaf;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.GetCustomerResponse;
import cdiscount.mobile.models.Services.GetVersion.Response.GetVersionResponse;
import cdiscount.mobile.models.Services.StartApplication.Response.StartApplicationResponse;
import cdiscount.mobile.models.Services.Wall.InnerModels.Property;
import cdiscount.mobile.models.Services.Wall.Response.GetWallResponse;
import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.CDiscountSyncedRequestManager;
import cdiscount.mobile.network.Base.InnerModels.SyncedRequestTask;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.CMS.GetNavigationSpiceRequest;
import cdiscount.mobile.network.Services.Customer.AuthenticateCustomerSpiceRequest;
import cdiscount.mobile.network.Services.Customer.AuthenticateCustomerWithDeviceSpiceRequest;
import cdiscount.mobile.network.Services.StartApplication.StartApplicationSpiceRequest;
import cdiscount.mobile.network.Services.Version.GetVersionSpiceRequest;
import cdiscount.mobile.network.Services.Wall.GetWallSpiceRequest;
import cdiscount.mobile.utils.JsonUtils;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.constants.ApplicationConstants;

import com.crashlytics.android.Crashlytics;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Leaf activity in the startup flow: it owns the request chain through the field
 * syncedRequestManager and the loader state through mBubbles and mCurrentBubbleIndex, all of which
 * are touched from callbacks.
 */
public class SplashScreenActivity extends CDiscountNoActionBarBaseActivity {

    // region Constants
    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    // endregion

    // region Members
    private CDiscountSyncedRequestManager syncedRequestManager;

    /**
     * Listener called when the initialisation methods are completed.
     */
    private final SyncedTaskListener initApplicationSyncedTaskListener = new SyncedTaskListener() {
        // Final step of the chain, reached through launchNextActivity; the argument is never read,
        // so a null start response has the same effect as a real one.
        @Override
        public void onSyncedTaskSuccess(Object o) {

            // The authentication screen is shown first only while the launching flag set in
            // onCreate is still true, no user is logged in, and the device is not a tablet; in
            // every other case the interstitial opens directly.
            if (PreferenceHelper.getIsLaunching() && !CDiscountApplicationContext.isUserLogged() && !UIUtils.isTablet(SplashScreenActivity.this)) {

                String urlScheme = PreferenceHelper.getURLSchemeToProcess();
                if (urlScheme != null && !TextUtils.isEmpty(urlScheme)) {
                    UrlSchemeHelper.trackAcquisitionOmniture(SplashScreenActivity.this, urlScheme, true);
                }

                // The interstitial intent rides as the "intentToStart" extra, so the
                // authentication screen can still reach it after login.
                Intent authIntent = new Intent(SplashScreenActivity.this, UserAuthenticationActivity.class);
                Intent intentToStart = new Intent(SplashScreenActivity.this, InterstitielActivity.class);
                authIntent.putExtra("intentToStart", intentToStart);
                startActivity(authIntent);

            } else {
                Intent intent = new Intent(SplashScreenActivity.this, InterstitielActivity.class);
                startActivity(intent);
            }

            // The splash finishes on both branches, so pressing back from the next screen does not
            // return to it.
            finish();
        }

        // Failure takes the same path as success, so a chain-level error never leaves the user
        // stuck on the splash.
        @Override
        public void onSyncedTaskFailed(Object errorObject) {
            // Re use success
            onSyncedTaskSuccess(null);
        }

    };
    /**
     * Spice response.
     */
    private StartApplicationResponse mStartApplicationResponse;
    // endregion
    private List<ImageView> mBubbles;
    /**
     * Index into mBubbles of the bubble that is currently bouncing; it stays within 0..5 for the
     * six loader views.
     */
    private int mCurrentBubbleIndex;

    // region Activity life cycle
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These two preference writes come before getExternalUrlScheme: a URL scheme left over
        // from an earlier session is cleared, and only this launch intent can set it again.
        super.onCreate(savedInstanceState);

        PreferenceHelper.setURLSchemeToProcess(null);
        PreferenceHelper.setIsLaunching(true);


        // Init Crashlytics
        if (ConfigHelper.isLibraryEnabled(Library.Crashlytics)) {
            // Crash reporting starts only when the remote config enables the Crashlytics library.
            Crashlytics crashlytics = new Crashlytics();
            Fabric.with(this, crashlytics);
        }

        // Init Af's SDK
        AppsFlyerHelper.initAppsFlyerLib(getApplicationContext(), this);

        // Initialize Branch
        BranchHelper.initBranch(this);

        // get external uri
        getExternalUrlScheme(getIntent());

        // Lock pushs initially
        getA4S().setPushNotificationLocked(true);
        // Push notifications and in-app messages stay locked during startup.
        getA4S().setInAppDisplayLocked(true);


        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_splashscreen);

        mBubbles = new ArrayList<>();
        mBubbles.add((ImageView) findViewById(R.id.custom_loader_circle_01));
        mBubbles.add((ImageView) findViewById(R.id.custom_loader_circle_02));
        mBubbles.add((ImageView) findViewById(R.id.custom_loader_circle_03));
        mBubbles.add((ImageView) findViewById(R.id.custom_loader_circle_04));
        mBubbles.add((ImageView) findViewById(R.id.custom_loader_circle_05));
        mBubbles.add((ImageView) findViewById(R.id.custom_loader_circle_06));

        // Only the first bubble is started by hand; each animation's end listener starts the next
        // one, so the loader keeps cycling without a timer.
        mCurrentBubbleIndex = 0;
        mBubbles.get(mCurrentBubbleIndex).startAnimation(getBounceAnimation());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means onEvent is only delivered while the
        // splash is in the foreground.
        CDiscountApplication.getEventBus().register(this);

        // Init Af's SDK
        AppsFlyerHelper.initAppsFlyerLib(getApplicationContext(), this);

        // A build flag sends the app to a services test screen and skips the startup chain
        // completely.
        if (SettingsHelper.TESTWS) {
            Intent intent = new Intent(this, ServicesTestActivity.class);
            startActivity(intent);
            finish();

        } else if (ConfigHelper.isLibraryEnabled(Library.Ad4Push)) {
            // Both config branches run the same chain; doRequests itself ignores repeated resumes
            // while a chain is active.
            doRequests();
        } else {
            doRequests();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so each resume adds exactly one
        // subscription.
        CDiscountApplication.getEventBus().unregister(this);
    }

    @Override
    protected void onStop() {
        // The spice manager stops here and drops the chain's listeners, so the next resume
        // starts the chain again.
        syncedRequestManager = null;
        super.onStop();
    }
    // endregion

    // region Private methods
    private void doRequests() {

        // A non-null manager means a chain is already in flight, for example after a pause without
        // a stop, so starting a second chain is skipped.
        if (syncedRequestManager != null) {
            return;
        }

        syncedRequestManager = new CDiscountSyncedRequestManager(getSpiceManager());

        List<SyncedRequestTask> syncedRequestTaskList = new ArrayList<>();

        // Task order matters: start-application always runs first, an optional login comes next,
        // then optional navigation, and the wall content request is always added last.
        syncedRequestTaskList.add(getStartApplicationTask());

        // Password login is used only for a logged user who has a stored email and password and
        // was not authenticated through the device code.
        if (CDiscountApplicationContext.isUserLogged() && PreferenceHelper.getUserEmail() != null && PreferenceHelper.getUserPassword() != null && !PreferenceHelper.getIsCtabAuthenticated()) {
            syncedRequestTaskList.add(getLoginTask());
        } else {

            //Load the device ID from the prefs
            String deviceCode = PreferenceHelper.getDeviceCode();
            // Preferences take priority; the file is read only when no device code has been
            // stored.
            if (deviceCode == null) {
                //if not in the prefs check the getDeviceCodeFromFile file
                deviceCode = getDeviceCodeFromFile();
            }


            if (deviceCode != null) {

                // A user who was previously authenticated by device code has their stored
                // credentials cleared before a fresh device login; a successful device login
                // stores the code again.
                if (PreferenceHelper.getIsCtabAuthenticated()) {
                    //Signout
                    PreferenceHelper.setUserEmail(null);
                    PreferenceHelper.setUserID(null);
                    PreferenceHelper.setUserPassword(null);
                    PreferenceHelper.setDeviceCode(null);
                }

                // With no device code from either source, no login task is added and the chain
                // goes straight on to the later tasks.
                syncedRequestTaskList.add(getLoginWithDevice(deviceCode));
            }
        }

        // The Branch check is wrapped so that any exception from reading the referring parameters
        // is logged and the flag stays false.
        boolean isBranchProductListScheme = false;
        try {
            if (Branch.getInstance() != null && Branch.getInstance().getLatestReferringParams() != null
                    &&  Branch.getInstance().getLatestReferringParams().has("action") &&  Branch.getInstance().getLatestReferringParams().get("action").toString().equals("productList")) {
                isBranchProductListScheme = true;
            } else {
                isBranchProductListScheme = false;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

        // Navigation data is fetched only for a pending product-list link. That link can come from
        // the stored URL scheme containing "productList", or from Branch parameters whose "action"
        // is "productList".
        if ((!StringUtils.isNullOrEmpty(PreferenceHelper.getURLSchemeToProcess()) && PreferenceHelper.getURLSchemeToProcess().contains("productList")) || isBranchProductListScheme) {
            syncedRequestTaskList.add(getNavigationTask());
        }
        syncedRequestTaskList.add(getContentTask());

        // The manager walks the iterator; this first executeNextTask starts the start-application
        // request, and every later step is triggered from a listener.
        syncedRequestManager.setSyncedRequestTaskList(syncedRequestTaskList.listIterator());
        syncedRequestManager.executeNextTask();
    }

    /**
     * Returns the text of the file at PATH_TO_DEVICE_CODE_CTAB, or null when the file is missing,
     * unreadable or empty.
     */
    private String getDeviceCodeFromFile() {
        //For compatibility with ctab application
        String result = "";
        String path = ApplicationConstants.PATH_TO_DEVICE_CODE_CTAB;

        File file;
        InputStream in = null;
        try {
            file = new File(path);
            in = new FileInputStream(file);
            // The file is read in chunks of up to 32 × 1024 = 32768 bytes, and the chunks are
            // concatenated into result.
            byte[] re = new byte[32 * 1024];
            int read;
            while ((read = in.read(re, 0, 32 * 1024)) != -1) {
                // Each chunk is decoded with the platform default charset.
                String string = new String(re, 0, read);
                result += string;
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Both an empty file and a failed read leave result as "", which becomes null so that
        // doRequests adds no device login.
        if (StringUtils.isNullOrEmpty(result)){
            result = null;
        }

        return result;
    }

    private SyncedRequestTask getContentTask() {
        // Wall request for the root catalog, sorted by SortField.Turnover14Days; its result is
        // only used to store the wall properties.
        GetWallSpiceRequest mGetWallSpiceRequest = new GetWallSpiceRequest(ConfigHelper.getCdiscountConfig().getCatalog().getRootCatalogId(), SortField.Turnover14Days, null, 0, 10, null, true);
        CDiscountRequestListener<GetWallResponse> listener = new CDiscountRequestListener<GetWallResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                // This is the last task in the list, so executeNextTask normally returns false
                // here and the next screen opens.
                if (!syncedRequestManager.executeNextTask()) {
                    launchNextActivity();
                }
            }

            @Override
            public void onRequestSuccess(GetWallResponse getWallResponse) {
                if (getWallResponse != null) {
                    try {
                        Map<String, String> mapProperties = new HashMap<>();
                        // Properties are flattened into a key-to-value map; if a key appears
                        // twice, the later value replaces the earlier one.
                        for (Property property : getWallResponse.getPropertyList()) {
                            mapProperties.put(property.get_key(), property.get_value());
                        }

                        String serializedJson = JsonUtils.serializeJson(mapProperties);
                        PreferenceHelper.setLocalGetWallResponseProperties(serializedJson);
                    } catch (Exception ex) {
                        cdiscount.mobile.utils.Log.e(TAG, "Error while serializing the Local GetContent!");
                    }
                } else {
                    cdiscount.mobile.utils.Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                }

                // Serialization errors are logged but never stop the chain; control still reaches
                // launchNextActivity.
                if (!syncedRequestManager.executeNextTask()) {
                    launchNextActivity();
                }
            }
        };

        // Cached under the request's own cache key; 1800000L sits where the navigation task passes
        // DurationInMillis.ONE_DAY.
        return new SyncedRequestTask(mGetWallSpiceRequest, mGetWallSpiceRequest.getCacheKey(), 1800000L, listener);
    }

    @Deprecated
    private SyncedRequestTask getVersionTask() {
        // Fetches the version flags; in doRequests the same flags come from the start-application
        // response instead.
        GetVersionSpiceRequest mGetVersionSpiceRequest = new GetVersionSpiceRequest();
        CDiscountRequestListener<GetVersionResponse> getVersionRequestListener = new CDiscountRequestListener<GetVersionResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                // On failure the chain moves on without the launch fallback that the other tasks
                // use.
                syncedRequestManager.executeNextTask();
            }

            @Override
            public void onRequestSuccess(GetVersionResponse getVersionResponse) {
                if (getVersionResponse != null) {
                    CDiscountApplicationContext.setIsRequired(getVersionResponse.isRequired());
                    CDiscountApplicationContext.setIsNewestVersion(getVersionResponse.isNewestVersion());

                    syncedRequestManager.executeNextTask();
                }
            }
        };

        // The cache key is the request class name, with -1L in the duration position.
        return new SyncedRequestTask(mGetVersionSpiceRequest, GetVersionSpiceRequest.class.getSimpleName(), -1L, getVersionRequestListener);
    }

    private SyncedRequestTask getNavigationTask() {

        // Navigation is requested from the root catalog node, with 2 as the second argument.
        final int nodeID = ConfigHelper.getCdiscountConfig().getCatalog().getRootCatalogId();
        GetNavigationSpiceRequest mNavigationSpiceRequest = new GetNavigationSpiceRequest(nodeID, 2);

        CDiscountRequestListener<GetNavigationResponse> getNavigationRequestListener = new CDiscountRequestListener<GetNavigationResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                super.onRequestFailure(e);
                if (!syncedRequestManager.executeNextTask()) {
                    launchNextActivity();
                }
            }

            @Override
            public void onRequestSuccess(GetNavigationResponse getNavigationResponse) {
                super.onRequestSuccess(getNavigationResponse);
                if (getNavigationResponse != null) {
                    // Builds the node-to-leaf navigation tree and saves it in preferences for the
                    // product-list link to use.
                    getNavigationPath(getNavigationResponse);
                } else {
                    cdiscount.mobile.utils.Log.e("URL_SCHEME_PRODUCTLIST", "ERROR : RESPONSE IS NULL!");
                }

                if (!syncedRequestManager.executeNextTask()) {
                    launchNextActivity();
                }
            }
        };

        // The cache key is the class name alone, so every navigation request shares one cache
        // entry, kept for DurationInMillis.ONE_DAY.
        return new SyncedRequestTask(mNavigationSpiceRequest, GetNavigationSpiceRequest.class.getSimpleName(), DurationInMillis.ONE_DAY, getNavigationRequestListener);
    }

    private SyncedRequestTask getStartApplicationTask() {
        StartApplicationSpiceRequest mStartApplicationSpiceRequest = new StartApplicationSpiceRequest();

        CDiscountRequestListener<StartApplicationResponse> startApplicationRequestListener = new CDiscountRequestListener<StartApplicationResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                if (!syncedRequestManager.executeNextTask()) {
                    launchNextActivity();
                }
            }

            @Override
            public void onRequestSuccess(StartApplicationResponse startApplicationResponse) {
                // A null response skips all storage; mStartApplicationResponse then stays null,
                // but the chain still advances.
                if (startApplicationResponse != null) {

                    Log.d(TAG, "Success :" + startApplicationResponse.getTracking().getSessionId());

                    // The response is kept for launchNextActivity, and the session, user ID and
                    // version flags it carries are copied to preferences and the application
                    // context.
                    mStartApplicationResponse = startApplicationResponse;

                    PreferenceHelper.setSessionID(mStartApplicationResponse.getTracking().getSessionId());
                    PreferenceHelper.setUserID(mStartApplicationResponse.getTracking().getUserId());

                    CDiscountApplicationContext.setIsRequired(mStartApplicationResponse.getVersion().isRequired());
                    CDiscountApplicationContext.setIsNewestVersion(mStartApplicationResponse.getVersion().isNewestVersion());
                }


                if (!syncedRequestManager.executeNextTask()) {
                    launchNextActivity();
                }
            }

        };

        // The cache key is the request class name, with -1L in the duration position.
        return new SyncedRequestTask(mStartApplicationSpiceRequest, StartApplicationSpiceRequest.class.getSimpleName(), -1L, startApplicationRequestListener);
    }

    private SyncedRequestTask getLoginTask() {

        String email = PreferenceHelper.getUserEmail();
        String password = PreferenceHelper.getUserPassword();

        // Credentials come from preferences; doRequests adds this task only when both values are
        // non-null.
        AuthenticateCustomerSpiceRequest mAuthenticateCustomerSpiceRequest = new AuthenticateCustomerSpiceRequest(email, password);

        SyncedTaskListener<AuthenticateCustomerResponse> requestListener = new SyncedTaskListener<AuthenticateCustomerResponse>() {
            @Override
            public void onSyncedTaskSuccess(AuthenticateCustomerResponse authenticateCustomerResponse) {
                // Success does not advance the chain directly: the chain moves on from
                // getCustomerListener once the customer fetch finishes.
                CustomerHelper.getCustomer(getApplicationContext(), getSpiceManager(), getCustomerListener());
            }

            @Override
            public void onSyncedTaskFailed(Object errorObject) {
                CDiscountApplicationContext.setCurrentCustomer(null);

                // A failed login clears the current customer, so later screens treat the user as
                // logged out.
                if (!syncedRequestManager.executeNextTask()) {
                    launchNextActivity();
                }
            }
        };

        // The synced listener is wrapped in the helper's authentication listener together with the
        // email and password.
        return new SyncedRequestTask(mAuthenticateCustomerSpiceRequest, mAuthenticateCustomerSpiceRequest.getCacheKey(), -1L, new CustomerHelper.AuthenticateCustomerRequestListener(requestListener, email, password));
    }

    private SyncedRequestTask getLoginWithDevice(final String deviceCode) {

        // deviceCode is final because the success callback stores it after the request completes.
        AuthenticateCustomerWithDeviceSpiceRequest mRequest = new AuthenticateCustomerWithDeviceSpiceRequest(deviceCode);

        SyncedTaskListener<AuthenticateCustomerResponse> requestListener = new SyncedTaskListener<AuthenticateCustomerResponse>() {
            @Override
            public void onSyncedTaskSuccess(AuthenticateCustomerResponse authenticateCustomerResponse) {

                // Save the deviceCode in the PreferenceHelper
                PreferenceHelper.setDeviceCode(deviceCode);
                // Set true to this field to be logged using the device ID like CTab
                PreferenceHelper.setIsCtabAuthenticated(true);
                // As with password login, the chain resumes from the customer listener rather than
                // from here.
                CustomerHelper.getCustomer(getApplicationContext(), getSpiceManager(), getCustomerListener());
            }

            @Override
            public void onSyncedTaskFailed(Object errorObject) {
                CDiscountApplicationContext.setCurrentCustomer(null);
                if (!syncedRequestManager.executeNextTask()) {
                    launchNextActivity();
                }
            }
        };

        // The email and password are passed as null because this login relies on the device code
        // alone.
        return new SyncedRequestTask(mRequest, mRequest.getCacheKey(), -1L, new CustomerHelper.AuthenticateCustomerRequestListener(requestListener, null, null));
    }

    /**
     * Shared by both login tasks; a fresh listener is built on each call.
     */
    private SyncedTaskListener<GetCustomerResponse> getCustomerListener() {
        return new SyncedTaskListener<GetCustomerResponse>() {
            @Override
            public void onSyncedTaskSuccess(GetCustomerResponse getCustomerResponse) {

                // When the response has a customer, it is kept as the current customer and its ID
                // and login are written to preferences; for a device-code login this is where the
                // email gets stored.
                if (getCustomerResponse.getCustomer() != null) {
                    CDiscountApplicationContext.setCurrentCustomer(getCustomerResponse.getCustomer());
                    PreferenceHelper.setCustomerId(getCustomerResponse.getCustomer().getCustomerId());
                    PreferenceHelper.setUserEmail(getCustomerResponse.getCustomer().getLogin()); //Set the UserEmail if user is sign by Ctabid
                }

                // The chain advances whether or not a customer was returned, so login problems
                // never block startup.
                if (!syncedRequestManager.executeNextTask()) {
                    launchNextActivity();
                }
            }

            @Override
            public void onSyncedTaskFailed(Object errorObject) {
                //User is not logged
                if (!syncedRequestManager.executeNextTask()) {
                    // A failed customer fetch leaves the stored customer as it was and continues
                    // the chain.
                    launchNextActivity();
                }
            }
        };
    }

    private void launchNextActivity() {
        // Hands over the saved start response, which may be null if that request failed.
        initApplicationSyncedTaskListener.onSyncedTaskSuccess(mStartApplicationResponse);
    }

    private void detectUserShippingCountry() {
        Log.d(TAG, "Detect user shipping country");
        // Starts country detection; its result arrives as an EventShippingCountry in onEvent.
        ShippingCountryHelper.detectCustomerShippingCountry(this);
    }
    // endregion

    // region Event bus
    public void onEvent(EventShippingCountry event) {

        // Only DetectedCustomerCountryCode is acted on; every other action is ignored.
        switch (event.getEventShippingCountryAction()) {
            // A detected country opens the interstitial and closes the splash, the same as the
            // normal end of the chain.
            case DetectedCustomerCountryCode:
                // Country detected, launch interstitial
                Intent intent = new Intent(this, InterstitielActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
    // endregion

    /**
     * Create the bounce animation of the loader bubbles
     *
     * @return Bounce animation, chaining to the next bubble when it ends
     */
    private Animation getBounceAnimation() {
        final Animation customLoaderAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.custom_loader);
        // With zero repeats the animation ends after one bounce, which fires onAnimationEnd and
        // moves the loader to the next bubble.
        customLoaderAnim.setRepeatCount(0);
        customLoaderAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The identity check means only this instance advances the index, so each
                // animation moves the loader by one step.
                if (animation == customLoaderAnim) {
                    // With six bubbles the index goes 0,1,…,5 and then back to 0, because 5 ≥ size
                    // − 1.
                    if (mCurrentBubbleIndex >= mBubbles.size() - 1) {
                        mCurrentBubbleIndex = 0;
                    } else {
                        mCurrentBubbleIndex++;
                    }

                    // Each step loads a new animation, so every bubble gets its own listener.
                    ImageView iv = mBubbles.get(mCurrentBubbleIndex);
                    iv.startAnimation(getBounceAnimation());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return customLoaderAnim;
    }

    private void getExternalUrlScheme(Intent intent) {

        // Intents launched without a data URI leave the pending scheme unset, since onCreate has
        // already cleared it.
        if (intent.getDataString() != null) {
            String scheme = ConfigHelper.getUrlScheme(true);
            String redirect = intent.getDataString().regionMatches(true, 0, scheme, 0, scheme.length()) ? intent.getDataString().substring(scheme.length()) : null;
            // Data equal to the bare scheme gives an empty redirect and is not stored; when a
            // redirect exists, the whole data string is saved, not just the part after the scheme.
            if (!StringUtils.isNullOrEmpty(redirect)) {
                PreferenceHelper.setURLSchemeToProcess(intent.getDataString());
            }
        }
    }


    /**
     * Build the navigation tree from the navigation response and store it in the preferences
     */
    public static NavigationTree getNavigationPath(GetNavigationResponse navigationResponse) {
        // Builds a map from node ID to a leaf holding (store ID, group index, node index, color),
        // with −1 where a level does not apply.
        NavigationTree navigationTree = new NavigationTree();
        // Only the first group of the response is read; each child node in it is a store at the
        // top level.
        for (NavigationNode storeNavNode : navigationResponse.get_groupList().get(0).get_childNodeList()) {
            int storeNodeId = storeNavNode.get_item().get_nodeid();
            NavigationNodeColor colorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(storeNodeId);
            // Stores with no entry in the color map fall back to the entry stored under key −1.
            if (colorAndArrow == null) {
                colorAndArrow = CDiscountApplicationContext.getColorAndArrowMap().get(-1);
            }
            int storeColor = colorAndArrow.getmMainColor();
            // Worked example: store 10 with groups 20 and 21, where group 20 holds nodes 30 and
            // 31, gives 10→(10,−1,−1), 20→(10,0,−1), 30→(10,0,0), 31→(10,0,1) and 21→(10,1,−1).
            NavigationTreeLeaf storeLeaf = new NavigationTreeLeaf(storeNodeId, -1, -1, storeColor);
            navigationTree.getNavigationTreeLeafMap().put(storeNodeId, storeLeaf);
            // The loop bound is the reported child count, and each group is fetched by index from
            // a list copy of the collection.
            if (storeNavNode.get_childcount() > 0) {
                for (int i = 0; i < storeNavNode.get_childcount(); i++) {
                    NavigationGroup rayonNavGroup = new ArrayList<NavigationGroup>(storeNavNode.get_childGroupList()).get(i);
                    // Groups inherit the store's color, and so do the nodes under them.
                    NavigationTreeLeaf rayonLeaf = new NavigationTreeLeaf(storeNodeId, i, -1, storeColor);
                    navigationTree.getNavigationTreeLeafMap().put(rayonNavGroup.getNodeId(), rayonLeaf);
                    if (rayonNavGroup.get_childCount() > 0) {
                        for (int j = 0; j < rayonNavGroup.get_childCount(); j++) {
                            // Because every entry is a put into one map, a node ID seen twice
                            // keeps the leaf of its last occurrence.
                            int pListNodeId = new ArrayList<NavigationNode>(rayonNavGroup.get_childNodeList()).get(j).get_item().get_nodeid();
                            NavigationTreeLeaf navLeaf = new NavigationTreeLeaf(storeNodeId, i, j, storeColor);
                            navigationTree.getNavigationTreeLeafMap().put(pListNodeId, navLeaf);
                        }
                    }
                }
            }
        }
        // The tree is both saved to preferences and returned; the request listener uses only the
        // saved copy.
        PreferenceHelper.setNavigationTree(navigationTree);
        return navigationTree;
    }
}
