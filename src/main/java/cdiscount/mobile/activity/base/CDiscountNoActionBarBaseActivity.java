/*
 * Base activity for screens without a title bar. It owns a spice manager, an activity context
 * object, a cancellable request list, a lazily built progress dialog and the A4S handle, and ties
 * each of them to the lifecycle. onCreate unlocks push and in-app messages on every screen except
 * the splash, removes the title and locks the orientation. onStart starts the spice manager,
 * records this activity as the current one and reports the app as foreground, and onStop reverses
 * those steps. The setFragment overloads replace the contents of subactivity_container.
 */
package cdiscount.mobile.activity.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.startup.SplashScreenActivity;
import cdiscount.mobile.context.CDiscountActivityContext;
import cdiscount.mobile.fragment.dialog.ProgressDialogFragment;
import cdiscount.mobile.network.CDiscountRetrofitSpiceService;
import cdiscount.mobile.network.CDiscountSpiceManager;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.foreground.Foreground;

import com.ad4screen.sdk.A4S;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class CDiscountNoActionBarBaseActivity extends FragmentActivity implements ICDiscountBaseActivity {
    private static final String TAG = CDiscountNoActionBarBaseActivity.class.getSimpleName();

    /**
     * Prevents a second show while a dialog is up. It is cleared by hideProgressDialog, which
     * onPause calls.
     */
    private boolean isShowingProgressDialog;

    /**
     * Started in onStart and told to stop in onStop, so requests run through it between those two
     * calls.
     */
    private CDiscountSpiceManager spiceManager = new CDiscountSpiceManager(CDiscountRetrofitSpiceService.class);
    private ProgressDialogFragment progressDialogFragment;

    private CDiscountActivityContext mCDiscountActivityContext = new CDiscountActivityContext(this);

    private List<SpiceRequest> mCancellableSpiceRequestList = new ArrayList<>();
    private A4S mA4S;

    /**
     * Built on first use and then reused, so show and hide always act on the same dialog instance.
     */
    private ProgressDialogFragment getProgressDialogFragment() {
        if (progressDialogFragment == null) {
            progressDialogFragment = new ProgressDialogFragment();
        }
        return progressDialogFragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!(this instanceof SplashScreenActivity)) {
            getA4S().setPushNotificationLocked(false);
            getA4S().setInAppDisplayLocked(false);
        }

        // Android requires requestWindowFeature before any content view is set. Subclasses such as
        // UserAuthenticationActivity call setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getCDiscountActivityContext().onCreate();

        //locks the screen orientation
        if (UIUtils.isTablet(this)) {
            // Tablets are locked to landscape and phones to portrait, with the sensor choosing
            // which way up.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        mA4S = getA4S();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls see the newest extras rather
        // than those the activity was created with.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        spiceManager.start(this);
        CDiscountActivityContext.setCurrentActivity(this);

        Foreground.getInstance().applicationWillEnterForeground(this.getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        getA4S().startActivity(this);
    }

    @Override
    protected void onStop() {
        // These steps run before super.onStop, mirroring onStart, where they run after
        // super.onStart.
        spiceManager.shouldStop();
        getCDiscountActivityContext().onStop();

        Foreground.getInstance().applicationDidEnterBackground(this.getApplicationContext());
        super.onStop();
    }

    @Override
    protected void onPause() {
        // A progress dialog never survives a pause. A caller that resumes must show it again.
        if (isShowingProgressDialog) {
            hideProgressDialog();
        }
        super.onPause();
        getA4S().stopActivity(this);
    }

    @Override
    public void onBackPressed() {
        Foreground.getInstance().isBackPressed = true;
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        Foreground.getInstance().isWindowFocused = hasFocus;

        // When Back was pressed and focus is then lost, the back flag is consumed and the window
        // is still recorded as focused. Any other focus loss is recorded as unfocused.
        if (Foreground.getInstance().isBackPressed && !hasFocus) {
            Foreground.getInstance().isBackPressed = false;
            Foreground.getInstance().isWindowFocused = true;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public SpiceManager getSpiceManager() {
        return spiceManager;
    }


    @Override
    public CDiscountActivityContext getCDiscountActivityContext() {
        return mCDiscountActivityContext;
    }

    @Override
    public List<SpiceRequest> getmCancellableSpiceRequestList() {
        return mCancellableSpiceRequestList;
    }

    @Override
    public void setmCancellableSpiceRequestList(List<SpiceRequest> mCancellableSpiceRequestList) {
        this.mCancellableSpiceRequestList = mCancellableSpiceRequestList;
    }

    @Override
    public void showProgressDialog() {
        if (!isShowingProgressDialog) {
            // The flag is set just before show(), so repeated calls while the dialog is up create
            // no second transaction. The transaction is also put on the back stack.
            Fragment prev = getSupportFragmentManager().findFragmentByTag(getProgressDialogFragment().getTag());
            if (prev == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                isShowingProgressDialog = true;
                getProgressDialogFragment().show(ft, ProgressDialogFragment.TAG);
            }
        }
    }

    @Override
    public void hideProgressDialog() {
        isShowingProgressDialog = false;
        // getProgressDialogFragment never returns null. The isAdded check skips dismiss when the
        // dialog was never shown, and the flag is reset in either case.
        if (getProgressDialogFragment() != null && getProgressDialogFragment().isAdded()) {
            getProgressDialogFragment().dismiss();
        }
    }

    protected void setFragment(Fragment frag) {
        setFragment(frag, false, null);
    }

    public void setFragment(Fragment frag, String tag) {
        setFragment(frag, false, tag);
    }

    /**
     * A null or empty tag replaces the content without a tag. Only back-stacked replacements fade
     * in; the others swap in place, so Back leaves the activity instead of returning to the
     * previous fragment.
     */
    protected void setFragment(Fragment frag, boolean addToBackStack, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!StringUtils.isNullOrEmpty(tag)) {
            ft.replace(R.id.subactivity_container, frag, tag);
        } else {
            ft.replace(R.id.subactivity_container, frag);
        }
        if (addToBackStack) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    @Override
    public A4S getA4S() {
        // A4S.get is called on every access, and its result is cached in mA4S.
        mA4S = A4S.get(this);
        return mA4S;
    }
}
