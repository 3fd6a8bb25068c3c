/*
 * Holds the two flags from a version check, one saying whether the installed version is the newest
 * and one saying whether an update is required. Here the JSON keys are bound through annotations
 * on the fields.
 */
package cdiscount.mobile.models.Services.StartApplication.InnerModels;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VersionResponseMessage {

    public boolean isNewestVersion() {
        return IsNewestVersion;
    }

    public void setNewestVersion(boolean newestVersion) {
        IsNewestVersion = newestVersion;
    }

    public boolean isRequired() {
        return IsRequired;
    }

    public void setRequired(boolean required) {
        IsRequired = required;
    }

    /**
     * Both flags are primitives, so a missing key reads as false.
     */
    @JsonProperty("IsNewestVersion")
    private boolean IsNewestVersion;
    @JsonProperty("IsRequired")
    private boolean IsRequired;
}
