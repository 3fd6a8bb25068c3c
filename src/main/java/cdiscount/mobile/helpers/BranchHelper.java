/*
 * Starts a Branch session from the splash screen's launch intent and turns its referring
 * parameters into tracking and navigation state kept in PreferenceHelper. Both the session
 * callback and checkReferringParams feed handleReferringParams, which records a campaign id
 * through OmnitureUtils, marks the Branch cid check as done, and stores or immediately follows a
 * deep-link action.
 */
package cdiscount.mobile.helpers;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.activity.startup.SplashScreenActivity;
import cdiscount.mobile.utils.omniture.OmnitureUtils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchHelper {

    private static final String TAG = BranchHelper.class.getSimpleName();

    /**
     * The intent's data URI is passed so the session can see the link that opened the app; its
     * result is handled in onInitFinished.
     */
    public static void initBranch(SplashScreenActivity activity) {
        Branch branch = Branch.getInstance();
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                BranchHelper.handleReferringParams(referringParams, error);
            }
        }, activity.getIntent().getData(), activity);
    }

    /**
     * Re-runs the handler on the latest referring parameters held by the Branch instance, with no
     * error, and returns true only when that run found a campaign id.
     */
    public static boolean checkReferringParams() {
        Branch branch = Branch.getInstance();
        return branch != null
                && branch.getLatestReferringParams() != null
                && handleReferringParams(branch.getLatestReferringParams(), null);
    }

    /**
     * Returns true only when a clicked link carried a non-empty ~campaign. Without one, a null cid
     * is sent instead if PreferenceHelper asks for it. Parameters without +clicked_branch_link
     * change nothing except the null-cid flag below.
     */
    private static boolean handleReferringParams(final JSONObject referringParams, final BranchError error) {
        boolean receivedCid = false;
        if (error == null) {
            try {
                Log.d(TAG, referringParams.toString());
                if (referringParams.has("+clicked_branch_link")) {
                    if (referringParams.has("~campaign") && !TextUtils.isEmpty(referringParams.get("~campaign").toString())) {
                        OmnitureUtils.setOrNotSetCid("BRA", referringParams.get("~campaign").toString());
                        receivedCid = true;
                    } else if (PreferenceHelper.getNullCidToBeSent()) {
                        OmnitureUtils.setOrNotSetCid(null, null);
                    }

                    PreferenceHelper.setBranchCidChecked(true);

                    // param1 is stored only alongside a non-empty action. The branchLink scheme is
                    // stored as the URL to process; while the app is launching it is left stored,
                    // otherwise the current activity is redirected to it at once.
                    if (referringParams.has("action") && !TextUtils.isEmpty(referringParams.get("action").toString())) {
                        PreferenceHelper.setBranchActionToProcess(referringParams.get("action").toString());
                        if (referringParams.has("param1") && !TextUtils.isEmpty(referringParams.get("param1").toString())) {
                            PreferenceHelper.setBranchParam1ToProcess(referringParams.get("param1").toString());
                        }
                        PreferenceHelper.setURLSchemeToProcess("cdiscountPhone://branchLink");
                        if (!PreferenceHelper.getIsLaunching()) {
                            UrlSchemeHelper.redirectFromURLScheme(CDiscountApplication.getAppContext().getCurrentActivity(), "cdiscountPhone://branchLink");
                        }
                    }
                }

            } catch (JSONException ex) {
                Log.e(TAG, ex.getMessage());
            }
        } else {
            // An error also marks the cid check as done, whereas a successful session without a
            // clicked link does not.
            PreferenceHelper.setBranchCidChecked(true);
            Log.e(TAG, error.getMessage());
        }
        // Cleared after both the success and error paths, including after a caught JSONException.
        PreferenceHelper.setNullCidToBeSent(false);
        return receivedCid;
    }

    /**
     * Shows the full referring parameters as a long toast on the current activity's UI thread and
     * only logs failures.
     */
    private static void debugReferringParams(JSONObject referringParams){
        try {
            final String msg = referringParams.toString();
            if (CDiscountApplication.getAppContext().getCurrentActivity() != null) {
                CDiscountApplication.getAppContext().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CDiscountApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

}
