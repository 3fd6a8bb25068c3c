/*
 * Sends a payment card id and name, given at construction, in an UpdatePaymentCardRequest posted
 * to the UpdatePaymentCard endpoint. The service's response is returned unchanged.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.UpdatePaymentCardRequest;
import cdiscount.mobile.models.Services.Customer.Response.UpdatePaymentCardResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class UpdatePaymentCardSpiceRequest extends RetrofitSpiceRequest<UpdatePaymentCardResponse, CustomerAPI> {

    private static final String TAG = UpdatePaymentCardSpiceRequest.class.getName() + ".TAG";

    private String paymentCardId;
    private String paymentCardName;

    /**
     * Package-private, so only code in this package can build the request. Neither value is
     * checked before being stored.
     */
    UpdatePaymentCardSpiceRequest(String paymentCardId, String paymentCardName) {
        super(UpdatePaymentCardResponse.class, CustomerAPI.class);
        this.paymentCardId = paymentCardId;
        this.paymentCardName = paymentCardName;
    }

    public Object getCacheKey() {
        // Shared by every card id and name pair.
        return TAG;
    }

    @Override
    public UpdatePaymentCardResponse loadDataFromNetwork() {
        Ln.d("Call web service : UpdatePaymentCardSpiceRequest");
        // Id comes first and name second, matching the UpdatePaymentCardRequest constructor. Both
        // are Strings, so a swap would compile.
        return getService().updatePaymentCard(new UpdatePaymentCardRequest(paymentCardId, paymentCardName));
    }
}
