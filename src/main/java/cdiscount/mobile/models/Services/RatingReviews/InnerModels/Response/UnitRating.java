package cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response;

import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;

/**
 * Product's rating object unit which contains the overall rating, the comment is any, a title, some notification if its recommends this product or not
 */
public class UnitRating {
    private String _content;
    /**
     * Per-criterion scores for this rating. The list stays null when the key is absent.
     */
    private List<CriterionAndScore> _criterionAndScoreList;
    private String _customerNumber;
    /**
     * This is a primitive boolean, so an absent "IsOrigineReview" reads as false. The JSON key
     * comes from the annotation on the oddly named getter is_isOrigineReview.
     */
    private boolean _isOrigineReview;
    /**
     * Stays null when the rating was never modified. Callers need a null check before using it.
     */
    private Date _lastModificationTime;
    /**
     * Nullable like PositiveReviews. The useful share is positive / (positive + negative), e.g. 8
     * and 2 give 0.8. With both at 0, int division throws ArithmeticException and double division
     * gives NaN.
     */
    private Integer _negativeReviews;
    private String _nickName;
    private Integer _positiveReviews;
    /**
     * Score and SubmissionTime have no underscore prefix. Their JSON keys come from the getter
     * annotations, so renaming these fields does not change the wire format.
     */
    private double Score;
    /**
     * Both dates are read through JsonWCFDateDeserializer rather than Jackson's default date
     * handling. The annotation on a getter also covers the setter of the same property.
     */
    private Date SubmissionTime;
    private String _title;
    /**
     * This is a primitive int, so an absent "UnitRatingId" reads as 0.
     */
    private int _unitRatingId;

    /**
     * The full text of the comment made on this rating
     */
    @JsonProperty("Content")
    public String get_content() {
        return _content;
    }

    /**
     * The full text of the comment made on this rating
     */
    public void set_content(String _content) {
        this._content = _content;
    }

    /**
     * The full title of the comment made on this rating
     */
    @JsonProperty("Title")
    public String get_title() {
        return _title;
    }

    /**
     * The full title of the comment made on this rating
     */
    public void set_title(String _title) {
        this._title = _title;
    }

    /**
     * The time of submission
     */
    @JsonProperty("SubmissionTime")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getSubmissionTime() {
        return SubmissionTime;
    }

    /**
     * The time of submission
     */
    public void setSubmissionTime(Date submissionTime) {
        SubmissionTime = submissionTime;
    }

    /**
     * Client overall evaluative score of the product
     */
    @JsonProperty("Score")
    public double getScore() {
        return Score;
    }

    /**
     * Client overall evaluative score of the product
     */
    public void setScore(double score) {
        Score = score;
    }

    /**
     * Each score and id of the stress criteria
     */
    @JsonProperty("CriterionAndScoreList")
    public List<CriterionAndScore> get_criterionAndScoreList() {
        return _criterionAndScoreList;
    }

    /**
     * Each score and id of the stress criteria
     */
    public void set_criterionAndScoreList(List<CriterionAndScore> _criterionAndScoreList) {
        this._criterionAndScoreList = _criterionAndScoreList;
    }

    /**
     * The customer id of this rater
     */
    @JsonProperty("CustomerNumber")
    public String get_customerNumber() {
        return _customerNumber;
    }

    /**
     * The customer id of this rater
     */
    public void set_customerNumber(String _customerNumber) {
        this._customerNumber = _customerNumber;
    }

    /**
     * Are this is the original rating or updated one
     */
    @JsonProperty("IsOrigineReview")
    public boolean is_isOrigineReview() {
        return _isOrigineReview;
    }

    /**
     * Are this is the original rating or updated one
     */
    public void set_isOrigineReview(boolean _isOrigineReview) {
        this._isOrigineReview = _isOrigineReview;
    }

    /**
     * The time of modification, null if there is no modification
     */
    @JsonProperty("LastModificationTime")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date get_lastModificationTime() {
        return _lastModificationTime;
    }

    /**
     * The time of modification, null if there is no modification
     */
    public void set_lastModificationTime(Date _lastModificationTime) {
        this._lastModificationTime = _lastModificationTime;
    }

    /**
     * Number of people who didn't found the comment usefull
     */
    @JsonProperty("NegativeReviews")
    public Integer get_negativeReviews() {
        return _negativeReviews;
    }

    /**
     * Number of people who didn't found the comment usefull
     */
    public void set_negativeReviews(Integer _negativeReviews) {
        this._negativeReviews = _negativeReviews;
    }

    /**
     * Nick name of our costumer who made this rating
     */
    @JsonProperty("NickName")
    public String get_nickName() {
        return _nickName;
    }

    /**
     * Nick name of our costumer who made this rating
     */
    public void set_nickName(String _nickName) {
        this._nickName = _nickName;
    }

    /**
     * Number of people who found the comment usefull
     */
    @JsonProperty("PositiveReviews")
    public Integer get_positiveReviews() {
        return _positiveReviews;
    }

    /**
     * Number of people who found the comment usefull
     */
    public void set_positiveReviews(Integer _positiveReviews) {
        this._positiveReviews = _positiveReviews;
    }

    /**
     * The id of this rating
     */
    @JsonProperty("UnitRatingId")
    public int get_unitRatingId() {
        return _unitRatingId;
    }

    /**
     * The id of this rating
     */
    public void set_unitRatingId(int _unitRatingId) {
        this._unitRatingId = _unitRatingId;
    }
}
