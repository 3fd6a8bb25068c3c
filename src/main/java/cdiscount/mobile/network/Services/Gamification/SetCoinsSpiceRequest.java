/*
 * Sends a coin amount with a label to the SetCoins endpoint. Both values are stored at
 * construction and wrapped in a SetCoinsRequest when loadDataFromNetwork runs.
 */
package cdiscount.mobile.network.Services.Gamification;

import cdiscount.mobile.models.Services.Gamification.Request.SetCoinsRequest;
import cdiscount.mobile.models.Services.Gamification.Response.SetCoinsResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class SetCoinsSpiceRequest extends RetrofitSpiceRequest<SetCoinsResponse, GamificationAPI> {

    private static final String TAG = SetCoinsSpiceRequest.class.getName() + ".TAG";

    private long coins;
    private String label;

    private SetCoinsSpiceRequest(long coins, String label) {
        super(SetCoinsResponse.class, GamificationAPI.class);

        this.coins = coins;
        this.label = label;
    }

    /**
     * The key is TAG followed by the amount in decimal, for example 150 gives TAG + "150". The
     * label is left out, so requests with equal amounts but different labels share a key.
     */
    public Object getCacheKey() {
        return TAG + coins;
    }

    @Override
    public SetCoinsResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().setCoins(new SetCoinsRequest(coins, label));
    }
}
