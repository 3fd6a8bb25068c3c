/*
 * Sets up process-wide services when the app starts and keeps them in static fields that the rest
 * of the code reads. onApplicationCreate, called through the A4SApplication base, creates the
 * shared context and event bus, resets several preferences, routes Glide image loading through an
 * OkHttp client, installs the cookie store as the default cookie handler and switches Ad4Push
 * tracking from the library configuration. The context, event bus, cookie manager and appContext
 * getters return null until that method has run, so callers rely on application startup having
 * completed. onApplicationTerminate clears the stored session and user identifiers.
 */
package cdiscount.mobile;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.webkit.CookieSyncManager;

import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.network.ServiceContext;
import cdiscount.mobile.utils.ITCookieStore;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.omniture.OmnitureUtils;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.A4SApplication;
import com.adobe.mobile.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.facebook.Settings;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import io.branch.referral.Branch;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CDiscountApplication extends A4SApplication {

    private static final String TAG = CDiscountApplication.class.getName() + "_TAG";

    private static CDiscountApplication appContext;
    /**
     * Only ever assigned through setCurrentActivity; nothing in this class writes it otherwise, so
     * it stays null until some caller sets it.
     */
    private Activity currentActivity;
    private static CDiscountApplicationContext context;
    /**
     * Never assigned inside this class; it holds whatever setCdServiceContext last received, or
     * null if that setter was never called.
     */
    private static ServiceContext cdServiceContext;
    private static EventBus eventBus;

    public static ITCookieStore getAppCookieStore() {
        return appCookieStore;
    }

    public static void setAppCookieStore(ITCookieStore appCookieStore) {
        CDiscountApplication.appCookieStore = appCookieStore;
    }

    public static CookieManager getAppCookieManager() {
        return appCookieManager;
    }

    public static void setAppCookieManager(CookieManager appCookieManager) {
        CDiscountApplication.appCookieManager = appCookieManager;
    }

    /**
     * Declared after its accessors, which is harmless for statics. onApplicationCreate checks it
     * for null, so a store passed in earlier through setAppCookieStore is kept rather than
     * replaced.
     */
    private static ITCookieStore appCookieStore;

    private static CookieManager appCookieManager;

    public static ServiceContext getCdServiceContext() {
        return cdServiceContext;
    }

    public static void setCdServiceContext(ServiceContext cdServiceContext) {
        CDiscountApplication.cdServiceContext = cdServiceContext;
    }

    @Override
    public void onApplicationCreate() {
        super.onApplicationCreate();
        context = new CDiscountApplicationContext();
        appContext = this;
        eventBus = EventBus.getDefault();

        // On the very first start the flag is read as true and immediately stored as false, so
        // every later start reads false; the local copy is not used again in this method.
        final boolean firstLaunch = PreferenceHelper.isFirstLaunch();
        if (firstLaunch == true) {
            PreferenceHelper.setIsFirstLaunch(false);
        }
        Branch.getAutoInstance(this);

        // These three preferences are reset on every process start, so CID and node state left
        // over from a previous run never carries into the new one.
        PreferenceHelper.setBranchCidChecked(false);

        PreferenceHelper.setNullCidToBeSent(false);

        PreferenceHelper.setBranchProdListNodeId(null);

        OkHttpClient appOkHttpClient;

        // Outside production flavors, images are loaded with a client accepting any certificate
        if (BuildConfig.FLAVOR.contains("Prod")) {
            appOkHttpClient = new OkHttpClient();
        } else {
            appOkHttpClient = getUnsafeOkHttpClient();
        }
        // Registering this factory makes Glide fetch every GlideUrl model through appOkHttpClient
        // instead of its default network stack, so the flavor check above decides how image
        // requests connect.
        Glide.get(this).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(appOkHttpClient));
        CookieSyncManager.createInstance(this);

        if(null == appCookieStore) {
            appCookieStore = new ITCookieStore(getApplicationContext());
        }
        // ACCEPT_ALL keeps every cookie a server sends, stored in appCookieStore. Making this
        // manager the default CookieHandler lets HttpURLConnection requests in the process share
        // those cookies and the persisted store.
        appCookieManager = new CookieManager(appCookieStore, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(appCookieManager);

        // The Adobe SDK receives the application context only when the Omniture library is enabled
        // in the configuration.
        if(ConfigHelper.isLibraryEnabled(Library.Omniture)) {
            Config.setContext(getApplicationContext());
        }

        // The Facebook application id is read from the configuration on each start rather than
        // fixed at build time.
        Settings.setApplicationId(ConfigHelper.getLibraryFacebookAppId());

        // Désactive le suivi Ad4push si la librairie n'est pas activée
        if (!ConfigHelper.isLibraryEnabled(Library.Ad4Push)) {
            A4S.setDoNotTrackEnabled(this, true);
        } else {
            A4S.setDoNotTrackEnabled(this, false);
        }

        // Tags are initialised after the do-not-track choice above, so they follow whichever
        // tracking state was just applied.
        Ad4PushTags.initTags();
        // Init Variable Static CID
        OmnitureUtils.setOrNotSetCid(null, null);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after super.attachBaseContext and before
        // onApplicationCreate, so classes kept in secondary dex files can be loaded by the startup
        // code.
        MultiDex.install(this);
    }

    @Override
    public void onApplicationTerminate() {
        //Clear session in account shared preference
        PreferenceHelper.setSessionID(null);
        // The user id is cleared together with the session id before the base class completes
        // termination, so the next start begins without a stored login.
        PreferenceHelper.setUserID(null);
        super.onApplicationTerminate();
    }

    public static CDiscountApplication getAppContext() {
        return appContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public static CDiscountApplicationContext getCDiscountApplicationContext() {
        return context;
    }

    public static void setCDiscountApplicationContext(CDiscountApplicationContext context) {
        CDiscountApplication.context = context;
    }

    public static EventBus getEventBus() {
        return eventBus;
    }

    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {}

                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {}

                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            } };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setSslSocketFactory(sslSocketFactory);

            okHttpClient.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
