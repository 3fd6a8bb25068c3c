/*
 * Abstract base for RoboSpice Retrofit requests: subclasses pass their result class and Retrofit
 * interface class unchanged to RetrofitSpiceRequest.
 */
package cdiscount.mobile.network.Base;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public abstract class CDiscountUnauthenticatedSpiceRequest<T, R> extends RetrofitSpiceRequest<T, R> {

    protected CDiscountUnauthenticatedSpiceRequest(final Class<T> clazz,final Class<R> retrofitedInterfaceClass) {
        super(clazz, retrofitedInterfaceClass);
    }


}
