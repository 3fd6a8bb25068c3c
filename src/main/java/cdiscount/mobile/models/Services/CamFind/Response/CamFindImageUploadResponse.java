package cdiscount.mobile.models.Services.CamFind.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the picture upload: the token under which the recognition result is asked for.
 */
public class CamFindImageUploadResponse {

    private String token;

    @JsonProperty("token")
    public String getToken() {
        return token;
    }
}
