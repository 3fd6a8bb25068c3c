/*
 * Loads the lines of one order through GetOrderLineList. A GetOrderLineListRequest is built from
 * the stored order id when RoboSpice calls loadDataFromNetwork.
 */
package cdiscount.mobile.network.Services.CustomerZone;

import cdiscount.mobile.models.Services.CustomerZone.Request.GetOrderLineListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderLineListResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class GetOrderLineListSpiceRequest extends RetrofitSpiceRequest<GetOrderLineListResponse, CustomerZoneAPI> {

    private String orderId;
    private final static String TAG = GetOrderLineListSpiceRequest.class.getName() + ".TAG";

    private GetOrderLineListSpiceRequest(String orderId) {
        super(GetOrderLineListResponse.class, CustomerZoneAPI.class);
        this.orderId = orderId;
    }

    /**
     * The key includes orderId, so each order has its own cache entry.
     */
    public Object getCacheKey() {
        // No separator is added, so order id "A1" yields the class name followed by ".TAGA1", and
        // a null id yields a key ending in "TAGnull".
        return TAG + orderId;
    }

    @Override
    public GetOrderLineListResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().getOrderLineList(new GetOrderLineListRequest(orderId));
    }
}
