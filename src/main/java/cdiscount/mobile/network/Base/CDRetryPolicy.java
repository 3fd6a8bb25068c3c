/*
 * A RoboSpice retry policy that counts retries down and sets the wait before each one, and on the
 * last retry may open an error dialog that lets the user retry or give up. RoboSpice calls retry
 * after each failure, then reads getRetryCount and getDelayBeforeRetry. The dialog builder is
 * bound in the constructor to the activity current at that moment. The static isAlertShown flag is
 * shared with CDiscountRequestListener, so only one of these error alerts is open at a time across
 * all requests.
 */
package cdiscount.mobile.network.Base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cdiscount.mobile.R;
import cdiscount.mobile.context.CDiscountActivityContext;
import cdiscount.mobile.network.exceptions.ServerException;
import cdiscount.mobile.network.exceptions.ServiceException;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

import java.net.SocketException;
import java.net.SocketTimeoutException;

public class CDRetryPolicy implements RetryPolicy {
    private static final String TAG = CDRetryPolicy.class.getSimpleName();

    /**
     * Delays are in milliseconds: 2000 normally, 10000 after a socket timeout. With a multiplier
     * of 1 the backoff step leaves the delay unchanged, e.g. 2000 * 1 = 2000.
     */
    private static final long DEFAULT_DELAY_BEFORE_RETRY = 2000L;
    private static final long TIMEOUT_DELAY_BEFORE_RETRY = 10000L;
    private static final float DEFAULT_BACKOFF_MULT = 1f;
    private static final int DEFAULT_RETRY_COUNT = 3;


    /**
     * Mutable count: retry and the Close button lower it, and the Retry button raises it again.
     */
    private int retryCount = DEFAULT_RETRY_COUNT;
    /**
     * Static and public, so every instance and CDiscountRequestListener read and write the same
     * flag; only the dialog buttons clear it.
     */
    public static boolean isAlertShown = false;

    private long delayBeforeRetry = DEFAULT_DELAY_BEFORE_RETRY;
    private float backOffMultiplier = DEFAULT_BACKOFF_MULT;
    /**
     * Stays null when no live activity existed at construction or building the dialog threw; retry
     * then raises no alert.
     */
    private AlertDialog.Builder alertBuilder;

    private CDRetryPolicy(int retryCount, long delayBeforeRetry, float backOffMultiplier) {
        this.retryCount = retryCount;
        this.delayBeforeRetry = delayBeforeRetry;
        this.backOffMultiplier = backOffMultiplier;

        // The dialog is tied to this activity, not to whichever activity is current when the alert
        // is later shown.
        Activity currentActivity = CDiscountActivityContext.getCurrentActivity();

        if (currentActivity != null && !currentActivity.isFinishing()) {
            try {
                alertBuilder = new AlertDialog.Builder(currentActivity)
                        .setTitle(R.string.alert_error_title)
                        .setNegativeButton(R.string.Close, closeOnCLickListerner)
                        .setPositiveButton(R.string.Retry, retryOnCLickListerner);
            } catch (Exception e) {
            }
        }
    }

    public CDRetryPolicy() {
        this(DEFAULT_RETRY_COUNT, DEFAULT_DELAY_BEFORE_RETRY, DEFAULT_BACKOFF_MULT);
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void retry(SpiceException e) {
        boolean isNotExceptionServer = false;

        // Last remaining retry: here the exception type decides whether the retry is used up or
        // held pending the user's choice.
        if (retryCount == 1) {
            // Resets the delay so a 10000 timeout delay set by an earlier call does not carry over
            // into this wait.
            delayBeforeRetry = DEFAULT_DELAY_BEFORE_RETRY;
            // A ServerException as the cause or the cause's cause uses up the final retry quietly:
            // count 1 becomes 0 and no alert is shown.
            if ((e.getCause() instanceof ServerException) || ((e.getCause() != null && e.getCause().getCause() instanceof ServerException))) {
                retryCount--;
                delayBeforeRetry = (long) (delayBeforeRetry * backOffMultiplier);
            } else {
                // Network failures with a nested service or socket error raise the alert only if
                // none is open and the activity is alive. Only in that case is the count kept at
                // 1, leaving the dialog to decide.
                if (e instanceof NetworkException && e.getCause() != null && (e.getCause().getCause() instanceof ServiceException || e.getCause()
                        .getCause() instanceof SocketTimeoutException || e.getCause().getCause() instanceof SocketException)) {
                    if (!isAlertShown && CDiscountActivityContext.getCurrentActivity() != null && !CDiscountActivityContext
                            .getCurrentActivity().isFinishing()) {
                        isNotExceptionServer = true;
                        isAlertShown = true;
                        if (CDiscountActivityContext.getCurrentActivity() != null && alertBuilder != null) {
                            // Dialogs must be shown on the UI thread; the activity is checked
                            // again because it may finish before the runnable runs.
                            CDiscountActivityContext.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CDiscountActivityContext.getCurrentActivity() != null &&
                                            !CDiscountActivityContext.getCurrentActivity().isFinishing()) {
                                        alertBuilder.setMessage(R.string.alert_error_general).show();
                                    }
                                }
                            });
                        }
                    }
                }
                // A lost connection always keeps the count at 1, even when an alert is already
                // open and no new one is shown.
                if (e instanceof NoNetworkException) {
                    isNotExceptionServer = true;
                    if (!isAlertShown && CDiscountActivityContext.getCurrentActivity() != null && !CDiscountActivityContext
                            .getCurrentActivity().isFinishing()) {
                        isAlertShown = true;
                        if (CDiscountActivityContext.getCurrentActivity() != null && alertBuilder != null) {
                            CDiscountActivityContext.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CDiscountActivityContext.getCurrentActivity() != null && !CDiscountActivityContext
                                            .getCurrentActivity().isFinishing()) {
                                        alertBuilder.setMessage(R.string.alert_error_no_network).show();
                                    }
                                }
                            });
                        }
                    }
                }
                // Any other exception, and any network failure that raised no alert, uses up the
                // final retry.
                if (!isNotExceptionServer) {
                    retryCount--;
                    delayBeforeRetry = (long) (delayBeforeRetry * backOffMultiplier);
                }
            }
        } else if (retryCount > 1) {
            // Example: count 3 and a socket timeout give delay 10000 * 1 = 10000 and count 2.
            // Later calls keep that delay until the count reaches 1.
            if (e instanceof NetworkException) {
                if (e.getCause().getCause() instanceof SocketTimeoutException) {
                    delayBeforeRetry = TIMEOUT_DELAY_BEFORE_RETRY;
                }
            }
            retryCount--;
            delayBeforeRetry = (long) (delayBeforeRetry * backOffMultiplier);
        }
    }

    @Override
    public long getDelayBeforeRetry() {
        return delayBeforeRetry;
    }

    /**
     * Close drops the count, from 1 to 0 while an alert is pending, which ends the retries, and
     * frees the alert flag.
     */
    private DialogInterface.OnClickListener closeOnCLickListerner = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            retryCount--;
            isAlertShown = false;
            dialog.dismiss();
        }
    };

    /**
     * Retry sets the count to 4, one above the default, and the delay back to 2000, so retries
     * start again.
     */
    private DialogInterface.OnClickListener retryOnCLickListerner = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            retryCount = DEFAULT_RETRY_COUNT + 1;
            delayBeforeRetry = DEFAULT_DELAY_BEFORE_RETRY;
            isAlertShown = false;
            dialog.dismiss();
        }
    };

}
