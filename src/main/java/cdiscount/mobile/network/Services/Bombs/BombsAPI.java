/*
 * Retrofit interface whose single method POSTs a bombs request as the body and returns the parsed
 * response.
 */
package cdiscount.mobile.network.Services.Bombs;

import cdiscount.mobile.models.Services.Bombs.Request.GetBombsRequest;
import cdiscount.mobile.models.Services.Bombs.Response.GetBombsResponse;

import retrofit.http.Body;
import retrofit.http.POST;

interface BombsAPI {
    @POST("/v1.0/GetBombs.svc/rest/GetBombs")
    GetBombsResponse getBombs(@Body GetBombsRequest request);
}
