package cdiscount.mobile.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A shipping country offered in the config: its code and its display name.
 */
public class Country {

    private String code;
    private String name;

    @JsonProperty("code")
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
