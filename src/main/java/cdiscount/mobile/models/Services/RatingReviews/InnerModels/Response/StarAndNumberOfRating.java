package cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Object used to encapsulates score distribution chart values
 */
public class StarAndNumberOfRating {
    /**
     * Both values are doubles even though they represent counts and stars. Cast when an integer is
     * needed, e.g. (int) 12.0 gives 12.
     */
    private double _numberOfRatings;
    /**
     * This is a double. Comparing it with == against a whole number such as 5 works only because
     * such values are exact in a double.
     */
    private double _starValue;

    /**
     * Number of made rating for this value
     */
    @JsonProperty("NumberOfRatings")
    public double getNumberOfRatings() {
        return _numberOfRatings;
    }

    /**
     * Number of made rating for this value
     */
    public void setNumberOfRatings(double _numberOfRatings) {
        this._numberOfRatings = _numberOfRatings;
    }

    /**
     * Star value (for example 5 stars)
     */
    @JsonProperty("StarValue")
    public double getStarValue() {
        return _starValue;
    }

    /**
     * Star value (for example 5 stars)
     */
    public void setStarValue(double _starValue) {
        this._starValue = _starValue;
    }
}
