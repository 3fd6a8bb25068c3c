/*
 * Requests one page of orders through GetOrderList, sending the page number and page size in a
 * GetOrderListRequest when RoboSpice calls loadDataFromNetwork. The cache key is scoped by the
 * customer ID that PreferenceHelper returns.
 */
package cdiscount.mobile.network.Services.CustomerZone;

import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Services.CustomerZone.Request.GetOrderListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderListResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetOrderListSpiceRequest extends RetrofitSpiceRequest<GetOrderListResponse, CustomerZoneAPI> {

    private final static String TAG = GetOrderListSpiceRequest.class.getName() + ".TAG";
    private Integer resultsPerPage;
    private Integer page;

    public GetOrderListSpiceRequest(int page, int resultsPerPage) {
        super(GetOrderListResponse.class, CustomerZoneAPI.class);
        this.page = page;
        this.resultsPerPage = resultsPerPage;
    }

    public Object getCacheKey() {
        // The PreferenceHelper.getCustomerID() prefix keeps cached pages for different customer
        // IDs apart. The ID is read each time getCacheKey runs, not at construction. With customer
        // ID C, page 1 and 10 per page, the key is C + TAG + "-1-10".
        return PreferenceHelper.getCustomerID() + TAG + "-" + this.page + "-" + this.resultsPerPage;
    }

    @Override
    public GetOrderListResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().getOrderList(
                new GetOrderListRequest(
                        this.page,
                        this.resultsPerPage
                )
        );
    }
}
