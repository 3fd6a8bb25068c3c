package cdiscount.mobile.network.Base;

import cdiscount.mobile.network.Base.InnerModels.SyncedRequestTask;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.ListIterator;

/**
 * If several request synchronization are needed  an instance of this class and set the
 * list of async task to execute along with their listeners
 */
public class CDiscountSyncedRequestManager {
    private SpiceManager spiceManager;
    private ListIterator<SyncedRequestTask> syncedRequestTaskList;
    private SyncedRequestTask currentTask;

    public CDiscountSyncedRequestManager(SpiceManager spiceManager) {
        this.spiceManager = spiceManager;
    }

    public CDiscountSyncedRequestManager(SpiceManager spiceManager, ListIterator<SyncedRequestTask> syncedRequestTaskList) {
        this.spiceManager = spiceManager;
        this.syncedRequestTaskList = syncedRequestTaskList;
    }

    /**
     * Call to execute the first async task of taskList
     *
     * @param firstTaskToExecute,is first async task to execute
     */
    public void executeTask(SyncedRequestTask firstTaskToExecute) {
        setCurrentTask(firstTaskToExecute);
        execute(firstTaskToExecute);
    }

    /**
     * Call to execute the next async task of taskList
     */
    public boolean executeNextTask() {
        return executeNextTask(null);

    }

    /**
     * Call to execute the next async task of taskList
     *
     * @param newSpiceRequest, the new spiceRequest of the next asyncTask
     */
    public boolean executeNextTask(RetrofitSpiceRequest newSpiceRequest) {
        if (syncedRequestTaskList.hasNext()) {
            setCurrentTask(syncedRequestTaskList.next());
            if (newSpiceRequest != null) {
                getCurrentTask().setSpiceRequest(newSpiceRequest);
            }
            execute(getCurrentTask());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs a task's request; a task without a cache duration runs without the cache.
     */
    private void execute(SyncedRequestTask task) {
        if (task.getCacheDuration() == null) {
            spiceManager.execute(task.getSpiceRequest(), task.getRequestListener());
        } else {
            spiceManager.execute(task.getSpiceRequest(), task.getCacheKey(), task.getCacheDuration(), task.getRequestListener());
        }
    }

    public ListIterator<SyncedRequestTask> getSyncedRequestTaskList() {
        return syncedRequestTaskList;
    }

    public void setSyncedRequestTaskList(ListIterator<SyncedRequestTask> syncedRequestTaskList) {
        this.syncedRequestTaskList = syncedRequestTaskList;
    }

    private void setCurrentTask(SyncedRequestTask currentTask) {
        this.currentTask = currentTask;
    }

    public SyncedRequestTask getCurrentTask() {
        return currentTask;
    }

}
