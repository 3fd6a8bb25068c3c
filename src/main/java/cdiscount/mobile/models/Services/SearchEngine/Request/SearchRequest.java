/*
 * Builds the body of the search call. The constructor turns its flat arguments into a Pagination,
 * a Sorting and a Query. It attaches these, along with the CamFind flag, to one
 * SearchRequestMessage, which Jackson writes under "SearchRequest".
 */
package cdiscount.mobile.models.Services.SearchEngine.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.SearchEngine.InnerModels.Request.Query;
import cdiscount.mobile.models.Services.SearchEngine.InnerModels.Request.SearchRequestMessage;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.Shared.Enums.SortOrder;
import cdiscount.mobile.models.Shared.Pagination;
import cdiscount.mobile.models.Shared.Sorting;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SearchRequest extends BaseRequest{
    /**
     * Assigned only through the private setter in the constructor.
     */
    private SearchRequestMessage SearchRequest;

    /**
     * The arguments are regrouped in a different order. Pagination takes the page number before
     * the page size, and Sorting takes the field before the order. Asking for page 3 with 20 items
     * per page therefore builds new Pagination(3, 20).
     */
    public SearchRequest(String searchWord, int itemPerPage, int currentPageNumber,
                         SortOrder sortOrder, SortField sortField,boolean includeMarketPlace,
                         List<CategoryFilter> categoryFilterId,boolean isCamFindRequest) {

        SearchRequestMessage searchRequest = new SearchRequestMessage();

        Pagination pagination = new Pagination(currentPageNumber, itemPerPage);
        searchRequest.setPagination(pagination);

        Sorting sorting = new Sorting(sortField, sortOrder);
        searchRequest.setSorting(sorting);

        // The Query receives only the word and the category filters. Its other criteria keep their
        // defaults: a null node, onlyAvailable false and contextId 0.
        Query query = new Query(searchWord, categoryFilterId);
        searchRequest.setQuery(query);
        searchRequest.setIsCamFindRequest(isCamFindRequest);
        setSearchRequest(searchRequest);
    }

    @JsonProperty("SearchRequest")
    public SearchRequestMessage getSearchRequest() {
        return SearchRequest;
    }

    private void setSearchRequest(SearchRequestMessage searchRequest) {
        SearchRequest = searchRequest;
    }
}
