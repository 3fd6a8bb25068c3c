/*
 * Fetches home carrousel data. The flag given to the constructor is passed into a
 * GetHomeCarrouselRequest, which loadDataFromNetwork posts through the GetHomeCarrouselAPI proxy.
 */
package cdiscount.mobile.network.Services.GetHomeCarrousel;

import cdiscount.mobile.models.Services.GetHomeCarrousel.Request.GetHomeCarrouselRequest;
import cdiscount.mobile.models.Services.GetHomeCarrousel.Response.GetHomeCarrouselResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetHomeCarrouselSpiceRequest extends RetrofitSpiceRequest<GetHomeCarrouselResponse, GetHomeCarrouselAPI> {

    private static final String TAG = GetHomeCarrouselSpiceRequest.class.getName() + ".TAG";

    /**
     * This is a boxed Boolean filled from a primitive parameter by autoboxing, so it is never null
     * after construction.
     */
    private Boolean isUseless;

    public GetHomeCarrouselSpiceRequest(boolean isUseless) {
        super(GetHomeCarrouselResponse.class, GetHomeCarrouselAPI.class);
        this.isUseless = isUseless;
    }

    /**
     * The flag is not part of the key, so both flag values return TAG.
     */
    public String getCacheKey() {
        return TAG;
    }

    @Override
    public GetHomeCarrouselResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().getHomeCarrousel(new GetHomeCarrouselRequest(isUseless));
    }
}
