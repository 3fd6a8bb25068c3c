package cdiscount.mobile.network.Base;

import cdiscount.mobile.helpers.ConfigHelper;

import retrofit.RequestInterceptor;

/**
 * Adds the HTTP headers every call carries. The session, customer and tracking data travel in the
 * JSON HeaderMessage that ServiceContext builds, so only the accepted format and the language are set
 * here.
 */
public class CDiscountRequestInterceptor implements RequestInterceptor {
    private static final String TAG = CDiscountRequestInterceptor.class.getSimpleName();

    /**
     * Called by Retrofit before each request is sent.
     */
    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Accept", "application/json");

        String language = ConfigHelper.getCurrentLanguage();
        if (language != null) {
            request.addHeader("Accept-Language", language);
        }
    }
}
