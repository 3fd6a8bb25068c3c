/*
 * Sends a prize claim to the gamification service. The constructor stores the prize and player
 * tokens. When RoboSpice runs the request, loadDataFromNetwork wraps them in a ClaimPrizeRequest,
 * posts it through the GamificationAPI proxy from getService(), and returns the parsed
 * ClaimPrizeResponse.
 */
package cdiscount.mobile.network.Services.Gamification;

import cdiscount.mobile.models.Services.Gamification.Request.ClaimPrizeRequest;
import cdiscount.mobile.models.Services.Gamification.Response.ClaimPrizeResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class ClaimPrizeSpiceRequest extends RetrofitSpiceRequest<ClaimPrizeResponse, GamificationAPI> {

    private static final String TAG = ClaimPrizeSpiceRequest.class.getName() + ".TAG";

    private String prizeToken;
    private String playerToken;

    private ClaimPrizeSpiceRequest(String prizeToken, String playerToken) {
        super(ClaimPrizeResponse.class, GamificationAPI.class);

        this.prizeToken = prizeToken;
        this.playerToken = playerToken;
    }

    /**
     * The key is the class TAG alone, so every claim gets the same key whatever tokens it carries.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public ClaimPrizeResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().claimPrize(new ClaimPrizeRequest(prizeToken, playerToken));
    }
}
