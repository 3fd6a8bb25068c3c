/*
 * Retrofit interface with one call that posts a GetProductRequest as the request body to the
 * versioned GetProduct endpoint and returns a GetProductResponse.
 */
package cdiscount.mobile.network.Services.Product;

import cdiscount.mobile.models.Services.Product.Request.GetProductRequest;
import cdiscount.mobile.models.Services.Product.Response.GetProductResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface ProductAPI {
    @POST("/v2.0/GetProduct.svc/rest/GetProduct")
    GetProductResponse getProduct(@Body GetProductRequest requestBody);
}
