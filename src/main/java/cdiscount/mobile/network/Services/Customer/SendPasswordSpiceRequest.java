/*
 * Asks the service to send a customer their password, given only the login, through the
 * SendPassword endpoint. Like the sign-in requests, it extends the unauthenticated base.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.SendPasswordRequest;
import cdiscount.mobile.models.Services.Customer.Response.SendPasswordResponse;
import cdiscount.mobile.network.Base.CDiscountUnauthenticatedSpiceRequest;

import roboguice.util.temp.Ln;

public class SendPasswordSpiceRequest extends CDiscountUnauthenticatedSpiceRequest<SendPasswordResponse, CustomerAPI> {

    private static final String TAG = SendPasswordSpiceRequest.class.getName() + ".TAG";

    private String login;

    public SendPasswordSpiceRequest(String login) {
        super(SendPasswordResponse.class, CustomerAPI.class);
        this.login = login;
    }

    /**
     * One key shared by all logins.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public SendPasswordResponse loadDataFromNetwork() {
        Ln.d("Call web service : AuthenticateCustomerSpiceRequest");
        // The login is forwarded unchecked, so an empty or null value reaches SendPasswordRequest.
        return getService().sendPassword(new SendPasswordRequest(login));
    }
}
