/*
 * Asks the shopping-cart service to attach the current customer to the cart identified by a GUID.
 * The GUID is captured at construction. loadDataFromNetwork then wraps it in an
 * AssignCustomerToShoppingRequest and posts it through ShoppingCartAPI when RoboSpice executes the
 * request.
 */
package cdiscount.mobile.network.Services.ShoppingCart;

import cdiscount.mobile.models.Services.ShoppingCart.Request.AssignCustomerToShoppingRequest;
import cdiscount.mobile.models.Services.ShoppingCart.Response.AssignCustomerToShoppingResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class AssignCustomerToShoppingFolderSpiceRequest extends RetrofitSpiceRequest<AssignCustomerToShoppingResponse, ShoppingCartAPI> {

	/**
	 * TAG
	 */
	public static final String TAG = AssignCustomerToShoppingFolderSpiceRequest.class.getName() + ".TAG";
	/**
	 * Shopping cart guid
	 */
	private String shoppingCartGuid;

	/**
	 * Constructor
	 */
	private AssignCustomerToShoppingFolderSpiceRequest(String shoppingCartGuid) {
		super(AssignCustomerToShoppingResponse.class, ShoppingCartAPI.class);
		this.shoppingCartGuid = shoppingCartGuid;
	}

	@Override
	public AssignCustomerToShoppingResponse loadDataFromNetwork() {
		Ln.d("Call web service : AssignCustomerToShoppingFolderSpiceRequest");
		// The request body is built on each execution from the stored GUID.
		return getService().assignCustomerToShoppingFolder(new AssignCustomerToShoppingRequest(shoppingCartGuid));
	}
}
