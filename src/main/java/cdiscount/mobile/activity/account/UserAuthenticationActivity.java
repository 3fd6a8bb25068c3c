/*
 * Hosts the login screen without an action bar. It reads an optional intent to start from its
 * extras and hands it to LoginFragment, which is placed in the container on first creation. After
 * a recreation the fragment manager restores that fragment, and only the field is re-pointed to
 * it. Each creation also logs, at debug level, a Base64 SHA digest of each signing certificate of
 * the package "cdiscount.mobile".
 */
package cdiscount.mobile.activity.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;
import cdiscount.mobile.fragment.account.LoginFragment;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserAuthenticationActivity extends CDiscountNoActionBarBaseActivity {

    private final String TAG = UserAuthenticationActivity.class.getSimpleName();
    public static final String EXTRA_INTENT_TO_START = "intentToStart";
    private Intent mIntentToStart;
    private Fragment mFragment;
    private boolean isResumed = false;

    private int intentRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_authentication);

        // This is null when the extra is absent, and it is passed on to the login fragment
        // unchanged.
        mIntentToStart = getIntent().getParcelableExtra(EXTRA_INTENT_TO_START);

        // On a recreation the fragment manager has already restored the login fragment. Replacing
        // it again here would discard the restored instance and its state.
        if (savedInstanceState == null) {
            goToLoginFragment();
        } else {
            mFragment = getSupportFragmentManager().findFragmentById(R.id.userauthentication_fl_container);
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo("cdiscount.mobile", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest is created for each signature, so each logged hash covers exactly
                // one certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            // A missing algorithm or a missing package only prints the stack trace, and creation
            // continues normally.
            e.printStackTrace();
        }
    }

    private void goToLoginFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The new fragment is remembered only when the transaction is committed.
        if (fm != null) {
            CDiscountBaseFragment frag = LoginFragment.newInstance(mIntentToStart);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.userauthentication_fl_container, frag, LoginFragment.TAG);
            fragmentTransaction.commit();
            mFragment = frag;
        }
    }
}
