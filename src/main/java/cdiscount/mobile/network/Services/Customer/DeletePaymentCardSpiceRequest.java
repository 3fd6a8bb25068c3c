/*
 * Deletes one saved payment card through the DeletePaymentCard endpoint. The card is identified by
 * the id string given at construction.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.DeletePaymentCardRequest;
import cdiscount.mobile.models.Services.Customer.Response.DeletePaymentCardResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class DeletePaymentCardSpiceRequest extends RetrofitSpiceRequest<DeletePaymentCardResponse, CustomerAPI> {

    private static final String TAG = DeletePaymentCardSpiceRequest.class.getName() + ".TAG";

    private String paymentCardId;

    public DeletePaymentCardSpiceRequest(String paymentCardId) {
        super(DeletePaymentCardResponse.class, CustomerAPI.class);
        this.paymentCardId = paymentCardId;
    }

    /**
     * Same key for every card id.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public DeletePaymentCardResponse loadDataFromNetwork() {
        Ln.d("Call web service : UpdatePaymentCardSpiceRequest");
        // No check is made on the id here, so a null or empty value is forwarded to
        // DeletePaymentCardRequest as is.
        return getService().deletePaymentCard(new DeletePaymentCardRequest(paymentCardId));
    }
}
