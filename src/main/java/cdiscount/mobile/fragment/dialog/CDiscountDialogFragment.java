package cdiscount.mobile.fragment.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the project's dialog fragments.
 */
public class CDiscountDialogFragment extends DialogFragment {

    /**
     * Whether back and a touch outside close the dialog. Subclasses set it before their dialog is
     * built, since the dialog reads it when it is created.
     */
    protected boolean isDialogCancelable = true;
}
