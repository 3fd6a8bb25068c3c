/*
 * Posts a GetCoinsRequest built with no arguments to the GetCoins endpoint and returns the
 * GetCoinsResponse. The spice request itself holds no fields beyond TAG.
 */
package cdiscount.mobile.network.Services.Gamification;

import cdiscount.mobile.models.Services.Gamification.Request.GetCoinsRequest;
import cdiscount.mobile.models.Services.Gamification.Response.GetCoinsResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class GetCoinsSpiceRequest extends RetrofitSpiceRequest<GetCoinsResponse, GamificationAPI> {

    private static final String TAG = GetCoinsSpiceRequest.class.getName() + ".TAG";

    private GetCoinsSpiceRequest() {
        super(GetCoinsResponse.class, GamificationAPI.class);
    }

    /**
     * Every instance returns the same key, the class TAG.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public GetCoinsResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().getCoins(new GetCoinsRequest());
    }
}
