/*
 * Loads the customer's saved payment cards by posting a GetPaymentCardListRequest built with no
 * arguments, and returns the service's list response.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.GetPaymentCardListRequest;
import cdiscount.mobile.models.Services.Customer.Response.GetPaymentCardListResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetPaymentCardListSpiceRequest extends RetrofitSpiceRequest<GetPaymentCardListResponse, CustomerAPI> {

    private static final String TAG = GetPaymentCardListSpiceRequest.class.getName() + ".TAG";

    private boolean withAddresses;

    public GetPaymentCardListSpiceRequest(boolean withAddresses) {
        super(GetPaymentCardListResponse.class, CustomerAPI.class);
        this.withAddresses = withAddresses;
    }

    /**
     * Constant key, the same whatever flag the instance was built with.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public GetPaymentCardListResponse loadDataFromNetwork() {
        Ln.d("Call web service : GetPaymentCardListSpiceRequest");
        // A fresh request object is built on each run. RoboSpice calls this on its worker thread,
        // which blocks until the reply arrives.
        return getService().getPaymentCardList(new GetPaymentCardListRequest());
    }
}
