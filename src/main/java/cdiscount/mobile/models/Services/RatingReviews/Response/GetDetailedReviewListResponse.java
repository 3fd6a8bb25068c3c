/*
 * Holds the decoded reply of the review-list call: Jackson maps the JSON keys RatingList,
 * OperationSuccess and ErrorMessage onto the three fields, using the names on the annotated
 * getters.
 */
package cdiscount.mobile.models.Services.RatingReviews.Response;

import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.RatingReviewsItems;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetDetailedReviewListResponse {
    /**
     * Stays null, not empty, when the reply has no RatingList key.
     */
    private List<RatingReviewsItems> _ratingList;
    /**
     * A primitive, so a reply without OperationSuccess reads as false, the same as an explicit
     * failure.
     */
    private boolean _operationSuccess;
    private String _errorMessage;

    @JsonProperty("RatingList")
    public List<RatingReviewsItems> get_ratingList() {
        return _ratingList;
    }

    public void set_ratingList(List<RatingReviewsItems> _ratingList) {
        this._ratingList = _ratingList;
    }

    @JsonProperty("ErrorMessage")
    public String get_errorMessage() {
        return _errorMessage;
    }

    public void set_errorMessage(String errorMessage) {
        this._errorMessage = errorMessage;
    }

    @JsonProperty("OperationSuccess")
    public boolean is_operationSuccess() {
        return _operationSuccess;
    }

    public void set_operationSuccess(boolean _operationSuccess) {
        this._operationSuccess = _operationSuccess;
    }
}
