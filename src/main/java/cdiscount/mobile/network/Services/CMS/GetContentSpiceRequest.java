/*
 * Robospice request that POSTs a content request built from a minimum date string and returns the
 * parsed content response; loadDataFromNetwork runs on the Robospice worker through the Retrofit
 * proxy returned by getService.
 */
package cdiscount.mobile.network.Services.CMS;

import cdiscount.mobile.models.Services.CMS.Request.GetContentRequest;
import cdiscount.mobile.models.Services.CMS.Response.GetContentResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetContentSpiceRequest extends RetrofitSpiceRequest<GetContentResponse, CMSAPI> {
    public static final String TAG = GetContentSpiceRequest.class.getName() + ".TAG";


    /**
     * Passed through unchanged; no format is checked here.
     */
    private String dateMin;     // date in string format

    public GetContentSpiceRequest(String dateMin){
        super(GetContentResponse.class, CMSAPI.class);
        this.dateMin = dateMin;
    }

    @Override
    public GetContentResponse loadDataFromNetwork() {
        Ln.d("Call web service : GetNavigationSpiceRequest");
        return getService().getContent(new GetContentRequest(this.dateMin));
    }

}
