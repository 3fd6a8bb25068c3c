package cdiscount.mobile.fragment.account;

import android.graphics.Point;
import android.os.Bundle;

import cdiscount.mobile.R;
import cdiscount.mobile.busevents.EventAccount;
import cdiscount.mobile.busevents.EventNavigation;
import cdiscount.mobile.busevents.request.EventRequestAction;
import cdiscount.mobile.fragment.base.CDiscountBaseTabletDialogFragment;
import cdiscount.mobile.fragment.myspace.CreateAddressWebViewFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.utils.CDiscountUtils;

/**
 * Tablet account dialog: the login first, then, as the EventAccount bus events ask, the account
 * creation and the address step. A login closes it; LoginFragment then posts the answer to the
 * pending request action.
 */
public class TabletAccountDialogFragment extends CDiscountBaseTabletDialogFragment {

    public static final String TAG = TabletAccountDialogFragment.class.getSimpleName();

    private EventRequestAction.RequestAction mRequestAction;

    /**
     * @param eventRequestAction the action to go on with once the user is logged in
     */
    public static TabletAccountDialogFragment newInstance(EventRequestAction eventRequestAction) {
        TabletAccountDialogFragment frag = new TabletAccountDialogFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable(EventRequestAction.EXTRA_REQUEST_ACTION, eventRequestAction.getRequestAction());
        frag.setArguments(bundle);
        return frag;
    }

    // region Life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRequestAction = (EventRequestAction.RequestAction) getArguments().getSerializable(EventRequestAction.EXTRA_REQUEST_ACTION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a recreation the inner fragment comes back by itself.
        if (savedInstanceState == null) {
            setFragment(LoginFragment.newInstance(mRequestAction), LoginFragment.TAG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final Point size = CDiscountUtils.getWindowSize(getActivity());
        getDialog().getWindow().setLayout((int) (size.x * 0.6f), (int) (size.y * 0.9f));
    }

    // endregion

    // region Bus events

    @Override
    public void onEvent(Object eventObject) {
        super.onEvent(eventObject);
        if (eventObject instanceof EventAccount) {
            handleEventAccount((EventAccount) eventObject);
        } else if (eventObject instanceof EventNavigation) {
            handleEventNavigation((EventNavigation) eventObject);
        }
    }

    private void handleEventAccount(EventAccount event) {
        switch (event.getEventType()) {
            case LoginSuccess:
                isForcingClosing = true;
                dismiss();
                break;
            case GoToCreateAccount:
                // Leaving the form half filled asks for a confirmation.
                isCloseConfirmationNeeded = true;
                setFragment(new CreateAccountFragment(), true, false, CreateAccountFragment.TAG);
                break;
            case GoToCreateAddress:
                // The account exists and the user is logged in: the address form of the web site
                // is posted for this customer.
                isCloseConfirmationNeeded = false;
                setFragment(CreateAddressWebViewFragment.newInstance(getString(R.string.user_account_sub_menu_my_addresses),
                        ConfigHelper.getServerRegistrationFormUrl(), true, event.getCustomerGuid()), CreateAddressWebViewFragment.TAG);
                break;
            default:
                break;
        }
    }

    private void handleEventNavigation(EventNavigation event) {
        if (event.getNavigationType() == EventNavigation.NavigationType.Back) {
            // Back from the account creation shows the login again.
            isCloseConfirmationNeeded = false;
            getChildFragmentManager().popBackStack();
        }
    }

    // endregion
}
