/*
 * Retrofit interface for a remote image service; both calls send an Authorization header.
 * imageRequests uploads an image as a multipart POST with language and locale parts and returns an
 * upload response. imageResponses GETs results for a token, with partial=true fixed in the query.
 */
package cdiscount.mobile.network.Services.CamFind;

import cdiscount.mobile.models.Services.CamFind.Response.CamFindImageInfosResponse;
import cdiscount.mobile.models.Services.CamFind.Response.CamFindImageUploadResponse;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public interface CamFindAPI {

    @GET("/image_responses/{token}?partial=true")
    CamFindImageInfosResponse imageResponses(@Header("Authorization") String key, @Path("token") String token);

    @Multipart
    @POST("/image_requests")
    CamFindImageUploadResponse imageRequests(@Header("Authorization") String key,
                                             @Part("image_request[language]") String language,
                                             @Part("image_request[locale]") String locale,
                                             @Part("image_request[image]") TypedFile image);
}
