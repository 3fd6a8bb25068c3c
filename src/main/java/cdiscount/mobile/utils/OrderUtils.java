/*
 * Turns an order's state text into a string resource id, using a fixed table built once when the
 * class loads.
 */
package cdiscount.mobile.utils;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.Order;

import java.util.Map;
import java.util.TreeMap;

public class OrderUtils
{
    private static Map<String, Integer> _StateTranslations = newStateTranslation();

    private static Map<String, Integer> newStateTranslation()
    {
        Map<String, Integer>    rtrn = new TreeMap<>();

        rtrn.put("Waiting", R.string.order_status_waiting);
        rtrn.put("Cancelled", R.string.order_status_cancelled);
        rtrn.put("Validated", R.string.order_status_validated);
        rtrn.put("Completed", R.string.order_status_completed);
        return (rtrn);
    }

    /**
     * The lookup is case-sensitive. A state missing from the table, such as "waiting", returns 0
     * instead of a resource id, so callers must check for 0 before resolving it.
     */
    public static Integer getTranslatedState(Order pOrder)
    {
        Integer rtrn = _StateTranslations.get(pOrder.get_State());

        if (rtrn == null)
            rtrn = 0;
        return (rtrn);
    }
}
