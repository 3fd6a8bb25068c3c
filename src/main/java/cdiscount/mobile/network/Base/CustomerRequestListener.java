/*
 * A request listener that recovers from an authorization-failure fault by logging in again and
 * then re-issuing the customer request. It uses stored email and password, or a stored device code
 * when either of those is missing. The saved manager, request, cache key and expiry are passed to
 * CustomerHelper.getCustomerExtra after the new login. Any other failure shows a server or general
 * error dialog. Every outcome reaches the wrapped SyncedTaskListener as either success or failure.
 */
package cdiscount.mobile.network.Base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cdiscount.mobile.R;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.constants.ServerErrorConstants;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;

public class CustomerRequestListener<RESULT> extends CDiscountRequestListener<RESULT> {
    private final String TAG = this.getClass().getName();
    private SpiceManager spiceManager;
    private SpiceRequest request;
    private Object cacheKey;
    private long cacheExpiryDuration;
    private SyncedTaskListener<RESULT> requestListener;
    private Context context;

    /**
     * Keeps the request and its cache settings so the same call can be repeated after the customer
     * logs in again.
     */
    public CustomerRequestListener(SpiceManager spiceManager, SpiceRequest request, Object cacheKey, long cacheExpiryDuration,
                                   SyncedTaskListener<RESULT> requestListener, Context ctx) {
        this.requestListener = requestListener;
        this.spiceManager = spiceManager;
        this.cacheKey = cacheKey;
        this.cacheExpiryDuration = cacheExpiryDuration;
        this.request = request;
        this.context = ctx;
    }

    @Override
    public void onRequestFailure(SpiceException exception) {
        // Must run first: the parent stores the nested ServerException that the check below reads.
        super.onRequestFailure(exception);
        // Re-login is tried only when the fault code equals the authorization-failure constant;
        // every other failure goes to the dialog branch.
        if (getServerException() != null && getServerException().getServiceError() != null && getServerException().getServiceError()
                .getFaultCode() != null && getServerException().getServiceError().getFaultCode().equals(ServerErrorConstants
                .EXCEPTION_AUTHORIZATION_FAILURE)) {

            // After the new login succeeds, the returned customer number is saved before the
            // original request is issued again through CustomerHelper.
            SyncedTaskListener<AuthenticateCustomerResponse> syncedTaskListener = new SyncedTaskListener<AuthenticateCustomerResponse>() {
                @Override
                public void onSyncedTaskSuccess(AuthenticateCustomerResponse response) {
                    PreferenceHelper.setCustomerNumber(response.getCustomerNumber());
                    CustomerHelper.getCustomerExtra(context, spiceManager, request, cacheKey, cacheExpiryDuration, requestListener);
                }

                @Override
                public void onSyncedTaskFailed(Object exception) {
                    // The login failure itself is not passed on; the caller receives null.
                    requestListener.onSyncedTaskFailed(null);
                }
            };

            String deviceCode = PreferenceHelper.getDeviceCode();

            String usermail = PreferenceHelper.getUserEmail();
            String userpassword = PreferenceHelper.getUserPassword();
            // Password login needs both email and password; if either is missing the device code
            // is tried instead.
            if (usermail == null || userpassword == null) {
                if (deviceCode != null) {
                    //resend request
                    CustomerHelper.logInWithDeviceCode(deviceCode, spiceManager, syncedTaskListener);
                } else {
                    // With no credentials and no device code there is no way to log in again, so
                    // the request fails at once.
                    requestListener.onSyncedTaskFailed(null);
                }
            } else {
                //resend request
                CustomerHelper.logIn(usermail, userpassword, spiceManager, syncedTaskListener);
            }
        } else {
            //alert message
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // The context comes from the constructor, so the dialog belongs to that screen, not to
            // the current activity.
            alertDialogBuilder.setTitle(R.string.alert_error_title);

            // A stored service error selects the server message; otherwise, such as with no nested
            // ServerException, the general message is used.
            if (getServerException() != null && getServerException().getServiceError() != null) {
                alertDialogBuilder.setMessage(R.string.alert_error_server);
            } else {
                alertDialogBuilder.setMessage(R.string.alert_error_general);
            }

            alertDialogBuilder.setPositiveButton(R.string.Close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            // Any exception from creating or showing the dialog is swallowed, so the failure below
            // is still reported.
            try {
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (Exception e) {
            }
            requestListener.onSyncedTaskFailed(null);
        }
    }

    @Override
    public void onRequestSuccess(RESULT response) {
        // A null result counts as failure, so callers only get non-null responses through
        // onSyncedTaskSuccess.
        if (response != null) {
            Log.d(TAG, "Success : Customer get");
            requestListener.onSyncedTaskSuccess(response);
        } else {
            Log.e(TAG, "ERROR : RESPONSE IS NULL!");
            requestListener.onSyncedTaskFailed(null);
        }
    }
}
