/*
 * Callback for a task's outcome: a typed result on success, an untyped error object on failure.
 */
package cdiscount.mobile.network.Base.InnerModels;

public interface SyncedTaskListener<RESULT> {
    public static final String DO_RETRY = "DoRetry";

    public void onSyncedTaskSuccess(RESULT result);

    public void onSyncedTaskFailed(Object error);
}
