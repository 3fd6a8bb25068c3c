/*
 * Loads the customer's profile, optionally with addresses, by posting a GetCustomerRequest built
 * from the flag.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Services.Customer.Request.GetCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Response.GetCustomerResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetCustomerSpiceRequest extends RetrofitSpiceRequest<GetCustomerResponse, CustomerAPI> {

    private static final String TAG = GetCustomerSpiceRequest.class.getName() + ".TAG";

    private boolean withAddresses;

    public GetCustomerSpiceRequest(boolean withAddresses) {
        super(GetCustomerResponse.class, CustomerAPI.class);
        this.withAddresses = withAddresses;
    }

    // Keyed per user so a cached customer is never served to another account
    public String getCacheKey() {
        // The stored email is read on each call, not at construction. For example, email E gives E
        // followed by the class name and .TAG. A null email puts the text null in front, by Java
        // string concatenation.
        return PreferenceHelper.getUserEmail() + TAG;
    }

    @Override
    public GetCustomerResponse loadDataFromNetwork() {
        Ln.d("Call web service : CreateCustomerSpiceRequest");
        return getService().getCustomer(new GetCustomerRequest(withAddresses));
    }
}
