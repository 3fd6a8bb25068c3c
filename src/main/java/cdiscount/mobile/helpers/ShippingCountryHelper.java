/*
 * Keeps two shipping country codes in preferences: the one the user uses and the one the app
 * detects. detectCustomerShippingCountry first seeds the used code with the config default when it
 * is missing. It then takes the detected code from the customer's default shipping address, or
 * asks the server for one. saveDetectedCountryCode checks that code against the configured
 * countries, falls back to the default, stores it and posts an event. Later,
 * shouldPresentCountryConfirm compares the two codes, displayCountryConfirm shows the dialog, and
 * saveDetectedCountry or deleteDetectedCountryCode settle the result.
 */
package cdiscount.mobile.helpers;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountNoActionBarBaseActivity;
import cdiscount.mobile.busevents.EventShippingCountry;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.dialog.ConfirmShippingCountryDialogFragment;
import cdiscount.mobile.models.Country;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;
import cdiscount.mobile.models.Services.Customer.Request.GetCountryCodeRequest;
import cdiscount.mobile.models.Services.Customer.Response.GetCountryCodeResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.Customer.GetCountryCodeSpiceRequest;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Helper insure country confirm feature
 * Countries Confirm
 */
public class ShippingCountryHelper {

    private static final String TAG = ShippingCountryHelper.class.getSimpleName();

    /**
     * Drawable ids returned by getFlagForCountryCode; the France flag is also the fallback.
     */
    private static final int FLAG_FRANCE_ET_DOM_TOM = R.drawable.france_et_dom_tom;
    private static final int FLAG_SUISSE = R.drawable.suisse;
    private static final int FLAG_LUXEMBOURG = R.drawable.luxembourg;
    private static final int FLAG_PORTUGAL = R.drawable.portugal;
    private static final int FLAG_BELGIQUE = R.drawable.belgique;
    private static final int FLAG_ESPAGNE = R.drawable.espagne;

    /**
     * Detects the customer shipping country, from the default shipping address of the current
     * customer or else from the GetCountryCode request.
     *
     * @param activity Activity to launch request
     */
    public static void detectCustomerShippingCountry(Activity activity) {
        // Get used country code
        String usedCountryCode = PreferenceHelper.getUserShippingCountryCode();
        // Only a missing used code is seeded, so a choice already stored is never overwritten
        // here.
        if( null == usedCountryCode ) {
            Log.d(TAG, "No used country code");
            PreferenceHelper.setUserShippingCountryCode( ConfigHelper.getCdiscountConfig().getDefaultCountryCode());
        }

        // get the Detected User Shipping Country Code
        String detectedUserShippingCountryCode = null;
        Customer currentUser = CDiscountApplicationContext.getCurrentCustomer();
        if (null !=  currentUser) {
            // Scans every address category; if several are flagged as default shipping address,
            // the last one wins.
            for ( MediaCategory mediaCat : currentUser.getMediaCategoryList() ) {
                if ( mediaCat.is_IsDefaultShippingAddress() ) {
                    detectedUserShippingCountryCode = mediaCat.get_Address().getCountry();
                }
            }
        }

        // With no logged-in customer, or no default shipping address, the code comes from the
        // GetCountryCode request instead.
        if ( detectedUserShippingCountryCode == null ) {
            // Get the detected country code
            Log.d(TAG, "GetCountryCode");
            GetCountryCodeSpiceRequest mGetCountryCodeRequest = new GetCountryCodeSpiceRequest();

            CDiscountRequestListener<GetCountryCodeResponse> getCountryCodeListener = new CDiscountRequestListener<GetCountryCodeResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    super.onRequestFailure(spiceException);
                    Log.e(TAG, "GetCountryCode request failed");
                    // Failure and a null response both go through saveDetectedCountryCode, which
                    // replaces any code missing from the available countries with the default, so
                    // a code is stored and the event is posted in every outcome.
                    saveDetectedCountryCode("");
                }

                @Override
                public void onRequestSuccess(final GetCountryCodeResponse response) {
                    if (null != response) {
                        saveDetectedCountryCode(response.getCode());
                    } else {
                        Log.e(TAG, "GetCountryCode request failed");
                        saveDetectedCountryCode("");
                    }
                }

            };

