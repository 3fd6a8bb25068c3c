/*
 * Shows ProductNotFoundFragment with the tablet layout inside a cancelable dialog and closes when
 * that child posts its Search or BombSearchNoFound action. The term comes from the arguments,
 * defaults to empty, and the child is always built as a keyword search, never a visual one. For
 * BombSearchNoFound the dialog also posts a Bomb action after closing.
 */
package cdiscount.mobile.fragment.search;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.busevents.EventActionBarAction;
import cdiscount.mobile.fragment.base.CDiscountBaseTabletDialogFragment;

/**
 * TabletProductNotFoundDialogFragment - Build the dialog fragment
 */
public class TabletProductNotFoundDialogFragment extends CDiscountBaseTabletDialogFragment {

    public static final String TAG = TabletProductNotFoundDialogFragment.class.getSimpleName();
    /**
     * Prefixed with the class name, so the key differs from keys built by other classes.
     */
    private static final String ARGS_KEY_SEARCH_TERM = TAG + ".ARGS_KEY_SEARCH_TERM";

    private String mSearchTerm;

    /**
     * Display products not found fragment
     */
    public static TabletProductNotFoundDialogFragment newInstance(String keyword) {
        TabletProductNotFoundDialogFragment dialogFragment = new TabletProductNotFoundDialogFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read with getString; a String value satisfies both, so
        // the read returns it.
        args.putSerializable(ARGS_KEY_SEARCH_TERM, keyword);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * On create Dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // set custom params
        isCloseConfirmationNeeded = false;
        // The dialog needs no close confirmation and can be cancelled; both fields are assigned
        // before the super call.
        isDialogCancelable = true;

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * On activity created
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            mSearchTerm = getArguments().getString(ARGS_KEY_SEARCH_TERM);
        }
        // A missing term becomes empty, so the child shows no term and its getData falls into the
        // not-found branch.
        if (mSearchTerm == null) {
            mSearchTerm = "";
        }

        // A new child is created each time this method runs, for example after the activity is
        // recreated.
        ProductNotFoundFragment childFragment = ProductNotFoundFragment.newInstance(R.layout.fragment_tablet_search_no_found, mSearchTerm, false);
        setFragment(childFragment);
    }

    /**
     * On event
     */
    @Override
    public void onEvent(Object pObjectEvent) {
        if (pObjectEvent instanceof EventActionBarAction) {
            EventActionBarAction event = (EventActionBarAction) pObjectEvent;
            // Search or bombs action: close the dialog
            if (event.getActionBarAction() == EventActionBarAction.ActionBarAction.Search || event.getActionBarAction() == EventActionBarAction.ActionBarAction.BombSearchNoFound) {
                // Both actions close the dialog, and BombSearchNoFound then posts a Bomb action so
                // another listener can open that section.
                onClickClose();

                if (event.getActionBarAction() == EventActionBarAction.ActionBarAction.BombSearchNoFound) {
                    CDiscountApplication.getEventBus().post(new EventActionBarAction(EventActionBarAction.ActionBarAction.Bomb));
                }
            }
        }
        // super.onEvent runs for every event, including the ones handled above.
        super.onEvent(pObjectEvent);
    }

}
