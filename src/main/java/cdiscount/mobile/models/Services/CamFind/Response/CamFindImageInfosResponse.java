package cdiscount.mobile.models.Services.CamFind.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * State of a picture recognition: its status ("completed", "not completed", "skipped",
 * "timeout"), the name found so far and, when skipped, the reason.
 */
public class CamFindImageInfosResponse {

    private String status;
    private String name;
    private String reason;

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("reason")
    public String getReason() {
        return reason;
    }
}
