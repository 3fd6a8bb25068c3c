/*
 * Sends a form-encoded POST of selected cookie values to a caller-supplied relative path through
 * OrderProcessAPI and returns the raw Response. The constructor trims the path and copies a fixed
 * set of five keys out of the caller's map into its own map. loadDataFromNetwork then passes both
 * to orderInitProcessPageFormat unchanged.
 */
package cdiscount.mobile.network.Services.OrderProcess;

import cdiscount.mobile.network.Base.CDiscountOrderSpiceRequest;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class OrderInitProcessPageFormatSpiceRequest extends CDiscountOrderSpiceRequest<Response, OrderProcessAPI> {
    private static final String TAG = OrderInitProcessPageFormatSpiceRequest.class.getSimpleName();
    private static final String KEY_SHOPPING_CART_ID = "ShoppingCartId";
    private static final String KEY_CUSTOMER_GUID = "CustomerGuid";
    private static final String KEY_IS_AUTHENTICATED= "IsAuthenticated";
    private static final String KEY_APPVERSION = "AppVersion";
    private static final String KEY_DISPLAYHEADER = "DisplayOrderHeader";

    private Map<String, String> getCookieMapRequest;
    private String url;

    public OrderInitProcessPageFormatSpiceRequest(String url,  Map<String, String> getCookieMapRequest) {
        super(Response.class, OrderProcessAPI.class);
        // Drops the first character because the API template already begins with "/", so
        // "/order/init" becomes "order/init"; a null or empty url makes this line throw.
        this.url = url.substring(1);

        // Builds a private map holding only the five known keys, so other entries in the caller's
        // map are never posted; a key the caller lacks is stored with a null value.
        this.getCookieMapRequest = new HashMap<>();
        this.getCookieMapRequest.put(KEY_SHOPPING_CART_ID, getCookieMapRequest.get(KEY_SHOPPING_CART_ID));
        this.getCookieMapRequest.put(KEY_CUSTOMER_GUID, getCookieMapRequest.get(KEY_CUSTOMER_GUID));
        this.getCookieMapRequest.put(KEY_IS_AUTHENTICATED, getCookieMapRequest.get(KEY_IS_AUTHENTICATED));
        this.getCookieMapRequest.put(KEY_APPVERSION, getCookieMapRequest.get(KEY_APPVERSION));
        this.getCookieMapRequest.put(KEY_DISPLAYHEADER, getCookieMapRequest.get(KEY_DISPLAYHEADER));


    }

    /**
     * Returns the same constant for every instance, so all of them share one cache key whatever
     * their url or values.
     */
    public String getCacheKey() {
        return TAG;
    }

    @Override
    public Response loadDataFromNetwork() throws Exception {
        return getService().orderInitProcessPageFormat(url, getCookieMapRequest);
    }
}
