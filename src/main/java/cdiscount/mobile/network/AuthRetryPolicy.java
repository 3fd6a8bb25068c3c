package cdiscount.mobile.network;

import cdiscount.mobile.network.exceptions.ServerException;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.constants.ServerErrorConstants;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

/**
 * Retry policy of the requests that need a logged-in customer. An AuthorizationFailureException
 * fault is not retried as is: the request fails at once, so its CustomerRequestListener logs in
 * again with the stored credentials and replays it. Other failures are retried like the default.
 */
public class AuthRetryPolicy implements RetryPolicy {
    private static final String TAG = AuthRetryPolicy.class.getSimpleName();

    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final long DEFAULT_DELAY_BEFORE_RETRY = 2000L;

    private int retryCount = DEFAULT_RETRY_COUNT;

    /**
     * @return the retries left
     */
    @Override
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Called by RoboSpice after each failure, before it checks getRetryCount().
     */
    @Override
    public void retry(SpiceException e) {
        if (isAuthorizationFailure(e)) {
            Log.d(TAG, "Authorization failure : no retry, the customer logs in again");
            retryCount = 0;
        } else {
            retryCount--;
        }
    }

    /**
     * @return the delay before the next retry, in milliseconds
     */
    @Override
    public long getDelayBeforeRetry() {
        return DEFAULT_DELAY_BEFORE_RETRY;
    }

    private static boolean isAuthorizationFailure(SpiceException e) {
        if (e != null && e.getCause() != null && e.getCause().getCause() instanceof ServerException) {
            ServerException serverException = (ServerException) e.getCause().getCause();
            return serverException.getServiceError() != null
                    && ServerErrorConstants.EXCEPTION_AUTHORIZATION_FAILURE.equals(serverException.getServiceError().getFaultCode());
        }
        return false;
    }
}
