/*
 * Builds the body of a wall query. The constructors turn sort, paging, node and filter arguments
 * into one WallRequest, which Jackson writes under the "WallRequest" key through the annotated
 * getter. The shorter constructors chain into the full one, filling in a null filter list and
 * false for the product flag.
 */
package cdiscount.mobile.models.Services.Wall.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallRequest;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.Shared.Enums.SortOrder;
import cdiscount.mobile.models.Shared.Pagination;
import cdiscount.mobile.models.Shared.Sorting;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetWallRequest extends BaseRequest {

    /**
     * Set once, during construction; there is no public setter, so the request stays as it was
     * built.
     */
    private WallRequest wallRequest;

    /**
     * Forwards departmentId as the node id, and currentIndex and maxIndex as the page number and
     * page size.
     */
    public GetWallRequest(int departmentId, SortField sortField,
                          SortOrder sortOrder, int currentIndex, int maxIndex) {
        this(departmentId, sortField, sortOrder, currentIndex, maxIndex, null);
    }

    private GetWallRequest(int departmentId, SortField sortField,
                           SortOrder sortOrder, int currentIndex, int maxIndex,
                           List<CategoryFilter> categoryFilters) {
        this(departmentId, sortField, sortOrder, currentIndex, maxIndex,
                categoryFilters, false);
    }

    public GetWallRequest(int nodeId,
                          SortField sortField,
                          SortOrder sortOrder,
                          int currentPage, int itemPerPage,
                          List<CategoryFilter> categoryFilters,
                          boolean bisProducts) {

        /* create sorting */
        Sorting wsSorting = null;

        // Sorting is sent only when both the field and the order are given; if either is null, the
        // whole sort block stays null.
        if (sortField != null && sortOrder != null) {
            wsSorting = new Sorting(sortField, sortOrder);
        }

        Pagination wsPagination = new Pagination(currentPage, itemPerPage);

        this.setWallRequest(new WallRequest(wsSorting, wsPagination, nodeId,
                categoryFilters, bisProducts));
    }

    @JsonProperty("WallRequest")
    public WallRequest getWallRequest() {
        return wallRequest;
    }

    private void setWallRequest(WallRequest wallRequest) {
        this.wallRequest = wallRequest;
    }
}
