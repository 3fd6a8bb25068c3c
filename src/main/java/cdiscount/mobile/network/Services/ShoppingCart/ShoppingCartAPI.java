package cdiscount.mobile.network.Services.ShoppingCart;

import cdiscount.mobile.models.Services.ShoppingCart.Request.AssignCustomerToShoppingRequest;
import cdiscount.mobile.models.Services.ShoppingCart.Request.GetShoppingCartRequest;
import cdiscount.mobile.models.Services.ShoppingCart.Request.PushShoppingCartLineListRequest;
import cdiscount.mobile.models.Services.ShoppingCart.Response.AssignCustomerToShoppingResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Response.PushShoppingCartLineListResponse;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit interface for shopping cart web service
 */
public interface ShoppingCartAPI {
	/**
	 * Assign customer to shopping folder
	 */
	@POST("/v1.0/AssignCustomerToShoppingFolder.svc/rest/AssignCustomerToShoppingFolder")
	public AssignCustomerToShoppingResponse assignCustomerToShoppingFolder(@Body AssignCustomerToShoppingRequest request);

	/**
	 * Get shopping cart
	 */
	@POST("/v1.0/GetShoppingCart.svc/rest/GetShoppingCart")
	public GetShoppingCartResponse getShoppingCart(@Body GetShoppingCartRequest request);

	/**
	 * Push shopping cart line list
	 */
	@POST("/v1.0/PushShoppingCartLineList.svc/rest/PushShoppingCartLineList")
	public PushShoppingCartLineListResponse pushShoppingCartLineList(@Body PushShoppingCartLineListRequest request);
}
