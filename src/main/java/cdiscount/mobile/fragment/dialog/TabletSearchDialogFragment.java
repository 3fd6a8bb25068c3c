/*
 * Tablet dialog that cannot be cancelled and hosts a WebViewFragment for the URL passed to
 * newInstance. The child fragment is set and the window is placed near the top left once the
 * activity exists. Each onResume resizes the window to a fixed 500 by 200 pixels.
 */
package cdiscount.mobile.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import cdiscount.mobile.fragment.base.CDiscountBaseTabletDialogFragment;
import cdiscount.mobile.fragment.myspace.WebViewFragment;

public class TabletSearchDialogFragment extends CDiscountBaseTabletDialogFragment {

    private static final String EXTRA_URL = "EXTRA_URL";

    public final static String TAG = TabletSearchDialogFragment.class.getSimpleName();

    public static TabletSearchDialogFragment newInstance(String url) {
        TabletSearchDialogFragment fragment = new TabletSearchDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        fragment.setArguments(bundle);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before super.onCreateDialog runs, so any use of the flag there sees false.
        isDialogCancelable = false;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no arguments the web view gets an empty URL.
        setFragment(WebViewFragment.newInstance("", getArguments() != null ? getArguments().getString(EXTRA_URL) : "", true));

        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();

        // With top and left gravity, x and y are pixel offsets from the top-left corner: 30 across
        // and 20 down.
        wlp.gravity = Gravity.TOP | Gravity.LEFT;
        wlp.x = 30;
        wlp.y = 20;

    }

    @Override
    public void onResume() {
        super.onResume();

        float width = 500;
        float height = 200;
        // Applied on every resume, so the size is set again whenever the dialog comes back.
        getDialog().getWindow().setLayout((int) width, (int) height);
    }
}
