package cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Object used to encapsulate the Id of stress criterion and the associated client evaluative score.
 */
public class CriterionAndScore {
    /**
     * The criterion id is a String, so compare it with equals rather than ==.
     */
    private String _criterion;
    /**
     * This is a primitive double. When "Score" is absent it stays 0.0, the same as a real score of
     * zero.
     */
    private double _score;

    /**
     * Id of the stress criterion
     */
    @JsonProperty("Criterion")
    public String get_criterion() {
        return _criterion;
    }

    /**
     * Id of the stress criterion
     */
    public void set_criterion(String _criterion) {
        this._criterion = _criterion;
    }

    /**
     * Client evaluative score of the product criterion
     */
    @JsonProperty("Score")
    public double get_score() {
        return _score;
    }

    /**
     * Client evaluative score of the product criterion
     */
    public void set_score(double _score) {
        this._score = _score;
    }
}
