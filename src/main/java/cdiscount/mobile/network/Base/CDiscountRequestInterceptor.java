package cdiscount.mobile.network.Base;

import retrofit.RequestInterceptor;

/**
 * Adds the HTTP headers every call carries. The session, customer and tracking data travel in the
 * JSON HeaderMessage that ServiceContext builds (the language too), so only the accepted format is set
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
    }
}
