/*
 * Groups paging, sorting, the search criteria, a CamFind flag and a wall product quantity into the
 * message that SearchRequest wraps. Jackson writes each part under the capitalised key on its
 * getter. SearchRequest's constructor fills all of these except wallProductQuantity.
 */
package cdiscount.mobile.models.Services.SearchEngine.InnerModels.Request;

import cdiscount.mobile.models.Shared.Pagination;
import cdiscount.mobile.models.Shared.Sorting;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SearchRequestMessage {
    private Pagination pagination;
    private Sorting sorting;
    private Query query;
    private boolean isCamFindRequest;
    /**
     * Never set by SearchRequest, so it goes out as 0 unless setWallProductQuantity is called.
     */
    private int wallProductQuantity;

    @JsonProperty("Pagination")
    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    @JsonProperty("Sorting")
    public Sorting getSorting() {
        return sorting;
    }

    public void setSorting(Sorting sorting) {
        this.sorting = sorting;
    }

    @JsonProperty("Query")
    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    /**
     * The boolean getter is named isCamFindRequest, so the annotation keeps the JSON key as
     * "IsCamFindRequest".
     */
    @JsonProperty("IsCamFindRequest")
    public boolean isCamFindRequest() {
        return isCamFindRequest;
    }

    public void setIsCamFindRequest(boolean camFindRequest) {
        isCamFindRequest = camFindRequest;
    }

    @JsonProperty("WallProductQuantity")
    public int getWallProductQuantity() {
        return wallProductQuantity;
    }

    public void setWallProductQuantity(int wallProductQuantity) {
        this.wallProductQuantity = wallProductQuantity;
    }
}
