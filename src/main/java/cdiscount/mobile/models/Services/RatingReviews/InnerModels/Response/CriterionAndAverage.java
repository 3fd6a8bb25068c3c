package cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Object used to encapsulate a criterion and its average value
 */
public class CriterionAndAverage {
    /**
     * This is a primitive double. When "Average" is absent it stays 0.0, which cannot be told
     * apart from a real zero average.
     */
    private double _average;
    /**
     * The criterion is a String id, so compare it with equals rather than ==.
     */
    private String _criterion;

    /**
     * The criterion Id
     */
    @JsonProperty("Criterion")
    public String get_criterion() {
        return _criterion;
    }

    /**
     * The criterion Id
     */
    public void set_criterion(String _criterion) {
        this._criterion = _criterion;
    }

    /**
     * The average value
     */
    @JsonProperty("Average")
    public double get_average() {
        return _average;
    }

    /**
     * The average value
     */
    public void set_average(double _average) {
        this._average = _average;
    }
}
