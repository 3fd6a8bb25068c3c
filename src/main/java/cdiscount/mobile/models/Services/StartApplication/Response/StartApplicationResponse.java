/*
 * Groups the start-up reply into two parts, tracking data under the key Tracking and version data
 * under the key Version. Each part is handed over as its own inner object.
 */
package cdiscount.mobile.models.Services.StartApplication.Response;

import cdiscount.mobile.models.Services.StartApplication.InnerModels.TrackingTokenResponse;
import cdiscount.mobile.models.Services.StartApplication.InnerModels.VersionResponseMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StartApplicationResponse {

    /**
     * Null until it is set or deserialized, so a reply without the Tracking key leaves it null.
     */
    private TrackingTokenResponse tracking;

    @JsonProperty("Tracking")
    public TrackingTokenResponse getTracking() {
        return tracking;
    }

    public void setTracking(TrackingTokenResponse tracking) {
        this.tracking = tracking;
    }

    /**
     * Holds the newest-version and required flags. It is null when the reply has no Version key.
     */
    private VersionResponseMessage version;

    @JsonProperty("Version")
    public VersionResponseMessage getVersion() {
        return version;
    }

    public void setVersion(VersionResponseMessage version) {
        this.version = version;
    }

}
