/*
 * Signs a customer in with only a device code, posting it to the device endpoint. It reuses the
 * request and response types of password sign-in.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.AuthenticateCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.network.Base.CDiscountUnauthenticatedSpiceRequest;

import roboguice.util.temp.Ln;

public class AuthenticateCustomerWithDeviceSpiceRequest extends CDiscountUnauthenticatedSpiceRequest<AuthenticateCustomerResponse, CustomerAPI> {

    private static final String TAG = AuthenticateCustomerWithDeviceSpiceRequest.class.getName() + ".TAG";

    private String deviceCode;

    public AuthenticateCustomerWithDeviceSpiceRequest(String deviceCode) {
        super(AuthenticateCustomerResponse.class, CustomerAPI.class);
        this.deviceCode = deviceCode;
    }

    public String getCacheKey() {
        return TAG;
    }

    @Override
    public AuthenticateCustomerResponse loadDataFromNetwork() {
        Ln.d("Call web service : AuthenticateCustomerWithDeviceSpiceRequest");
        // The one-argument AuthenticateCustomerRequest constructor is used, so no login or
        // password is passed with the code. A Retrofit error thrown by the call reaches the spice
        // service as the request's failure.
        return getService().authenticateCustomerWithDevice(new AuthenticateCustomerRequest(deviceCode));
    }
}
