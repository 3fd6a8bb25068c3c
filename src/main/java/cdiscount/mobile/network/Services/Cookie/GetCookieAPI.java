package cdiscount.mobile.network.Services.Cookie;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface GetCookieAPI {

    /**
     * Set the GetCookie with the post method
     *
     * @return Return <code>Response</code> with the Cookie.
     */
    @FormUrlEncoded
    @POST("/{url}")
    Response getCookie(@Path(value = "url", encode = false) String url,
                          @FieldMap Map<String, String> user) ;
}
