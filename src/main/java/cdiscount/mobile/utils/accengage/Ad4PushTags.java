/*
 * Maps screen descriptions to Accengage view tags, loaded from a raw JSON resource, and reports
 * views through an A4S instance. initTags fills one shared static map. sendView looks a
 * description up in that map. sendFP and sendLP build a description from a prefix and a page id
 * and pass it to sendView. initTags must therefore have loaded the map before any send.
 */
package cdiscount.mobile.utils.accengage;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.utils.JsonUtils;
import cdiscount.mobile.utils.Log;

import com.ad4screen.sdk.A4S;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Ad4PushTags {

    private static final String TAG = "Tags_ad4Push";
    private static final String PREFIX_FP = "screen_fp_";
    private static final String PREFIX_LP = "screen_lp_";

    private static HashMap<String, String> ad4PushTagsMap = null;

    public static void initTags() {
        // A failed load leaves the map null, so a later call reads the resource again.
        if (ad4PushTagsMap == null) {
            InputStream ad4pushCfgIs = CDiscountApplication.getAppContext().getResources().openRawResource(R.raw.accengage_tags);
            try {
                ad4PushTagsMap = JsonUtils.deserializeJson(ad4pushCfgIs, HashMap.class);
            } catch (IOException e) {
                Log.e(TAG, "Error while deserializing Ad4Push config file" + e.toString());
            }
        }
    }
    public static boolean sendView(A4S ad4Push, String desc){
        boolean res;
        final String tag = ad4PushTagsMap.get(desc);
        if (tag != null) {
            ad4Push.setView(tag);
            res = true;
        } else {
            Log.e(TAG, "Tag not found, unknown desc : " + desc);
            res = false;
        }
        return res;
    }

    public static boolean sendFP(A4S ad4Push, int pageId){
        // Page id 12 gives the key screen_fp_12, and sendLP builds screen_lp_12 the same way;
        // unknown keys are logged and return false.
        final String desc = PREFIX_FP + pageId;
        return sendView(ad4Push, desc);
    }

    public static boolean sendLP(A4S ad4Push, int pageId){
        final String desc = PREFIX_LP + pageId;
        return sendView(ad4Push, desc);
    }

}
