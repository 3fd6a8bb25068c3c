/*
 * Static helpers that run customer web-service requests through a given SpiceManager and report
 * the outcome to a SyncedTaskListener, saving identifiers and credentials in PreferenceHelper on
 * login and clearing them on logout. Password and device-code logins share
 * AuthenticateCustomerRequestListener, which saves the customer number and security token only
 * when the response says the customer is authenticated. The Facebook login uses its own inline
 * listener that checks the SSO flag instead. getCustomer and getCustomerExtra attach an
 * AuthRetryPolicy and a CustomerRequestListener. When no customer number is stored,
 * getCustomerExtra, which manageMediaCategory also goes through, logs in with the stored email and
 * password or else the stored device code, then calls itself again.
 */
package cdiscount.mobile.helpers;

import android.content.Context;

import cdiscount.mobile.models.Services.Customer.Enums.Civility;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.PaymentCard;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.CreateCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.DeletePaymentCardResponse;
import cdiscount.mobile.models.Services.Customer.Response.GetCustomerResponse;
import cdiscount.mobile.models.Services.Customer.Response.IMediaCategoryResponse;
import cdiscount.mobile.models.Services.Customer.Response.IPaymentCardResponse;
import cdiscount.mobile.models.Services.Customer.Response.SendPasswordResponse;
import cdiscount.mobile.network.AuthRetryPolicy;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.CDiscountSyncedRequestManager;
import cdiscount.mobile.network.Base.CustomerRequestListener;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.Customer.AuthenticateCustomerSpiceRequest;
import cdiscount.mobile.network.Services.Customer.AuthenticateCustomerWithDeviceSpiceRequest;
import cdiscount.mobile.network.Services.Customer.AuthenticateCustomerWithFacebookSpiceRequest;
import cdiscount.mobile.network.Services.Customer.CreateCustomerSpiceRequest;
import cdiscount.mobile.network.Services.Customer.CreateMediaCategorySpiceRequest;
import cdiscount.mobile.network.Services.Customer.DeleteMediaCategorySpiceRequest;
import cdiscount.mobile.network.Services.Customer.DeletePaymentCardSpiceRequest;
import cdiscount.mobile.network.Services.Customer.GetCustomerSpiceRequest;
import cdiscount.mobile.network.Services.Customer.SendPasswordSpiceRequest;
import cdiscount.mobile.network.Services.Customer.UpdateMediaCategorySpiceRequest;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;

public class CustomerHelper {

    private static final String TAG = CustomerHelper.class.getSimpleName();

    /**
     * Selects which request manageMediaCategory and managePaymentCard build for the given object.
     */
    public enum AccessType {
        Update,
        Create,
        Delete
    }

    /**
     * Authenticates with email and password. The credentials go to the listener rather than into
     * preferences here, so they are saved only after the service confirms the login; the caller
     * gets the response, or onSyncedTaskFailed(null) on any failure.
     */
    public static void logIn( final String userEmail, final String userPassword
                               , SpiceManager spiceManager
                               , final SyncedTaskListener<AuthenticateCustomerResponse> requestListener) {
        AuthenticateCustomerSpiceRequest mAuthenticateCustomerSpiceRequest = new AuthenticateCustomerSpiceRequest( userEmail, userPassword );
        spiceManager.execute(mAuthenticateCustomerSpiceRequest
                , mAuthenticateCustomerSpiceRequest.getCacheKey()
                , -1L
                , new AuthenticateCustomerRequestListener(requestListener, userEmail, userPassword));
    }

    /**
     * Token-only Facebook login: delegates with empty login and password, and the success path
     * then stores those empty strings as the user email and password.
     */
    public static void logInWithFaceBook( final String securityToken
            , SpiceManager spiceManager
            , final SyncedTaskListener<AuthenticateCustomerResponse> requestListener) {
        logInWithFaceBook("", "", securityToken, spiceManager, requestListener);
    }

