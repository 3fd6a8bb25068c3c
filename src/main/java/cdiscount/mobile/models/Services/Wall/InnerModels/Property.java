package cdiscount.mobile.models.Services.Wall.InnerModels;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One department property of a wall (e.g. a legal mention), as a key and a value.
 */
public class Property {

    private String _key;
    private String _value;

    @JsonProperty("Key")
    public String get_key() {
        return _key;
    }

    @JsonProperty("Value")
    public String get_value() {
        return _value;
    }
}
