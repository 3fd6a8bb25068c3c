/*
 * A single shared instance builds the header sent with service calls. Each call to
 * getHeaderMessage builds it anew from the installed package version, the current configuration
 * and stored preferences. isHeaderValid checks from those same preferences whether session, user
 * and, optionally, login values are present. The request interceptor is created lazily on first
 * access and can be replaced through its setter.
 */
package cdiscount.mobile.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Base.Header.ApplicationInformations;
import cdiscount.mobile.models.Base.Header.HeaderMessage;
import cdiscount.mobile.models.Base.Header.HeaderStyle;
import cdiscount.mobile.models.Base.Header.HeaderVersion;
import cdiscount.mobile.models.Base.Header.TrackingContext;
import cdiscount.mobile.network.Base.CDiscountRequestInterceptor;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;

public class ServiceContext {


    /**
     * Created when the class is loaded, so getInstance never returns null.
     */
    private static final ServiceContext instance;

    static {
        instance = new ServiceContext();
    }


    public static ServiceContext getInstance() {
        return instance;
    }




    /**
     * Uses the configured site id as the application id.
     */
    public HeaderMessage getHeaderMessage() {
        return this.getHeaderMessage(null);

    }

    /**
     * Builds a new header on every call, so preference changes such as a new token show up on the
     * next request.
     */
    private HeaderMessage getHeaderMessage(Integer appId) {
        String currency;
        HeaderMessage headerMessage = new HeaderMessage();
        TrackingContext trackingContext = new TrackingContext();
        ApplicationInformations applicationInformations = new ApplicationInformations();
        HeaderVersion headerVersion = new HeaderVersion();
        String country;

        try {
            PackageInfo pinfo = CDiscountApplication.getAppContext().getPackageManager().getPackageInfo
                    (CDiscountApplication.getAppContext().getPackageName(),
                            0);
            // The regex escapes the dot so the version name splits on literal dots rather than on
            // every character.
            String[] versionArray = pinfo.versionName.split("\\.");

            // Default version 3.0.0 stays when the package lookup fails; a part missing from the
            // version name keeps its default.
            headerVersion.setMajor(3);
            headerVersion.setMinor(0);
            headerVersion.setRevision(0);
            for (int i = 0; i < versionArray.length; i++) {
                if (i == 0) {
                    headerVersion.setMajor(Integer.valueOf(versionArray[i]));
                } else if (i == 1) {
                    headerVersion.setMinor(Integer.valueOf(versionArray[i]));
                } else if (i == 2) {
                    headerVersion.setRevision(Integer.valueOf(versionArray[i]));
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.i(getClass().getCanonicalName(), String.format("ServiceContext : %s", e.getMessage()));
        }

        // Country and currency are set only when configured, otherwise the header keeps its own
        // defaults.
        country = ConfigHelper.getCdiscountConfig().getCountry();
        if (country != null) {
            headerMessage.setCountry(country);
        }

        currency = ConfigHelper.getCdiscountConfig().getCurrencyCode();
        if (currency != null) {
            headerMessage.setCurrency(currency);
        }

        headerMessage.setLanguage(ConfigHelper.getCurrentLanguage());
        headerMessage.setStyle(new HeaderStyle(480));
        // A null appId falls back to the site id from configuration.
        applicationInformations.setId((appId == null) ? ConfigHelper.getSiteId() : appId);
        applicationInformations.setVersion(headerVersion);
        applicationInformations.setOsName("Android");

        String securityToken = PreferenceHelper.getSecurityToken();
        String customerNumber = PreferenceHelper.getCustomerNumber();
        // Customer id and token are sent together or not at all; one without the other leaves both
        // unset.
        if (securityToken != null && customerNumber != null) {
            headerMessage.setCustomerId(customerNumber);
            headerMessage.setAuthenticationToken(securityToken);
        }
        trackingContext.setPageType("000X123");
        // Session and user ids are added only when both are non-empty.
        if (!StringUtils.isNullOrEmpty(PreferenceHelper.getSessionID()) && !StringUtils.isNullOrEmpty(PreferenceHelper
                .getUserID())) {
            trackingContext.setSessionId(PreferenceHelper.getSessionID());
            trackingContext.setUserId(PreferenceHelper.getUserID());
        }


        headerMessage.setTracking(trackingContext);
        headerMessage.setApplicationInformations(applicationInformations);

        return headerMessage;
    }


    /**
     * With hasLogin, customer number and security token must also be non-empty; without it only
     * session and user ids are checked.
     */
    public boolean isHeaderValid(boolean hasLogin) {
        if (hasLogin) {
            return !StringUtils.isNullOrEmpty(PreferenceHelper.getSessionID()) && !StringUtils.isNullOrEmpty(PreferenceHelper
                    .getUserID()) && !StringUtils.isNullOrEmpty(PreferenceHelper.getCustomerNumber()) && !StringUtils.isNullOrEmpty
                    (PreferenceHelper.getSecurityToken());
        } else {
            return !(StringUtils.isNullOrEmpty(PreferenceHelper.getSessionID()) || StringUtils.isNullOrEmpty(PreferenceHelper
                    .getUserID()));
        }
    }

    private CDiscountRequestInterceptor cDiscountRequestInterceptor;

    /**
     * Created on first call and reused until replaced through the setter.
     */
    public CDiscountRequestInterceptor getCDiscountRequestInterceptor() {
        if (cDiscountRequestInterceptor == null) {
            cDiscountRequestInterceptor = new CDiscountRequestInterceptor();
        }
        return cDiscountRequestInterceptor;
    }

    public void setCDiscountRequestInterceptor(CDiscountRequestInterceptor cDiscountRequestInterceptor) {
        this.cDiscountRequestInterceptor = cDiscountRequestInterceptor;
    }
}