            ((CDiscountNoActionBarBaseActivity) activity).getSpiceManager().execute(mGetCountryCodeRequest, GetCountryCodeRequest.TAG, -1L, getCountryCodeListener);
        } else {
            saveDetectedCountryCode(detectedUserShippingCountryCode);
        }
    }

    /**
     * Return the detected country name if the deteced country code is different from the used country code.
     * <p/>
     * Conditions for launch Confirm popup :
     * - choice of the country by the user is different from the country detected by the system
     *
     * @return the detected country name, or null when no confirmation is needed
     */
    public static String shouldPresentCountryConfirm() {
        String countryName = null;
        String usedUserShippingCountryCode = PreferenceHelper.getUserShippingCountryCode();
        String detectedUserShippingCountryCode = PreferenceHelper.getDetectedUserShippingCountryCode();

        // A confirmation is needed only when both codes exist and differ. For example, used "FR"
        // and detected "BE" returns the configured name for "BE"; equal codes or a missing code
        // return null.
        if ( usedUserShippingCountryCode != null && detectedUserShippingCountryCode != null && !usedUserShippingCountryCode.equals(detectedUserShippingCountryCode)) {
            countryName = getCountryNameForCountryCode( detectedUserShippingCountryCode );
        }

        return countryName;
    }

    /**
     * Uses the DetectedUserShippingCountryCode ( from PreferenceHelper ) as the user shipping country code.
     */
    public static void saveDetectedCountry() {
        String detectedUserShippingCountryCode = PreferenceHelper.getDetectedUserShippingCountryCode() ;
        // Copies the detected code, which may be null after deleteDetectedCountryCode, into the
        // used code.
        PreferenceHelper.setUserShippingCountryCode( detectedUserShippingCountryCode );
    }

    public static void deleteDetectedCountryCode() {
        // With the detected code cleared, shouldPresentCountryConfirm returns null until a new
        // detection stores one.
        PreferenceHelper.setDetectedUserShippingCountryCode( null );
    }



    /**
     * Launch confirmCountry popup
     */
    public static void displayCountryConfirm(String detectedCountryName, FragmentActivity activity) {
        // Open a confirm dialog
        ConfirmShippingCountryDialogFragment confirmShippingCountryDialogFragment = ConfirmShippingCountryDialogFragment.newInstance( detectedCountryName );
        confirmShippingCountryDialogFragment.show( activity.getSupportFragmentManager(), ConfirmShippingCountryDialogFragment.TAG );
    }

    public static String getCountryNameForCountryCode( String countryCode ) {
        // Get country name from countries list
        String countryName = null;
        for (Country country : ConfigHelper.getCdiscountConfig().getAvailableCountries()) {
            // Exact, case-sensitive match on the configured code; the first match wins, and null
            // is returned when none matches.
            if (country.getCode().equals( countryCode )) {
                countryName = country.getName();
                break;
            }
        }
        return countryName;
    }

    public static int getFlagForCountryCode(String countryCode ) {
        int flag = FLAG_FRANCE_ET_DOM_TOM ;

        // The code must not be null. It is trimmed and upper-cased, so " be" matches "BE". The
        // five French codes keep the default flag, and an unknown code is logged and also gets the
        // France flag.
        switch (countryCode.trim().toUpperCase()) {
            case "FR":
            case "MQ":
            case "GP":
            case "GF":
            case "RE":
                break;
            case "BE":
                flag = FLAG_BELGIQUE ;
                break;
            case "LU":
                flag = FLAG_LUXEMBOURG ;
                break;
            case "PT":
                flag = FLAG_PORTUGAL ;
                break;
            case "ES":
                flag = FLAG_ESPAGNE ;
                break;
            case "CH":
                flag = FLAG_SUISSE ;
                break;
            default:
                Log.e(TAG, "Flag not found for country code : "+countryCode ) ;
                break;
        }
        return flag ;
    }

    private static void saveDetectedCountryCode( String detectedUserShippingCountryCode ) {
        // Check if the answer belongs to the countries list
        boolean isCountryCodeValid = false;
        for (Country country : ConfigHelper.getCdiscountConfig().getAvailableCountries()) {
            // Exact match against the configured country codes.
            if (country.getCode().equals(detectedUserShippingCountryCode)) {
                isCountryCodeValid = true;
                break;
            }
        }

        if (!isCountryCodeValid) {
            // Any code not in the available list, including one from a failed request, is replaced
            // by the config default.
            detectedUserShippingCountryCode = ConfigHelper.getCdiscountConfig().getDefaultCountryCode();
        }
        PreferenceHelper.setDetectedUserShippingCountryCode( detectedUserShippingCountryCode );

        // notify that the customer country code was detected
        CDiscountApplication.getEventBus().post(new EventShippingCountry(EventShippingCountry.EventShippingCountryAction.DetectedCustomerCountryCode) );
    }
}
