package cdiscount.mobile.models.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Config of one outside library: whether it is on, and its free-form params.
 */
public class LibraryConfig {

    private boolean enabled;
    /**
     * Raw map: its values are strings, booleans or nested maps (e.g. env-keyed for FlavorMap), and
     * callers cast them.
     */
    private Map params;

    @JsonProperty("enabled")
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @JsonProperty("params")
    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }
}
