package cdiscount.mobile.utils;

import android.text.TextUtils;

import cdiscount.mobile.context.CDiscountApplicationContext;

public class ResourceUtils {

    private static final String TAG = ResourceUtils.class.getSimpleName();
    /**
     * Return a string
     * @param pAreaName area name.
     * @return String resource
     */
    public static String getStringFromProperties(String pAreaName){
        if(CDiscountApplicationContext.getMapProperties() != null){
            return CDiscountApplicationContext.getMapProperties().get(pAreaName);
        } else {
            return null;
        }
    }

    /**
     * Return Marked down resource
     * @return bool marked down or not
     */
    public static boolean getIsMarkedDown(){
        String isMarkedDown = getStringFromProperties("IsOnSalePeriod");
        return !TextUtils.isEmpty(isMarkedDown) && isMarkedDown.equalsIgnoreCase("TRUE");
    }

}
