package cdiscount.mobile.models.Services.SearchEngine.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One auto-completion of a keyword, with the category it belongs to if any.
 */
public class Suggestion {

    private String value;
    private String categoryName;

    @JsonProperty("Value")
    public String getValue() {
        return value;
    }

    @JsonProperty("CategoryName")
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String toString() {
        return value;
    }
}
