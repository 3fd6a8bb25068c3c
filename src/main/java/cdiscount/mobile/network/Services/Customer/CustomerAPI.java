/*
 * Declares the customer web services as a Retrofit interface. Each method sends an HTTP POST to
 * its path, relative to the endpoint the RestAdapter was built with, and its argument is
 * serialized as the body by the adapter's converter. The method blocks until the reply is
 * converted to the declared response type. The spice requests in this package get an
 * implementation through getService() and call exactly one method each from loadDataFromNetwork.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.Request.AuthenticateCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Request.CreateCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Request.CreateMediaCategoryRequest;
import cdiscount.mobile.models.Services.Customer.Request.DeleteMediaCategoryRequest;
import cdiscount.mobile.models.Services.Customer.Request.DeletePaymentCardRequest;
import cdiscount.mobile.models.Services.Customer.Request.GetCountryCodeRequest;
import cdiscount.mobile.models.Services.Customer.Request.GetCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Request.GetPaymentCardListRequest;
import cdiscount.mobile.models.Services.Customer.Request.SendPasswordRequest;
import cdiscount.mobile.models.Services.Customer.Request.UpdateCustomerRequest;
import cdiscount.mobile.models.Services.Customer.Request.UpdateMediaCategoryRequest;
import cdiscount.mobile.models.Services.Customer.Request.UpdatePaymentCardRequest;
import cdiscount.mobile.models.Services.Customer.Request.UpdateSecurityRequest;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.CreateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.CreateMediaCategoryResponse;
import cdiscount.mobile.models.Services.Customer.Response.DeleteMediaCategoryResponse;
import cdiscount.mobile.models.Services.Customer.Response.DeletePaymentCardResponse;
import cdiscount.mobile.models.Services.Customer.Response.GetCountryCodeResponse;
import cdiscount.mobile.models.Services.Customer.Response.GetCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.GetPaymentCardListResponse;
import cdiscount.mobile.models.Services.Customer.Response.SendPasswordResponse;
import cdiscount.mobile.models.Services.Customer.Response.UpdateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.UpdateMediaCategoryResponse;
import cdiscount.mobile.models.Services.Customer.Response.UpdatePaymentCardResponse;
import cdiscount.mobile.models.Services.Customer.Response.UpdateSecurityResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface CustomerAPI {

    /**
     * Only this path sits under v3.0, so changing the segment targets a different service version.
     * Called by the login-and-password sign-in request.
     */
    @POST("/v3.0/AuthenticateCustomer.svc/rest/AuthenticateCustomer")
    AuthenticateCustomerResponse authenticateCustomer(@Body AuthenticateCustomerRequest parameters);

    /**
     * Shares its request and response types with the other two authenticate calls. Only the path
     * and which request fields are filled differ.
     */
    @POST("/v1.0/AuthenticateCustomerWithDevice.svc/rest/AuthenticateCustomerWithDevice")
    AuthenticateCustomerResponse authenticateCustomerWithDevice(@Body AuthenticateCustomerRequest request);

    /**
     * Receives login, password and Facebook token together in one body.
     */
    @POST("/v1.0/AuthenticateCustomerWithFacebook.svc/rest/AuthenticateCustomerWithFacebook")
    AuthenticateCustomerResponse authenticateCustomerWithFacebook(@Body AuthenticateCustomerRequest request);

    /**
     * Sits under v2.0. The body carries the full profile built by CreateCustomerSpiceRequest.
     */
    @POST("/v2.0/CreateCustomer.svc/rest/CreateCustomer")
    CreateCustomerResponse createCustomer(@Body CreateCustomerRequest createCustomerRequest);

    /**
     * The three media category calls each take a request that wraps one whole MediaCategory.
     */
    @POST("/v1.0/CreateMediaCategory.svc/rest/CreateMediaCategory")
    CreateMediaCategoryResponse createMediaCategory(@Body CreateMediaCategoryRequest createMediaCategoryRequest);

    @POST("/v1.0/DeleteMediaCategory.svc/rest/DeleteMediaCategory")
    DeleteMediaCategoryResponse deleteMediaCategory(@Body DeleteMediaCategoryRequest deleteMediaCategoryRequest);

    /**
     * The body identifies the card by its id string only.
     */
    @POST("/v1.0/DeletePaymentCard.svc/rest/DeletePaymentCard")
    DeletePaymentCardResponse deletePaymentCard(@Body DeletePaymentCardRequest deletePaymentCardRequest);

    /**
     * Its request is built with no arguments.
     */
    @POST("/v1.0/GetCountryCode.svc/rest/GetCountryCode")
    GetCountryCodeResponse getCountryCode(@Body GetCountryCodeRequest getCountryCodeRequest);


    /**
     * Its request carries only the withAddresses flag.
     */
    @POST("/v1.0/GetCustomer.svc/rest/GetCustomer")
    GetCustomerResponse getCustomer(@Body GetCustomerRequest getCustomerRequest);

    /**
     * GetPaymentCardListSpiceRequest builds this request with no arguments.
     */
    @POST("/v1.0/GetPaymentCardList.svc/rest/GetPaymentCardList")
    GetPaymentCardListResponse getPaymentCardList(@Body GetPaymentCardListRequest getPaymentCardRequest);

    /**
     * Its caller, SendPasswordSpiceRequest, extends the unauthenticated base, like the sign-in and
     * create-account requests.
     */
    @POST("/v1.0/SendPassword.svc/rest/SendPassword")
    SendPasswordResponse sendPassword(@Body SendPasswordRequest sendPasswordRequest);

    /**
     * Sends login, password and birth date.
     */
    @POST("/v1.0/UpdateCustomer.svc/rest/UpdateCustomer")
    UpdateCustomerResponse updateCustomer(@Body UpdateCustomerRequest updateCustomerRequest);

    @POST("/v1.0/UpdateMediaCategory.svc/rest/UpdateMediaCategory")
    UpdateMediaCategoryResponse updateMediaCategory(@Body UpdateMediaCategoryRequest updateMediaCategoryRequest);

    /**
     * Takes the card id plus a card name.
     */
    @POST("/v1.0/UpdatePaymentCard.svc/rest/UpdatePaymentCard")
    UpdatePaymentCardResponse updatePaymentCard(@Body UpdatePaymentCardRequest updatePaymentCardRequest);

    /**
     * On a network or HTTP failure, Retrofit's synchronous calls throw RetrofitError instead of
     * returning a value.
     */
    @POST("/v1.0/UpdateSecurity.svc/rest/UpdateSecurity")
    UpdateSecurityResponse updateSecurity(@Body UpdateSecurityRequest updateSecurityRequest);

}
