package cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A tag given in reviews and how many reviews give it.
 */
public class TagAndNumber {

    private String tag;
    private int number;

    @JsonProperty("Tag")
    public String getTag() {
        return tag;
    }

    @JsonProperty("Number")
    public int getNumber() {
        return number;
    }
}
