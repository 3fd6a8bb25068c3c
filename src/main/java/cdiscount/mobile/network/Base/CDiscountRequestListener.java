/*
 * A base request listener that handles failures in two ways. A lost connection opens a single OK
 * dialog, guarded by the isAlertShown flag it shares with CDRetryPolicy. For other failures, a
 * ServerException found two causes deep is stored and its service error logged. Subclasses call
 * the failure handler first and then read getServerException to act on the stored error.
 */
package cdiscount.mobile.network.Base;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cdiscount.mobile.R;
import cdiscount.mobile.context.CDiscountActivityContext;
import cdiscount.mobile.network.exceptions.ServerException;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class CDiscountRequestListener<RESULT> implements RequestListener<RESULT> {
    private final String TAG = this.getClass().getName();
    /**
     * Only assigned, never cleared, so a listener reused across failures keeps the last server
     * exception it saw.
     */
    private ServerException serverException;

    @Override
    public void onRequestFailure(SpiceException exception) {
        if (exception != null) {
            // Skips the dialog when there is no current activity, since the builder needs one as
            // its context.
            if (exception instanceof NoNetworkException) {
                if ((CDiscountActivityContext.getCurrentActivity() != null) && (CDiscountActivityContext.getCurrentActivity()
                        .getApplicationInfo() != null)) {
                    // Checking and setting the shared flag here keeps this dialog from stacking on
                    // an alert already opened by CDRetryPolicy.
                    if (!CDRetryPolicy.isAlertShown) {
                        CDRetryPolicy.isAlertShown = true;
                        new AlertDialog.Builder(CDiscountActivityContext.getCurrentActivity()).setTitle(R.string.alert_error_title)
                                .setMessage(R.string.alert_error_no_network).setNegativeButton(R.string.ok, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CDRetryPolicy.isAlertShown = false;
                                dialog.dismiss();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing with Back must also clear the flag, or no further
                                // network alert could ever be shown.
                                CDRetryPolicy.isAlertShown = false;
                            }
                        }).show();
                    }
                }
            } else {
                // Only a ServerException nested exactly two causes deep is picked up; one found at
                // any other depth is ignored.
                if (exception.getCause() != null) {
                    if (exception.getCause().getCause() != null) {
                        if (exception.getCause().getCause() instanceof ServerException) {
                            serverException = (ServerException) exception.getCause().getCause();
                            if (serverException != null && serverException.getServiceError() != null) {
                                // Logs the fault code, reason and serialized exception with no
                                // separators, so the values run straight on after each label.
                                Log.e(TAG, "FaultCode : " + serverException.getServiceError().getFaultCode() +  "FaultReason : " +
                                        serverException.getServiceError().getFaultReason() + "SerializedException : " + serverException
                                        .getServiceError().getSerializedException());

                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onRequestSuccess(RESULT result) {

    }

    /**
     * Returns null until a failure has carried a nested ServerException.
     */
    public ServerException getServerException() {
        return serverException;
    }

    public void setServerException(ServerException serverException) {
        this.serverException = serverException;
    }
}
