/*
 * Fetches one page of the customer's mails from GetCustomerMailList through RoboSpice. The
 * constructor stores the page number and page size, getCacheKey folds both into the key, and
 * loadDataFromNetwork sends them in a GetCustomerMailListRequest through the Retrofit service.
 */
package cdiscount.mobile.network.Services.CustomerZone;

import cdiscount.mobile.models.Services.CustomerZone.Request.GetCustomerMailListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetCustomerMailListResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetCustomerMailListSpiceRequest extends RetrofitSpiceRequest<GetCustomerMailListResponse, CustomerZoneAPI> {

    private final static String TAG = GetCustomerMailListSpiceRequest.class.getName() + ".TAG";
    /**
     * Boxed from the int constructor arguments and set only there, so neither field is ever null.
     */
    private Integer resultsPerPage;
    private Integer page;

    public GetCustomerMailListSpiceRequest(int page, int resultsPerPage) {
        super(GetCustomerMailListResponse.class, CustomerZoneAPI.class);
        this.page = page;
        this.resultsPerPage = resultsPerPage;
    }

    /**
     * The key includes the page and page size, so each page has its own RoboSpice
     * cache entry.
     */
    public Object getCacheKey() {
        // For page 2 with 20 results per page, the key is TAG + ".2.20".
        return TAG + "." + page + "." + resultsPerPage;
    }

    @Override
    public GetCustomerMailListResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().getCustomerMailList(
                new GetCustomerMailListRequest(
                        this.page,
                        this.resultsPerPage
                )
        );
    }
}
