/*
 * Robospice request that polls image results for one token, passing the stored key as the
 * Authorization header.
 */
package cdiscount.mobile.network.Services.CamFind;

import cdiscount.mobile.models.Services.CamFind.Response.CamFindImageInfosResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class CamFindImageInfosSpiceRequest extends RetrofitSpiceRequest<CamFindImageInfosResponse, CamFindAPI> {

    private final static String TAG = CamFindImageUploadSpiceRequest.class.getName() + ".TAG";
    private String keyAuth;
    private String token;

    public CamFindImageInfosSpiceRequest(String key, String token) {
        super(CamFindImageInfosResponse.class, CamFindAPI.class);
        this.keyAuth = key;
        this.token = token;
    }

    /**
     * Returns the constant tag alone, so every instance yields the same key whatever its token.
     */
    public String getCacheKey() {
        return TAG;
    }

    @Override
    public CamFindImageInfosResponse loadDataFromNetwork() throws Exception {
        Ln.d("Call web service : CamFind image_responses");
        // Exceptions from the Retrofit call propagate out of loadDataFromNetwork.
        return getService().imageResponses(keyAuth, token);
    }
}
