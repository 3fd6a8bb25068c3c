/*
 * Signs a customer in with a Facebook access token, optionally with a login and password. All
 * three are packed into one AuthenticateCustomerRequest and posted to the Facebook endpoint.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.AuthenticateCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.network.Base.CDiscountUnauthenticatedSpiceRequest;

import roboguice.util.temp.Ln;

public class AuthenticateCustomerWithFacebookSpiceRequest extends CDiscountUnauthenticatedSpiceRequest<AuthenticateCustomerResponse, CustomerAPI> {
    private static final String TAG = AuthenticateCustomerWithFacebookSpiceRequest.class.getName() + ".TAG";

    private String login;
    private String password;
    private String facebookAccessToken;

    /**
     * Token-only form: it delegates with empty strings, not null, for login and password.
     */
    private AuthenticateCustomerWithFacebookSpiceRequest(String facebookAccessToken) {
        this("", "", facebookAccessToken);
    }

    public AuthenticateCustomerWithFacebookSpiceRequest(String login, String password, String facebookAccessToken) {
        super(AuthenticateCustomerResponse.class, CustomerAPI.class);
        this.login = login;
        this.password = password;
        this.facebookAccessToken = facebookAccessToken;
    }

    /**
     * Constant key shared by all instances, whatever token they hold.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public AuthenticateCustomerResponse loadDataFromNetwork() {
        Ln.d("Call web service : AuthenticateCustomerSpiceRequest");
        // The token is the third constructor argument, after login and password, matching the
        // order of the fields set above.
        return getService().authenticateCustomerWithFacebook(new AuthenticateCustomerRequest(login, password, facebookAccessToken));
    }
}
