/*
 * Registers a new customer account. The constructor captures the profile fields. When the spice
 * service runs the request, they are passed in the same order to CreateCustomerRequest and posted
 * to the CreateCustomer endpoint, and its response is returned as is.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Enums.Civility;
import cdiscount.mobile.models.Services.Customer.Request.CreateCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Response.CreateCustomerResponse;
import cdiscount.mobile.network.Base.CDiscountUnauthenticatedSpiceRequest;

import roboguice.util.temp.Ln;

public class CreateCustomerSpiceRequest extends CDiscountUnauthenticatedSpiceRequest<CreateCustomerResponse, CustomerAPI> {
    private static final String TAG = CreateCustomerSpiceRequest.class.getName() + ".TAG";

    private String login;
    private String password;
    private Civility civility;
    private String firstName;
    private String lastName;
    /**
     * The birth date is kept as a string and forwarded unparsed, in whatever format the caller
     * supplies.
     */
    private String birthStringDate;
    private String osNameField;
    private boolean subscribePartnerNewsletter;


    /**
     * All eight values are stored as given with no checks here, so a null string or civility
     * reaches CreateCustomerRequest unchanged.
     */
    public CreateCustomerSpiceRequest(String login, String password, Civility civility, String firstName, String lastName, String birthStringDate, String osNameField, boolean subscribePartnerNewsletter) {
        super(CreateCustomerResponse.class, CustomerAPI.class);
        this.login = login;
        this.password = password;
        this.civility = civility;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthStringDate = birthStringDate;
        this.osNameField = osNameField;
        this.subscribePartnerNewsletter = subscribePartnerNewsletter;
    }

    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public CreateCustomerResponse loadDataFromNetwork() {
        Ln.d("Call web service : CreateCustomerSpiceRequest");
        // Argument order must match CreateCustomerRequest's constructor. Most of the arguments are
        // Strings, so a swapped pair would still compile and send fields under the wrong names.
        return getService().createCustomer(new CreateCustomerRequest(
                login
                , password
                , civility
                , firstName
                , lastName
                , birthStringDate
                , osNameField
                , subscribePartnerNewsletter
                )
        );
    }
}