    /**
     * Success here depends on isSsoEnabled, not isAuthenticate as in the password login, and login
     * and password are saved without any null check.
     */
    public static void logInWithFaceBook( final String login, final String password, final String securityToken
            , SpiceManager spiceManager
            , final SyncedTaskListener<AuthenticateCustomerResponse> requestListener) {

        AuthenticateCustomerWithFacebookSpiceRequest mAuthenticateCustomerWithFaceBookSpiceRequest = new AuthenticateCustomerWithFacebookSpiceRequest( login, password, securityToken );
        // Uses the two-argument execute, so unlike the other requests in this class no cache key
        // or expiry is given.
        spiceManager.execute(mAuthenticateCustomerWithFaceBookSpiceRequest, new CDiscountRequestListener<AuthenticateCustomerResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                // The caller only sees null; the SpiceException is not forwarded.
                requestListener.onSyncedTaskFailed(null);
            }

            @Override
            public void onRequestSuccess(AuthenticateCustomerResponse authenticateCustomerResponse) {
                // A null response and a response with SSO disabled both end in
                // onSyncedTaskFailed(null), so the caller cannot tell them apart.
                if( authenticateCustomerResponse != null ) {
                    if (authenticateCustomerResponse.isSsoEnabled()) {
                        PreferenceHelper.setCustomerNumber(authenticateCustomerResponse.getCustomerNumber());
                        PreferenceHelper.setSecurityToken(authenticateCustomerResponse.getSecurityToken());
                        PreferenceHelper.setUserEmail(login);
                        PreferenceHelper.setUserPassword(password);
                        PreferenceHelper.setIsCtabAuthenticated(false);
                        Log.d(TAG, "Success : AUTH With FB OK");
                        requestListener.onSyncedTaskSuccess(authenticateCustomerResponse);
                    } else {
                        Log.d(TAG, "Success : AUTH With FB NOK");
                        requestListener.onSyncedTaskFailed(null);
                    }
                }
                else {
                    Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                    requestListener.onSyncedTaskFailed(null);
                }
            }
        });
    }

    /**
     * Device-code login reuses AuthenticateCustomerRequestListener with null email and password;
     * on success it therefore keeps the stored email and overwrites the stored password with null.
     */
    public static void logInWithDeviceCode( String deviceCode
                               , SpiceManager spiceManager
                               , final SyncedTaskListener<AuthenticateCustomerResponse> requestListener) {
        AuthenticateCustomerWithDeviceSpiceRequest mAuthenticateCustomerSpiceRequest = new AuthenticateCustomerWithDeviceSpiceRequest( deviceCode );
        spiceManager.execute(mAuthenticateCustomerSpiceRequest, mAuthenticateCustomerSpiceRequest.getCacheKey(), -1L, new AuthenticateCustomerRequestListener(requestListener, null, null));
    }

    /**
     * Clears the device code, token, customer number, customer id, email and password. With all of
     * these gone, a later getCustomerExtra has nothing to log in with and fails at once. The Ctab
     * flag and other preferences are not touched.
     */
    public static void logOut(){

        PreferenceHelper.setDeviceCode(null);
        PreferenceHelper.setSecurityToken(null);
        PreferenceHelper.setCustomerNumber(null);
        PreferenceHelper.setCustomerId(null);
        PreferenceHelper.setUserEmail(null);
        PreferenceHelper.setUserPassword(null);
    }

    /**
     * Registers a new customer. Success needs both a response and a non-null customer in it. No
     * login follows, so nothing is written to preferences. This is the only helper here whose
     * failure path forwards the SpiceException to the caller.
     */
    public static void createAccount(final String login, final String password,final Civility civility,final String firstName,final String lastName,final String birthStringDate,final String osNameField, final boolean subscribePartnerNewsletter
            , SpiceManager spiceManager
            , final SyncedTaskListener<CreateCustomerResponse> syncedTaskListener)
    {
        new CDiscountSyncedRequestManager(spiceManager);
        CDiscountRequestListener createCustomerRequestListener = new CDiscountRequestListener<CreateCustomerResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                syncedTaskListener.onSyncedTaskFailed(spiceException);
            }

            @Override
            public void onRequestSuccess(CreateCustomerResponse createCustomerResponse) {
                if (createCustomerResponse != null && createCustomerResponse.getCustomer() != null) {
                    Log.d(TAG, "Success : CREATECUSTOMER OK");

                    /* No auto-login after the account is created */
                    createCustomerResponse.getCustomer();
                    syncedTaskListener.onSyncedTaskSuccess(createCustomerResponse);
                } else {

                    syncedTaskListener.onSyncedTaskFailed(null);
                }
            }
        };

        CreateCustomerSpiceRequest mCreateCustomerSpiceRequest = new CreateCustomerSpiceRequest(login, password, civility, firstName, lastName, birthStringDate, osNameField, subscribePartnerNewsletter);
        spiceManager.execute(mCreateCustomerSpiceRequest, mCreateCustomerSpiceRequest.getCacheKey(), -1L, createCustomerRequestListener);
    }

    /**
     * Asks the service to send the password for the given login; any non-null response counts as
     * success, and its email is logged.
     */
    public static void requestSendPassword(final String login
            , SpiceManager spiceManager
            , final SyncedTaskListener<SendPasswordResponse> syncedTaskListener )
    {
        CDiscountRequestListener sendPasswordRequestListener = new CDiscountRequestListener<SendPasswordResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {

                super.onRequestFailure(spiceException);
                syncedTaskListener.onSyncedTaskFailed(null);
            }

            @Override
            public void onRequestSuccess(SendPasswordResponse sendPasswordResponse) {

                if (sendPasswordResponse != null) {
                    Log.d(TAG, "Success : SENDPASSWORD OK" + sendPasswordResponse.getEmail());
                    syncedTaskListener.onSyncedTaskSuccess(sendPasswordResponse);
                } else {
                    syncedTaskListener.onSyncedTaskFailed(null);
                }
            }
        };

        SendPasswordSpiceRequest mSendPasswordSpiceRequest = new SendPasswordSpiceRequest(login);
        spiceManager.execute(mSendPasswordSpiceRequest, mSendPasswordSpiceRequest.getCacheKey(), -1L, sendPasswordRequestListener);
    }

    /**
     * Builds the create, update or delete request for the media category and routes it through
     * getCustomerExtra with a null cache key and -1L expiry, so a missing customer number leads to
     * a login before the request is sent. A null accessType makes the switch throw
     * NullPointerException.
     */
    public static void manageMediaCategory(Context ctx, SpiceManager spiceManager, MediaCategory mediaCategory, AccessType accessType, final SyncedTaskListener<IMediaCategoryResponse> syncedTaskListener) {

        SpiceRequest request = null;
        switch (accessType) {
            case Create:
                request = new CreateMediaCategorySpiceRequest(mediaCategory);
                getCustomerExtra(ctx, spiceManager, request, null, -1L, syncedTaskListener);
                break;
            case Update:
                request = new UpdateMediaCategorySpiceRequest(mediaCategory);
                getCustomerExtra(ctx, spiceManager, request, null, -1L, syncedTaskListener);
                break;
            case Delete:
                request = new DeleteMediaCategorySpiceRequest(mediaCategory);
                getCustomerExtra(ctx, spiceManager, request, null, -1L, syncedTaskListener);
                break;
        }
    }

    /**
     * For Delete, sends a request built from the card's identifier, so paymentCard must be
     * non-null; any non-null response is success, and a null response or a request failure gives
     * onSyncedTaskFailed(null).
     */
    public static void managePaymentCard(PaymentCard paymentCard, AccessType accessType
            , SpiceManager spiceManager
            , final SyncedTaskListener<IPaymentCardResponse> syncedTaskListener) {

        switch (accessType) {
            case Create:
                break;
            case Update:
                break;
            case Delete:
                CDiscountRequestListener deletePaymentCardRequestListener = new CDiscountRequestListener<DeletePaymentCardResponse>() {

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {

                        super.onRequestFailure(spiceException);
                        syncedTaskListener.onSyncedTaskFailed(null);
                    }

                    @Override
                    public void onRequestSuccess(DeletePaymentCardResponse deletePaymentCardResponse) {

                        if (deletePaymentCardResponse != null) {
                            Log.d(TAG, "Success : ManagePaymentCard.DELETE OK");

                            syncedTaskListener.onSyncedTaskSuccess(deletePaymentCardResponse);
                        } else {

                            syncedTaskListener.onSyncedTaskFailed(null);
                        }
                    }
                };

                DeletePaymentCardSpiceRequest mDeletePaymentCardSpiceRequest = new DeletePaymentCardSpiceRequest( paymentCard.getIdentifier() );
                spiceManager.execute(mDeletePaymentCardSpiceRequest, mDeletePaymentCardSpiceRequest.getCacheKey(), -1L, deletePaymentCardRequestListener);
                break;
        }
    }

    /**
     * Fetches the customer with an AuthRetryPolicy attached. The same manager, request, cache key,
     * expiry and context are also handed to CustomerRequestListener along with the caller's
     * listener. Unlike getCustomerExtra, it does not check for a stored customer number first.
     */
    public static void getCustomer(Context ctx, SpiceManager spiceManager, final SyncedTaskListener<GetCustomerResponse> requestListener) {

        final GetCustomerSpiceRequest mGetCustomerSpiceRequest = new GetCustomerSpiceRequest(true);
        mGetCustomerSpiceRequest.setRetryPolicy(new AuthRetryPolicy());
        spiceManager.execute(mGetCustomerSpiceRequest, mGetCustomerSpiceRequest.getCacheKey(), -1L,
                new CustomerRequestListener(spiceManager, mGetCustomerSpiceRequest, mGetCustomerSpiceRequest.getCacheKey(), -1L, requestListener, ctx));
    }

    /**
     * Runs a customer-scoped request once a customer number is stored. Without one it logs in
     * first: with stored email and password if both exist, else with the stored device code, else
     * it fails at once. Example: email null, device code set, so logInWithDeviceCode runs; on
     * success the number is saved and the method calls itself, which now takes the execute branch.
     */
    public static void getCustomerExtra(Context ctx, SpiceManager spiceManager, final SpiceRequest request, Object cacheKey, long cacheExpiryDuration, final SyncedTaskListener requestListener) {

        // Set before the branch, so the re-entrant call after a login replaces it with a fresh
        // AuthRetryPolicy on the same request.
        request.setRetryPolicy(new AuthRetryPolicy());

        if( PreferenceHelper.getCustomerNumber() == null ) {

            // Authenticate first, then retry the request with the customer number
            final SyncedTaskListener<AuthenticateCustomerResponse> syncedTaskListener = new SyncedTaskListener<AuthenticateCustomerResponse>() {

                @Override
                public void onSyncedTaskSuccess(AuthenticateCustomerResponse data) {
                    // Written before the recursive call so that the call finds a customer number
                    // and executes the request instead of starting another login.
                    PreferenceHelper.setCustomerNumber(data.getCustomerNumber());
                    CustomerHelper.getCustomerExtra(ctx, spiceManager, request, cacheKey, cacheExpiryDuration, requestListener);
                }

                @Override
                public void onSyncedTaskFailed(Object data) {
                    // A failed login is passed to the original request's listener, so the caller
                    // hears of it although the request itself was never sent.
                    requestListener.onSyncedTaskFailed(null);
                }
            };

            final String userEmail = PreferenceHelper.getUserEmail();
            final String userPassword = PreferenceHelper.getUserPassword();
            final String deviceCode = PreferenceHelper.getDeviceCode();
            // Email and password are used only as a pair; if either is missing, the device code is
            // tried.
            if( userEmail != null && userPassword != null ) {
                logIn(userEmail, userPassword, spiceManager, syncedTaskListener);
            }
            else if( deviceCode != null ) {
                logInWithDeviceCode(deviceCode, spiceManager, syncedTaskListener);
            }
            else {
                // No stored credentials and no device code: the request fails without any network
                // call.
                requestListener.onSyncedTaskFailed(null);
            }
        }
        else {
            // The CustomerRequestListener gets the same request, key and expiry as this execute
            // call, plus the context and the caller's listener.
            spiceManager.execute(request, cacheKey, cacheExpiryDuration,
                    new CustomerRequestListener(spiceManager, request, cacheKey, cacheExpiryDuration, requestListener, ctx));
        }
    }

    /**
     * Shared by the password and device-code logins; keeps the credentials so that they are saved
     * only after the service accepts the login.
     */
    public static class AuthenticateCustomerRequestListener extends CDiscountRequestListener<AuthenticateCustomerResponse> {

        private final SyncedTaskListener<AuthenticateCustomerResponse> requestListener;
        private final String userEmail;
        private final String userPassword;

        public AuthenticateCustomerRequestListener(SyncedTaskListener<AuthenticateCustomerResponse> requestListener, String userEmail, String userPassword) {

            this.requestListener = requestListener;
            this.userEmail = userEmail;
            this.userPassword = userPassword;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // super.onRequestFailure runs first; the caller then gets null, not the exception.
            super.onRequestFailure(spiceException);
            requestListener.onSyncedTaskFailed(null);
        }

        @Override
        public void onRequestSuccess( AuthenticateCustomerResponse authenticateCustomerResponse) {
            if( authenticateCustomerResponse != null ) {

                // A non-null response is not enough: isAuthenticate must be true before anything
                // is saved.
                if (authenticateCustomerResponse.isAuthenticate() ) {
                    PreferenceHelper.setCustomerNumber(authenticateCustomerResponse.getCustomerNumber());
                    PreferenceHelper.setSecurityToken(authenticateCustomerResponse.getSecurityToken());
                    // A null email, as in the device-code login, leaves the stored email in place,
                    // while the password is written whatever its value, so a null clears it.
                    if(userEmail != null)
                    {
                        PreferenceHelper.setUserEmail(userEmail);
                    }
                    PreferenceHelper.setUserPassword(userPassword);
                    PreferenceHelper.setIsCtabAuthenticated(false);
                    Log.d(TAG, "Success : AUTH OK");
                    requestListener.onSyncedTaskSuccess(authenticateCustomerResponse);
                } else {
                    Log.d(TAG, "Success : AUTH NOK");
                    requestListener.onSyncedTaskFailed(null);
                }
            }
            else {
                Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                requestListener.onSyncedTaskFailed(null);
            }
        }
    }
}
