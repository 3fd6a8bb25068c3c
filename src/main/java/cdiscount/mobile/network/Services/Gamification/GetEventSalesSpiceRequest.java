/*
 * Requests event sales for one EventSaleState. The state given at construction is wrapped in a
 * GetEventSalesRequest and posted to the GetEventSales endpoint when RoboSpice calls
 * loadDataFromNetwork.
 */
package cdiscount.mobile.network.Services.Gamification;

import cdiscount.mobile.models.Services.Gamification.Enums.EventSaleState;
import cdiscount.mobile.models.Services.Gamification.Request.GetEventSalesRequest;
import cdiscount.mobile.models.Services.Gamification.Response.GetEventSalesResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetEventSalesSpiceRequest extends RetrofitSpiceRequest<GetEventSalesResponse, GamificationAPI> {

    private static final String TAG = GetEventSalesSpiceRequest.class.getName() + ".TAG";

    private EventSaleState state;


    public GetEventSalesSpiceRequest(EventSaleState state) {
        super(GetEventSalesResponse.class, GamificationAPI.class);
        this.state = state;
    }

    /**
     * The key appends the state to TAG, so each state gets its own key. A null state yields TAG
     * followed by "null".
     */
    public String getCacheKey() {
        return TAG + state;
    }

    @Override
    public GetEventSalesResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);

        return getService().getEventSales(new GetEventSalesRequest(state));
    }
}
