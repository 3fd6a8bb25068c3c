/*
 * Signs a customer in with login and password. The values held from the constructor are wrapped in
 * an AuthenticateCustomerRequest and posted through CustomerAPI when the spice service runs the
 * request. The service's AuthenticateCustomerResponse is returned unchanged.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.AuthenticateCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.network.Base.CDiscountUnauthenticatedSpiceRequest;

import roboguice.util.temp.Ln;

public class AuthenticateCustomerSpiceRequest extends CDiscountUnauthenticatedSpiceRequest<AuthenticateCustomerResponse, CustomerAPI> {
    /**
     * Every instance shares this key whatever its login: the full class name followed by .TAG.
     */
    private static final String TAG = AuthenticateCustomerSpiceRequest.class.getName() + ".TAG";

    private String login;
    private String password;

    public AuthenticateCustomerSpiceRequest(String login, String password) {
        super(AuthenticateCustomerResponse.class, CustomerAPI.class);
        this.login = login;
        this.password = password;
    }

    public String getCacheKey() {
        return TAG;
    }

    @Override
    public AuthenticateCustomerResponse loadDataFromNetwork() {
        Ln.d("Call web service : AuthenticateCustomerSpiceRequest");
        // Runs on the spice service's worker thread and blocks there until the reply arrives.
        return getService().authenticateCustomer(new AuthenticateCustomerRequest(login, password));
    }

}
