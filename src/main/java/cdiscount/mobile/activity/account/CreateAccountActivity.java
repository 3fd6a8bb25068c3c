package cdiscount.mobile.activity.account;

import android.app.Activity;
import android.os.Bundle;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;
import cdiscount.mobile.fragment.account.CreateAccountFragment;
import cdiscount.mobile.fragment.myspace.CreateAddressWebViewFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Services.Customer.Response.AuthenticateCustomerResponse;

/**
 * Phone account creation, started for result by the login screen: the account form
 * (CreateAccountFragment), then the address form of the web site for the new customer.
 */
public class CreateAccountActivity extends CDiscountNoActionBarBaseActivity {

    private static final String TAG = CreateAccountActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subactivity);

        // On restore the fragment manager brings the current step back by itself.
        if (savedInstanceState == null) {
            setFragment(new CreateAccountFragment(), CreateAccountFragment.TAG);
        }
    }

    /**
     * Goes to the address step once the account is created and the user logged in.
     *
     * @param authenticateCustomerResponse the login of the new customer
     */
    public void goToCreateAddress(AuthenticateCustomerResponse authenticateCustomerResponse) {
        // The user is logged in from now on, so the login screen ends with success however this
        // screen is left.
        setResult(Activity.RESULT_OK);
        setFragment(CreateAddressWebViewFragment.newInstance(getString(R.string.user_account_sub_menu_my_addresses),
                ConfigHelper.getServerRegistrationFormUrl(), false, authenticateCustomerResponse.getCustomerNumber()),
                CreateAddressWebViewFragment.TAG);
    }
}
