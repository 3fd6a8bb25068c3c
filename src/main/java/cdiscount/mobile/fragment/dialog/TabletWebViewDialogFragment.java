/*
 * Shows a web page inside a tablet dialog that takes 80% of the window in each direction.
 * newInstance stores the URL in the arguments, and onActivityCreated reads it back and passes it
 * to a WebViewFragment through the base class setFragment. onResume resizes the dialog window each
 * time the fragment resumes.
 */
package cdiscount.mobile.fragment.dialog;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cdiscount.mobile.fragment.base.CDiscountBaseTabletDialogFragment;
import cdiscount.mobile.fragment.myspace.WebViewFragment;
import cdiscount.mobile.utils.CDiscountUtils;

public class TabletWebViewDialogFragment
        extends CDiscountBaseTabletDialogFragment {

    private static final String EXTRA_URL = "EXTRA_URL";
    public static final String TAG = TabletWebViewDialogFragment.class.getSimpleName();
    public static TabletWebViewDialogFragment newInstance(final String url) {
        TabletWebViewDialogFragment frag = new TabletWebViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        frag.setArguments(bundle);
        return frag;
    }
@NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before delegating, so the flag is already true when the base class builds the
        // dialog.
        isDialogCancelable = true;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragment(WebViewFragment.newInstance("", getArguments() != null ? getArguments().getString(EXTRA_URL) : "", true));
    }

    @Override
    public void onResume() {
        super.onResume();
        final Point size = CDiscountUtils.getWindowSize(getActivity());
        // Example: a 1280 by 800 window gives a 1024 by 640 dialog; the int casts below drop any
        // fraction.
        float width = size.x * 0.8f;
        float height = size.y * 0.8f;
        getDialog().getWindow().setLayout((int) width, (int) height);
    }


}
