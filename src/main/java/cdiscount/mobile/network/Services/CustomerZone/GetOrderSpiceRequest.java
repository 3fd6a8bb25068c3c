/*
 * Fetches one order's details through GetOrder and caches them under a key built from the order
 * id.
 */
package cdiscount.mobile.network.Services.CustomerZone;

import cdiscount.mobile.models.Services.CustomerZone.Request.GetOrderRequest;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetOrderSpiceRequest extends RetrofitSpiceRequest<GetOrderResponse, CustomerZoneAPI> {

    private final static String TAG = GetOrderSpiceRequest.class.getName() + ".TAG";
    private String orderId;

    public GetOrderSpiceRequest(String orderId) {
        super(GetOrderResponse.class, CustomerZoneAPI.class);
        this.orderId = orderId;
    }

    public Object getCacheKey() {
        // The tag and the id are joined with no separator, so order "A1" becomes TAG + "A1".
        return TAG + orderId;
    }

    @Override
    public GetOrderResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        // The second GetOrderRequest argument is fixed to true for every instance, and no
        // constructor parameter can change it.
        return getService().getOrder(
                new GetOrderRequest(
                        this.orderId,
                        true
                )
        );
    }
}
