/*
 * Response model for the version check: two flags that Jackson reads from the IsNewestVersion and
 * IsRequired keys.
 */
package cdiscount.mobile.models.Services.GetVersion.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetVersionResponse {

    public GetVersionResponse() {

    }

    //<editor-fold defaultstate="collapsed" desc="IsNewestVersion">
    private boolean IsNewestVersion;

    /**
     * Without this annotation, Jackson would name the property newestVersion, from the is-prefixed
     * getter.
     */
    @JsonProperty("IsNewestVersion")
    public boolean isNewestVersion() {
        return IsNewestVersion;
    }

    /**
     * This setter has the same implicit name as isNewestVersion, so it receives the
     * IsNewestVersion value.
     */
    public void setNewestVersion(boolean newestVersion) {
        IsNewestVersion = newestVersion;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="IsRequired">
    private boolean IsRequired;

    /**
     * Both the key and the setter pairing work as for IsNewestVersion, with the implicit name
     * required.
     */
    @JsonProperty("IsRequired")
    public boolean isRequired() {
        return IsRequired;
    }

    public void setRequired(boolean required) {
        IsRequired = required;
    }
    //</editor-fold>
}
