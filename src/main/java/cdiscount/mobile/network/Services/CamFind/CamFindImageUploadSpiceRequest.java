/*
 * Robospice request that uploads one image file with its language and locale as a multipart POST,
 * sends the stored key as the Authorization header, and returns the service's upload response.
 */
package cdiscount.mobile.network.Services.CamFind;

import cdiscount.mobile.models.Services.CamFind.Response.CamFindImageUploadResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import retrofit.mime.TypedFile;

import roboguice.util.temp.Ln;

public class CamFindImageUploadSpiceRequest extends RetrofitSpiceRequest<CamFindImageUploadResponse, CamFindAPI> {

    private final static String TAG = CamFindImageUploadSpiceRequest.class.getName() + ".TAG";
    private String keyAuth;
    private String language;
    private String locale;
    /**
     * A Retrofit TypedFile, whose file content is read when the request body is written, not at
     * construction.
     */
    private TypedFile image;

    public CamFindImageUploadSpiceRequest(String key, String language, String locale, TypedFile image) {
        super(CamFindImageUploadResponse.class, CamFindAPI.class);
        this.keyAuth = key;
        this.language = language;
        this.locale = locale;
        this.image = image;
    }

    /**
     * The same constant for every instance, whatever the image.
     */
    public String getCacheKey() {
        return TAG;
    }

    @Override
    public CamFindImageUploadResponse loadDataFromNetwork() throws Exception {
        Ln.d("Call web service : CamFind image_requests");
        return getService().imageRequests(keyAuth, language, locale, image);
    }
}
