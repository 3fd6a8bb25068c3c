package cdiscount.mobile.fragment.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.busevents.EventAccount;
import cdiscount.mobile.busevents.EventError;
import cdiscount.mobile.fragment.dialog.CDiscountDialogFragment;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;

/**
 * Classe de base pour les DialogFragment dans le projet tablette
 */
public class CDiscountBaseTabletDialogFragment extends CDiscountDialogFragment {

    private static final String TAG = CDiscountBaseTabletDialogFragment.class.getSimpleName();

    /**
     * Bouton pour fermer le Screen
     */
    @InjectView(R.id.ivClose)
    ImageView ivClose;

    /**
     * fragment affiché dans la dialogFragment.
     */
    private Fragment mInnerFragment;
    /**
     * flag to know if the dialog is forcing its closing (without notifying any user (no double confirmation))
     */
    protected boolean isForcingClosing = false;

    /**
     * flag to know if we need to confirm the closing or not.
     */
    protected boolean isCloseConfirmationNeeded = false;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A custom Dialog routes back presses and outside touches, which call cancel(), through
        // the same confirmation as dismiss().
        Dialog dialog = new ConfirmBeforeCancelDialog(getActivity(), getTheme());

        // Disable Title display
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Enable transparent view
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Allow cancel dialog?
        dialog.setCancelable(isDialogCancelable);
        dialog.setCanceledOnTouchOutside(isDialogCancelable);

        return dialog;
    }

    /**
     * A base method to share the same View between all Dialog fragments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_tablet_base, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after the view exists. It binds ivClose and its click handler.
        ButterKnife.inject(this, getView());
    }

    @Override
    public void onResume() {
        // Enregistre l'instance de cette classe.
        CDiscountApplication.getEventBus().register(this);

        // Registration pairs with unregister in onPause, so events are handled only while resumed.
        super.onResume();
    }

    /**
     * Called when the Fragment is no longer resumed.
     */
    @Override
    public void onPause() {
        // Désenregistre l'instance de cette classe.
        CDiscountApplication.getEventBus().unregister(this);

        super.onPause();
    }

    @Override
    public void dismiss() {
        // Confirmation is asked only when it is needed and no forced close is under way.
        // isForcingClosing is never reset, so once it is set, later dismiss calls close directly.
        if (isCloseConfirmationNeeded && !isForcingClosing) {
            showCloseConfirmationDialog();
        } else {
            super.dismiss();
        }
    }

    @OnClick(R.id.ivClose)
    protected void onClickClose() {
        dismiss();
    }

    private void showCloseConfirmationDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(R.string.tablet_base_dialog_confirm_close_title)
                .setMessage(R.string.tablet_base_dialog_confirm_close_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before dismiss() re-enters, so the second call closes
                        // instead of asking again.
                        isForcingClosing = true;
                        dismiss();
                    }
                });

        // The user must pick a button; back does not close the confirmation.
        alertBuilder.setCancelable(false);

        alertBuilder.show();
    }

    /**
     * Permet d'afficher un fragment dans le frame de la DialogFragment
     * 
     * @param frag
     */
    public void setFragment(Fragment frag) {
        setFragment(frag, false, null);
    }

    /**
     * Permet d'afficher un fragment dans le frame de la DialogFragment
     * 
     * @param frag
     */
    public void setFragment(Fragment frag, String tag) {
        setFragment(frag, false, tag);
    }

    /**
     * Permet d'afficher un fragment dans le frame de la DialogFragment
     * 
     * @param frag
     * @param addToBackStack
     */
    private void setFragment(Fragment frag, boolean addToBackStack, String tag) {
        setFragment(frag, addToBackStack, false, tag);
    }

    /**
     * Permet d'afficher un fragment dans le frame de la DialogFragment
     * 
     * @param frag
     * @param addToBackStack
     * @param allowStateLoss
     */
    public void setFragment(Fragment frag, boolean addToBackStack, boolean allowStateLoss, String tag) {
        // Stored at once, so getmInnerFragment returns the new fragment before the posted
        // transaction has attached it.
        mInnerFragment = frag;
        Handler handler = new Handler();
        // Deferred to a later message on the calling thread's looper rather than run inside this
        // call.
        handler.post(new Runnable() {

            @Override
            public void run() {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right);


                // A null or empty tag replaces the fragment without a tag.
                if (!StringUtils.isNullOrEmpty(tag)) {
                    ft.replace(R.id.tablet_base_dialog_inner_fragment_container, frag, tag);
                } else {
                    ft.replace(R.id.tablet_base_dialog_inner_fragment_container, frag);
                }

                if (addToBackStack) {
                    // Only back-stacked replacements get the fade transition.
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ft.addToBackStack(null);
                }


                if (allowStateLoss) {
                    ft.commitAllowingStateLoss();
                } else {
                    try {
                        // An IllegalStateException from a commit after the state was saved is
                        // logged, and the replacement is dropped.
                        ft.commit();
                    } catch (IllegalStateException e) {
                        // Can happen if the commit is done after onSaveInstanceState.
                        // Nothing to do here if we cannot commit (simply log it).
                        if (getActivity() != null) {
                            Log.w(getActivity().getLocalClassName(), "Error while trying to commit the fragment after onSaveInstanceState");
                        }
                    }
                }
                // Runs the transaction immediately, so the inner fragment is attached when this
                // runnable returns.
                fragmentManager.executePendingTransactions();
            }
        });
    }


    public Fragment getmInnerFragment() {
        return mInnerFragment;
    }

    /**
     * Handles the EventAccount and EventError objects posted on the event bus.
     * 
     * @param eventObject : Object
     */
    public void onEvent(Object eventObject) {
        // Events of any other type are ignored.
        if (eventObject instanceof EventAccount) {
            handleEventAccount((EventAccount) eventObject);
        } else if (eventObject instanceof EventError) {
            handleEventError((EventError) eventObject);
        }
    }

    void handleEventError(EventError eventObject) {
        switch (eventObject.getEventType()) {
            // AbortScreenLoading forces the dialog closed without confirmation.
            case AbortScreenLoading:
                isForcingClosing = true;
                onClickClose();
            default:
                break;
        }
    }

    private void handleEventAccount(EventAccount event) {
        switch (event.getEventType()) {
            // ForceCloseDialogFragment closes the dialog and skips the confirmation.
            case ForceCloseDialogFragment:
                isForcingClosing = true;
                onClickClose();
                break;
            default:
                break;
        }
    }

    /**
     * This is a custom Dialog which overrides Dialog.cancel() in order to trigger a confirmation event before validating it.
     *
     */
    public class ConfirmBeforeCancelDialog extends Dialog {
        public ConfirmBeforeCancelDialog(Context context, int defStyleRes) {
            super(context, defStyleRes);
        }

        @Override
        public void cancel() {
            // Cancel follows the same rule as dismiss() in the enclosing fragment.
            if (isCloseConfirmationNeeded && !isForcingClosing) {
                showCloseConfirmationDialog();
            } else {
                super.cancel();
            }
        }
    }
}
