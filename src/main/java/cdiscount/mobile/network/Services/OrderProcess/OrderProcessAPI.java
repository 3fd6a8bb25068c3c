/*
 * Retrofit interface declaring one form-encoded POST whose whole path comes from the caller, with
 * encode = false so slashes in it stay unescaped.
 */
package cdiscount.mobile.network.Services.OrderProcess;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface OrderProcessAPI {



    @FormUrlEncoded
    @POST("/{url}")
    Response orderInitProcessPageFormat(
            @Path(value = "url", encode = false) String url,
            @FieldMap Map<String, String> parameters);

}
