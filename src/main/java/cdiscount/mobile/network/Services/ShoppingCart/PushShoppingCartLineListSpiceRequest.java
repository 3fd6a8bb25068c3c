/*
 * Sends a list of cart line inputs for one cart GUID to the PushShoppingCartLineList endpoint. The
 * constructor keeps the caller's GUID and list. loadDataFromNetwork wraps them in a
 * PushShoppingCartLineListRequest when RoboSpice executes it. No cache key is defined here.
 */
package cdiscount.mobile.network.Services.ShoppingCart;

import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.models.Services.ShoppingCart.Request.PushShoppingCartLineListRequest;
import cdiscount.mobile.models.Services.ShoppingCart.Response.PushShoppingCartLineListResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.ArrayList;
import java.util.List;

import roboguice.util.temp.Ln;

public class PushShoppingCartLineListSpiceRequest extends RetrofitSpiceRequest<PushShoppingCartLineListResponse, ShoppingCartAPI> {

	/**
	 * TAG
	 */
	public static final String TAG = PushShoppingCartLineListSpiceRequest.class.getName() + ".TAG";
	private String                      shoppingCartGuid;
	private List<ShoppingCartLineInput> shoppingCartLineInputList;
	
	/**
	 * Constructor
	 */
	public PushShoppingCartLineListSpiceRequest(String shoppingCartGuid, List<ShoppingCartLineInput> list) {
		super(PushShoppingCartLineListResponse.class, ShoppingCartAPI.class);
		shoppingCartLineInputList = new ArrayList<ShoppingCartLineInput>();
		this.shoppingCartGuid     = shoppingCartGuid;
		// Keeps the caller's list itself, so changes to it before execution end up in the pushed
		// body.
		this.shoppingCartLineInputList = list;
	}

	@Override
	public PushShoppingCartLineListResponse loadDataFromNetwork() {
		Ln.d("Call web service : " + TAG);
		// The body is built from the current field values at execution time.
		PushShoppingCartLineListRequest request = new PushShoppingCartLineListRequest(shoppingCartGuid, this.shoppingCartLineInputList);
		
		return getService().pushShoppingCartLineList(request);
	}
}
