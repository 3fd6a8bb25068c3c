/*
 * Sends a login and password to the customer API's updateSecurity call as a RoboSpice request. The
 * constructor stores both values, and they are wrapped in an UpdateSecurityRequest body only when
 * RoboSpice calls loadDataFromNetwork.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.UpdateSecurityRequest;
import cdiscount.mobile.models.Services.Customer.Response.UpdateSecurityResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class UpdateSecuritySpiceRequest extends RetrofitSpiceRequest<UpdateSecurityResponse, CustomerAPI> {

    private String login;
    private String password;
    private final static String TAG = UpdateSecuritySpiceRequest.class.getName() + ".TAG";

    private UpdateSecuritySpiceRequest(String login, String password) {
        super(UpdateSecurityResponse.class, CustomerAPI.class);
        this.login = login;
        this.password = password;
    }

    /**
     * Returns the same key for every instance, so cached results are not told apart by login or
     * password.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public UpdateSecurityResponse loadDataFromNetwork() {
        Ln.d("Call web service : UpdatePaymentCardSpiceRequest");
        // The Retrofit service call is synchronous and its response is returned unchanged to
        // RoboSpice.
        return getService().updateSecurity(new UpdateSecurityRequest(login, password));
    }
}
