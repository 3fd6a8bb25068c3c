/*
 * Posts a play action. The game id, product token and player token fixed at construction go into a
 * PlayRequest. loadDataFromNetwork sends it to the Play endpoint and returns the PlayResponse.
 */
package cdiscount.mobile.network.Services.Gamification;

import cdiscount.mobile.models.Services.Gamification.Request.PlayRequest;
import cdiscount.mobile.models.Services.Gamification.Response.PlayResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class PlaySpiceRequest extends RetrofitSpiceRequest<PlayResponse, GamificationAPI> {

    private static final String TAG = PlaySpiceRequest.class.getName() + ".TAG";
    private String gameId;
    private String productToken;
    private String playerToken;

    private PlaySpiceRequest(String gameId, String productToken, String playerToken) {
        super(PlayResponse.class, GamificationAPI.class);

        this.gameId = gameId;
        this.productToken = productToken;
        this.playerToken = playerToken;
    }


    /**
     * The key ignores all three fields, so plays for different games, products or players share
     * the single TAG key.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public PlayResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().play(new PlayRequest(gameId, productToken, playerToken));
    }
}
