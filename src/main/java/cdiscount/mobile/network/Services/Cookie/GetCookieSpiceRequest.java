/*
 * Robospice request that POSTs form fields to the configured order-init URL and returns the raw
 * Retrofit Response rather than a parsed model. The public constructor fills the form from the
 * stored customer number, the site id and a device-type check. loadDataFromNetwork then sends that
 * map unchanged.
 */
package cdiscount.mobile.network.Services.Cookie;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Cookie.GetCookieRequest;
import cdiscount.mobile.network.Base.CDiscountOrderSpiceRequest;
import cdiscount.mobile.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class GetCookieSpiceRequest extends CDiscountOrderSpiceRequest<Response, GetCookieAPI> {
    private static final String TAG = GetCookieSpiceRequest.class.getSimpleName();

    private GetCookieRequest  getCookieRequest;
    private Map<String,String> getCookieMapRequest;

    private GetCookieSpiceRequest(Map<String,String> getCookieMapRequest) {
        super(Response.class, GetCookieAPI.class);
        this.getCookieMapRequest = getCookieMapRequest;
    }

    public GetCookieSpiceRequest() {
        super(Response.class, GetCookieAPI.class);
        // This is a HashMap, so field order in the encoded body follows hash order, not insertion
        // order.
        getCookieMapRequest = new HashMap<>();
        getCookieMapRequest.put("IsAuthenticated","True");
        getCookieMapRequest.put("CustomerGuid", PreferenceHelper.getCustomerNumber());
        getCookieMapRequest.put("SiteID", String.valueOf(ConfigHelper.getSiteId()));

        // Tablets get one extra field; phones send only the three fields above.
        if(UIUtils.isTablet(CDiscountApplication.getAppContext())){
            getCookieMapRequest.put("SAccount", "cdiscountmobileprod");
        }
    }

    /**
     * The same key for every instance.
     */
    public String getCacheKey() {
        return TAG;
    }

    @Override
    public Response loadDataFromNetwork() throws Exception {
        // Only the leading slash is removed, since the API path template already begins with "/",
        // so "/a/b" is posted to "/a/b".
        return getService().getCookie(ConfigHelper.getOrderInitUrl().replaceFirst("^/", ""),getCookieMapRequest);
    }
}
