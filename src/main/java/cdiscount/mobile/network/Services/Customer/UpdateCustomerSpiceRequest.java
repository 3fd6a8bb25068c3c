/*
 * Updates a customer's login, password and birth date. The three strings held from construction
 * are passed to UpdateCustomerRequest and posted to the UpdateCustomer endpoint.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.UpdateCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Response.UpdateCustomerResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class UpdateCustomerSpiceRequest extends RetrofitSpiceRequest<UpdateCustomerResponse, CustomerAPI> {

    private static final String TAG = UpdateCustomerSpiceRequest.class.getName() + ".TAG";

    private String login;
    private String password;
    private String birthStringDate;

    /**
     * Private, so instances can be made only from inside this class. The three values are stored
     * without checks.
     */
    private UpdateCustomerSpiceRequest(String login, String password, String birthStringDate) {
        super(UpdateCustomerResponse.class, CustomerAPI.class);
        this.login = login;
        this.password = password;
        this.birthStringDate = birthStringDate;
    }

    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public UpdateCustomerResponse loadDataFromNetwork() {
        Ln.d("Call web service : UpdateCustomerSpiceRequest");
        // Argument order is login, password, birth date. All three are Strings, so a swap would
        // still compile.
        return getService().updateCustomer(new UpdateCustomerRequest(login, password, birthStringDate));
    }
}
