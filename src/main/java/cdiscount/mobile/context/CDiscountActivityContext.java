package cdiscount.mobile.context;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Per-activity context driven by the base activities' life cycle. It also keeps, for the request
 * listeners and the retry policy, the activity currently in front (held weakly).
 */
public class CDiscountActivityContext implements ICDiscountContext {

    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    private final Activity mActivity;

    /**
     * Builds the context of an activity.
     * @param activity the activity it belongs to
     */
    public CDiscountActivityContext(Activity activity) {
        mActivity = activity;
    }

    // region Current activity

    /**
     * Returns the activity currently in front.
     * @return the current activity, or null when none is started
     */
    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    /**
     * Records the activity now in front.
     * @param activity the started activity
     */
    public static void setCurrentActivity(Activity activity) {
        sCurrentActivity = new WeakReference<>(activity);
    }

    // endregion

    // region Life cycle

    /**
     * The activity is created: it becomes the current one.
     */
    @Override
    public void onCreate() {
        setCurrentActivity(mActivity);
    }

    /**
     * The activity is stopped: it stops being the current one, unless another already took over.
     */
    @Override
    public void onStop() {
        if (getCurrentActivity() == mActivity) {
            setCurrentActivity(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected() {
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult() {
    }

    // endregion
}
