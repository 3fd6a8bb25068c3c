package cdiscount.mobile.utils.omniture;

import java.util.Map;

/**
 * Provides omniture tracking data
 */
public interface IOmnitureDataHandler {
    /**
     * Returns the tracking key/value pairs; OmnitureWrapper reads its "cid", "cidse" and "cm_mmc"
     * entries from the navigation resolver through this method.
     */
    Map<String,Object> getData();
}
