/*
 * Dialog asking the user to confirm an automatically detected shipping country, named in the title
 * and the text. The name comes in through the arguments set by newInstance and is read in
 * onCreate. Cancel deletes the detected country code and confirm saves it. Both buttons then post
 * a CountryCodeUpdated event on the application event bus and close the dialog.
 */
package cdiscount.mobile.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.helpers.ShippingCountryHelper;

/**
 * Fragment that shows a dialog for confirming auto detection of a country's shipping
 */
public class ConfirmShippingCountryDialogFragment extends CDiscountDialogFragment implements View.OnClickListener {

    public final static String TAG = ConfirmShippingCountryDialogFragment.class.getSimpleName();

    private static final String KEY_COUNTRY_NAME = "countryName";

    /**
     * Read from the arguments in onCreate, before onCreateView uses it; a null name would make
     * toUpperCase throw.
     */
    private String countryName;

    @InjectView(R.id.confirm_shipping_country_title)
    TextView mTvTitle;

    @InjectView(R.id.confirm_shipping_country_text)
    TextView mTvText;

    @InjectView(R.id.confirm_shipping_country_cancel_button)
    View mBtnCancel;

    @InjectView(R.id.confirm_shipping_country_confirm_button)
    View mBtnConfirm;

    /**
     * Keeps the name in the argument bundle, so it survives the fragment being recreated.
     */
    public static ConfirmShippingCountryDialogFragment newInstance(String countryName) {
        ConfirmShippingCountryDialogFragment fragment = new ConfirmShippingCountryDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_COUNTRY_NAME, countryName);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is non-null only when the fragment was built through newInstance.
        countryName = getArguments().getString(KEY_COUNTRY_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to container when container is non-null.
        View view = inflater.inflate(R.layout.fragment_confirm_shipping_country, container);
        // Must run before the fields below are used; they are null until injection.
        ButterKnife.inject(this, view);

        // Title shows the name in upper case, the body text as given.
        mTvTitle.setText(getString(R.string.confirm_shipping_country_title, countryName.toUpperCase()));
        mTvText.setText(getString(R.string.confirm_shipping_country_text, countryName));

        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        return view;
    }

    /**
     * Both choices post the same event; only the helper call differs, so listeners should re-read
     * the stored country.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_shipping_country_cancel_button:
                ShippingCountryHelper.deleteDetectedCountryCode();
                CDiscountApplication.getEventBus().post(new EventShippingCountry(EventShippingCountry.EventShippingCountryAction.CountryCodeUpdated));
                dismiss();
                break;
            case R.id.confirm_shipping_country_confirm_button:
                ShippingCountryHelper.saveDetectedCountry();
                CDiscountApplication.getEventBus().post(new EventShippingCountry(EventShippingCountry.EventShippingCountryAction.CountryCodeUpdated));
                dismiss();
                break;
        }
    }
}
