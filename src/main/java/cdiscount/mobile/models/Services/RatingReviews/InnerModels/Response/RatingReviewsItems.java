package cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Object used to encapsulate a product sheet's ratings
 */
public class RatingReviewsItems {

    /**
     * This is a primitive double and reads 0.0 when absent, while the counts below are nullable
     * Integers. Check TotalReviewCount before treating 0.0 as a real average.
     */
    private double _averageOverallRating;
    private List<CriterionAndAverage> _criterionAndAverageList;
    /**
     * LikedTag and UnLikedTag use the same TagAndNumber type. If either key is absent, that list
     * stays null rather than empty.
     */
    private List<TagAndNumber> _likedTag;
    /**
     * This is a boxed Integer. Dividing by it unboxes it and throws NullPointerException when it
     * is null. With a double dividend, 0 gives Infinity or NaN instead. Example: 4.2 / 5 = 0.84 of
     * the scale.
     */
    private Integer _overallRatingRange; // Scale of the rating value, for example we have 5 stars in general
    private String _productId; // Sku of the product for which the ratings were made
    /**
     * Nullable. Dividing by TotalReviewCount gives the share of recommending clients, e.g. 30 of
     * 40 is 0.75. Guard both against null and the total against 0.
     */
    private Integer _recommendedCount;
    /**
     * One entry per star value, e.g. 5 stars with 12 ratings. The list stays null when the key is
     * absent.
     */
    private List<StarAndNumberOfRating> _starAndNumberOfRatingList;
    /**
     * This is a boxed Integer. Unboxing it to int throws NullPointerException when the field was
     * absent.
     */
    private Integer _totalReviewCount;
    private List<TagAndNumber> _unLikedTag;
    /**
     * Holds the individual ratings. The list stays null when the key is absent.
     */
    private List<UnitRating> _unitRatingList;

    /**
     * Overall rating value, divide this property by OverallRatingRange to have it as a fraction of the scale
     */
    @JsonProperty("AverageOverallRating")
    public double get_averageOverallRating() {
        return _averageOverallRating;
    }

    /**
     * Overall rating value, divide this property by OverallRatingRange to have it as a fraction of the scale
     */
    public void set_averageOverallRating(double _averageOverallRating) {
        this._averageOverallRating = _averageOverallRating;
    }

    /**
     * Every rating unit made by our customers, it contains the overall rating, the comment is any, a title, some notification if its recommends this product or not
     */
    @JsonProperty("UnitRatingList")
    public List<UnitRating> get_unitRatingList() {
        return _unitRatingList;
    }

    /**
     * Every rating unit made by our customers, it contains the overall rating, the comment is any, a title, some notification if its recommends this product or not
     */
    public void set_unitRatingList(List<UnitRating> _unitRatingList) {
        this._unitRatingList = _unitRatingList;
    }

    /**
     * Average value for each criterion
     */
    @JsonProperty("CriterionAndAverageList")
    public List<CriterionAndAverage> get_criterionAndAverageList() {
        return _criterionAndAverageList;
    }

    /**
     * Average value for each criterion
     */
    public void set_criterionAndAverageList(List<CriterionAndAverage> _criterionAndAverageList) {
        this._criterionAndAverageList = _criterionAndAverageList;
    }

    /**
     * Most liked summary of all rating comments
     */
    @JsonProperty("LikedTag")
    public List<TagAndNumber> get_likedTag() {
        return _likedTag;
    }

    /**
     * Most liked summary of all rating comments
     */
    public void set_likedTag(List<TagAndNumber> _likedTag) {
        this._likedTag = _likedTag;
    }

    /**
     * Most not liked summary of all rating comments
     */
    @JsonProperty("UnLikedTag")
    public List<TagAndNumber> get_unLikedTag() {
        return _unLikedTag;
    }

    /**
     * Most not liked summary of all rating comments
     */
    public void set_unLikedTag(List<TagAndNumber> _unLikedTag) {
        this._unLikedTag = _unLikedTag;
    }

    /**
     * Scale of the rating value, for example we have 5 stars in general
     */
    @JsonProperty("OverallRatingRange")
    public Integer get_overallRatingRange() {
        return _overallRatingRange;
    }

    /**
     * Scale of the rating value, for example we have 5 stars in general
     */
    public void set_overallRatingRange(Integer _overallRatingRange) {
        this._overallRatingRange = _overallRatingRange;
    }

    /**
     * Sku of the product for which the ratings were made
     */
    @JsonProperty("ProductId")
    public String get_productId() {
        return _productId;
    }

    /**
     * Sku of the product for which the ratings were made
     */
    public void set_productId(String _productId) {
        this._productId = _productId;
    }

    /**
     * How many clients are recommending this product
     */
    @JsonProperty("RecommendedCount")
    public Integer get_recommendedCount() {
        return _recommendedCount;
    }

    /**
     * How many clients are recommending this product
     */
    public void set_recommendedCount(Integer _recommendedCount) {
        this._recommendedCount = _recommendedCount;
    }

    /**
     * Score distribution chart values
     */
    @JsonProperty("StarAndNumberOfRatingList")
    public List<StarAndNumberOfRating> get_starAndNumberOfRatingList() {
        return _starAndNumberOfRatingList;
    }

    /**
     * Score distribution chart values
     */
    public void set_starAndNumberOfRatingList(List<StarAndNumberOfRating> _starAndNumberOfRatingList) {
        this._starAndNumberOfRatingList = _starAndNumberOfRatingList;
    }

    /**
     * Number of rating made on this product
     */
    @JsonProperty("TotalReviewCount")
    public Integer get_totalReviewCount() {
        return _totalReviewCount;
    }

    /**
     * Number of rating made on this product
     */
    public void set_totalReviewCount(Integer _totalReviewCount) {
        this._totalReviewCount = _totalReviewCount;
    }
}
