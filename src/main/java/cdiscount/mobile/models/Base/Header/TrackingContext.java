package cdiscount.mobile.models.Base.Header;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Tracking part of the HeaderMessage: the page type and the session given by StartApplication.
 */
public class TrackingContext {

    private String pageType;
    private String sessionId;
    private String userId;

    /**
     * Pages seen, sent as "TrackingPageEventList". HeaderMessage.clone copies it.
     */
    public List<TrackingPageEvent> TrackingPageEventList;

    public TrackingContext() {
    }

    /**
     * HeaderMessage.clone copies through this constructor; the event list is copied apart.
     */
    public TrackingContext(String pageType, String sessionId, String userId) {
        this.pageType = pageType;
        this.sessionId = sessionId;
        this.userId = userId;
    }

    @JsonProperty("PageType")
    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @JsonProperty("SessionId")
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("UserId")
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
