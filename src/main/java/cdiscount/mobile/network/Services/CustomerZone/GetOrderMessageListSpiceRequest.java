/*
 * Loads the messages attached to one order through GetOrderMessageList. The stored order id is
 * sent in a GetOrderMessageListRequest when RoboSpice calls loadDataFromNetwork.
 */
package cdiscount.mobile.network.Services.CustomerZone;

import cdiscount.mobile.models.Services.CustomerZone.Request.GetOrderMessageListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderMessageListResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class GetOrderMessageListSpiceRequest extends RetrofitSpiceRequest<GetOrderMessageListResponse, CustomerZoneAPI> {

    private String orderId;
    private final static String TAG = GetOrderMessageListSpiceRequest.class.getName() + ".TAG";

    private GetOrderMessageListSpiceRequest(String orderId) {
        super(GetOrderMessageListResponse.class, CustomerZoneAPI.class);
        this.orderId = orderId;
    }

    public Object getCacheKey() {
        // A dash separates the tag and the id, so order "A1" gives TAG + "-A1" and each order gets
        // its own cache entry.
        return TAG + "-" + orderId;
    }

    @Override
    public GetOrderMessageListResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().getOrderMessageList(new GetOrderMessageListRequest(orderId));
    }
}
