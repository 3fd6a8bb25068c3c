/*
 * Holds one search result as read from JSON: the searched word, a page of products with its paging
 * data, the overall hit count and the facet groups used to narrow the search. Each getter carries
 * the capitalised JSON key, and with no setters the values are only exposed for reading.
 */
package cdiscount.mobile.models.Services.SearchEngine.InnerModels.Response;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Shared.CategoryGroup;
import cdiscount.mobile.models.Shared.Pagination;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Result of a search: the word actually searched, one page of products and the filters.
 */
public class SearchAnswer {

    private String searchWord;
    private List<Product> searchResultList;
    private Pagination pagination;
    /**
     * Counts hits over all pages, not the size of searchResultList.
     */
    private int totalResultCount;
    private List<CategoryGroup> categoryGroupList;

    @JsonProperty("SearchWord")
    public String getSearchWord() {
        return searchWord;
    }

    @JsonProperty("SearchResultList")
    public List<Product> getSearchResultList() {
        return searchResultList;
    }

    @JsonProperty("Pagination")
    public Pagination getPagination() {
        return pagination;
    }

    @JsonProperty("TotalResultCount")
    public int getTotalResultCount() {
        return totalResultCount;
    }

    @JsonProperty("CategoryGroupList")
    public List<CategoryGroup> getCategoryGroupList() {
        return categoryGroupList;
    }
}
