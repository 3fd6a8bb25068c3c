/*
 * Robospice request that fetches navigation data for a node down to a given depth through the v3.0
 * navigation call. Both values are boxed Integers passed straight into the request model, so a
 * null reaches it unchanged.
 */
package cdiscount.mobile.network.Services.CMS;

import cdiscount.mobile.models.Services.CMS.Request.GetNavigationRequest;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetNavigationSpiceRequest extends RetrofitSpiceRequest<GetNavigationResponse, CMSAPI> {
    public static final String TAG = GetNavigationSpiceRequest.class.getName() + ".TAG";
    private Integer nodeId;
    private Integer         depth;

    public GetNavigationSpiceRequest(Integer nodeId, Integer depth){
        super(GetNavigationResponse.class, CMSAPI.class);
        this.nodeId = nodeId;
        this.depth = depth;
    }

    @Override
    public GetNavigationResponse loadDataFromNetwork() {
        Ln.d("Call web service : GetNavigationSpiceRequest");
        return getService().getNavigation(new GetNavigationRequest(nodeId, depth));
    }

    // 30 minutes in milliseconds
    public static long getCacheDuration() {
        // 1800000 = 30 × 60 × 1000; it is static, so callers can read it before building a
        // request.
        return 1800000L;
    }

}
