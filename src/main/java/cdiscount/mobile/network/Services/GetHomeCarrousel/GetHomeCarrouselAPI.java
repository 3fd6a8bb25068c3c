/*
 * Retrofit interface with one endpoint, which POSTs a GetHomeCarrouselRequest as the body and
 * returns the parsed GetHomeCarrouselResponse synchronously. GetHomeCarrouselSpiceRequest calls it
 * through getService().
 */
package cdiscount.mobile.network.Services.GetHomeCarrousel;

import cdiscount.mobile.models.Services.GetHomeCarrousel.Request.GetHomeCarrouselRequest;
import cdiscount.mobile.models.Services.GetHomeCarrousel.Response.GetHomeCarrouselResponse;

import retrofit.http.Body;
import retrofit.http.POST;

interface GetHomeCarrouselAPI {
    @POST("/v1.0/GetHomeCarrousel.svc/rest/GetHomeCarrousel")
    GetHomeCarrouselResponse getHomeCarrousel(@Body GetHomeCarrouselRequest arg);
}
