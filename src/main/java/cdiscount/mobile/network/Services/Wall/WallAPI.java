/*
 * Retrofit contract for the wall service, public unlike the other service interfaces, which posts
 * the request body to the v2.0 endpoint.
 */
package cdiscount.mobile.network.Services.Wall;

import cdiscount.mobile.models.Services.Wall.Request.GetWallRequest;
import cdiscount.mobile.models.Services.Wall.Response.GetWallResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface WallAPI {
    @POST("/v2.0/GetWall.svc/rest/GetWall")
    GetWallResponse getWall(@Body GetWallRequest getWallRequest);
}
