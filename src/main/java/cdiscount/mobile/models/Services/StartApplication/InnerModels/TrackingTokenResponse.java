package cdiscount.mobile.models.Services.StartApplication.InnerModels;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tracking session given by StartApplication, sent back in every HeaderMessage.
 */
public class TrackingTokenResponse {

    private String sessionId;
    private String userId;

    @JsonProperty("SessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("UserId")
    public String getUserId() {
        return userId;
    }
}
