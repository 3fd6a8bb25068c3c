/*
 * Fetches a shopping cart by GUID through ShoppingCartAPI. getCacheKey both returns a fixed key
 * and records it in preferences, so every instance shares one cache entry whatever its GUID.
 */
package cdiscount.mobile.network.Services.ShoppingCart;

import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Services.ShoppingCart.Request.GetShoppingCartRequest;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

/**
 * Spice request for GetShoppingCart web service call
 */
public class GetShoppingCartSpiceRequest extends RetrofitSpiceRequest<GetShoppingCartResponse, ShoppingCartAPI> {
	/**
	 * TAG
	 */
	private static final String TAG = GetShoppingCartSpiceRequest.class.getName() + ".TAG";
	/**
	 * Shopping cart guid
	 */
	private String shoppingCartGuid;

	/**
	 * Constructor
	 */
	public GetShoppingCartSpiceRequest(String shoppingCartGuid) {
		super(GetShoppingCartResponse.class, ShoppingCartAPI.class);
		this.shoppingCartGuid = shoppingCartGuid;
	}

	/**
	 * Constructor
	 */
	public GetShoppingCartSpiceRequest() {
		// Leaves shoppingCartGuid null, which is then passed unchanged into the
		// GetShoppingCartRequest.
		super(GetShoppingCartResponse.class, ShoppingCartAPI.class);
	}

	public Object getCacheKey() {
		// Runs on every call, so the preference is written again each time a key is requested.
		PreferenceHelper.setCacheKey("CacheKeyGetShoppingCart", TAG);
		// The key is constant, so carts with different GUIDs share one cached response.
		return TAG;
	}
	
	@Override
	public GetShoppingCartResponse loadDataFromNetwork() {
		Ln.d("Call web service : GetNavigationSpiceRequest");
		return getService().getShoppingCart(new GetShoppingCartRequest(shoppingCartGuid));
	}
}
