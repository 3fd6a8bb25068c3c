package cdiscount.mobile.network.Services.CustomerZone;

import cdiscount.mobile.models.Services.CustomerZone.Request.GetCustomerUnReadMailListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetCustomerUnReadMailListResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

/**
 * Fetches one page of the customer's unread mail. The page and resultsPerPage values go into the
 * request body unchanged.
 */
public class GetCustomerUnReadMailListSpiceRequest extends RetrofitSpiceRequest<GetCustomerUnReadMailListResponse, CustomerZoneAPI> {

    private final static String TAG = GetCustomerUnReadMailListSpiceRequest.class.getName() + ".TAG";
    private Integer resultsPerPage;
    private Integer page;

    /**
     * The int arguments are boxed into the Integer fields, so neither field is ever null.
     */
    public GetCustomerUnReadMailListSpiceRequest(int page, int resultsPerPage) {
        super(GetCustomerUnReadMailListResponse.class, CustomerZoneAPI.class);
        this.page = page;
        this.resultsPerPage = resultsPerPage;
    }

    /**
     * The key includes the page and page size, so each page of unread mail has its own cache
     * entry.
     */
    public Object getCacheKey() {
        return TAG + "." + page + "." + resultsPerPage;
    }

    @Override
    public GetCustomerUnReadMailListResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().getCustomerUnreadMailList(
                new GetCustomerUnReadMailListRequest(
                        this.page,
                        this.resultsPerPage
                )
        );
    }
}
