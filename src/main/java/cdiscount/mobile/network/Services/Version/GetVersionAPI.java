/*
 * Retrofit contract for the version service: a single POST that sends the request object as its
 * body and returns the deserialized response.
 */
package cdiscount.mobile.network.Services.Version;

import cdiscount.mobile.models.Services.GetVersion.Request.GetVersionRequest;
import cdiscount.mobile.models.Services.GetVersion.Response.GetVersionResponse;

import retrofit.http.Body;
import retrofit.http.POST;

interface GetVersionAPI {
    @POST("/v1.0/GetVersion.svc/rest/GetVersion")
    public GetVersionResponse getVersion(@Body GetVersionRequest request);
}
