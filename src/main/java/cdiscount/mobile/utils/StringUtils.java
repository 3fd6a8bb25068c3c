package cdiscount.mobile.utils;

/**
 * String helpers of the app.
 */
public class StringUtils {

    /**
     * Tells whether a string is null or has no character.
     * @param value string to test
     * @return true for null or ""
     */
    public static boolean isNullOrEmpty(String value) {
        return CDiscountUtils.isNullOrEmpty(value);
    }
}
