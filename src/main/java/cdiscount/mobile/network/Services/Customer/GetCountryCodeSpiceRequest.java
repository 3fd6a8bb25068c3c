/*
 * Fetches the country code from the service using a GetCountryCodeRequest built with no arguments.
 * The class holds no fields and defines no cache key method of its own.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.GetCountryCodeRequest;
import cdiscount.mobile.models.Services.Customer.Response.GetCountryCodeResponse;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public class GetCountryCodeSpiceRequest
        extends RetrofitSpiceRequest<GetCountryCodeResponse, CustomerAPI>
{
    /**
     * Uses the simple class name as the log tag, unlike the .TAG keys in the sibling requests.
     */
    private static final String TAG = GetCountryCodeSpiceRequest.class.getSimpleName();

    public GetCountryCodeSpiceRequest()
    {
        super(GetCountryCodeResponse.class, CustomerAPI.class);
    }

    @Override
    public GetCountryCodeResponse loadDataFromNetwork()
            throws Exception
    {
        Log.d(TAG, "Call web service : " + GetCountryCodeSpiceRequest.class.getSimpleName());
        return getService().getCountryCode(new GetCountryCodeRequest());
    }
}
