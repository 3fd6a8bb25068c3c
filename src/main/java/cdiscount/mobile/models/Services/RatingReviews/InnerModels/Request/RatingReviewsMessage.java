package cdiscount.mobile.models.Services.RatingReviews.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Object used to provide the product for which get the ratings
 */
public class RatingReviewsMessage {

    /**
     * Primitive ints default to 0. A page size or page that is never set is still sent, with the
     * value 0.
     */
    private int _numberOfRatingPerPage;
    private int _page;
    private List<String> _productIdList;
    /**
     * This is a plain int, not RatingOrderByEnum, so any number can be sent.
     * RatingOrderByEnum.getValue() gives the expected codes, e.g. 4 for UsefulnessDescending.
     */
    private int _sortBy;

    /**
     * The page of ratings to return
     */
    @JsonProperty("Page")
    public int get_page() {
        return _page;
    }

    /**
     * The page of ratings to return
     */
    public void set_page(int _page) {
        this._page = _page;
    }

    /**
     * The sku identifiers of the products for which we want the ratings
     */
    @JsonProperty("ProductIdList")
    public List<String> get_productIdList() {
        return _productIdList;
    }

    /**
     * The sku identifiers of the products for which we want the ratings
     */
    public void set_productIdList(List<String> _productIdList) {
        this._productIdList = _productIdList;
    }

    /**
     * How the returned rating list is sorted.
     */
    @JsonProperty("SortBy")
    public int get_sortBy() {
        return _sortBy;
    }

    /**
     * How the returned rating list is sorted.
     */
    public void set_sortBy(int _sortBy) {
        this._sortBy = _sortBy;
    }

    /**
     * How many rating to return per page
     */
    @JsonProperty("NumberOfRatingPerPage")
    public int get_numberOfRatingPerPage() {
        return _numberOfRatingPerPage;
    }

    /**
     * How many rating to return per page
     */
    public void set_numberOfRatingPerPage(int _numberOfRatingPerPage) {
        this._numberOfRatingPerPage = _numberOfRatingPerPage;
    }
}
