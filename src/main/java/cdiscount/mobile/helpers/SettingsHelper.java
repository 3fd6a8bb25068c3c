/*
 * Static accessors for app settings read from the application's string and integer resources
 * through the application context, plus two global Boolean switches that default to false.
 */
package cdiscount.mobile.helpers;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;

public class SettingsHelper {

    /**
     * Public mutable static Booleans, so any code can change them at run time for the whole
     * process.
     */
    public static Boolean TESTWS = false;

    public static Boolean DEBUG_JSON = false;

    /* ************************************************************************************************************************************
     *
     * App Settings Helper
     *
     *************************************************************************************************************************************/

    public static String getEmailValidationRegex() {
        // Each call reads the resource again through the application context, so that context must
        // already be set up.
        return CDiscountApplication.getAppContext().getString(R.string.app_settings_email_validation_regex);
    }

    public static String getWCFDateFormatString() {
        return CDiscountApplication.getAppContext().getString(R.string.app_settings_wcf_date_format);
    }

    public static String getSimpleDateFormatString() {
        return CDiscountApplication.getAppContext().getString(R.string.app_settings_simple_date_format);
    }

    public static int getSecurityTokenExpirationTimeMinutes() {
        // Returned as a number of minutes, read from an integer resource.
        return CDiscountApplication.getAppContext().getResources().getInteger(R.integer.app_settings_security_token_expiration_time_minutes);
    }
}
