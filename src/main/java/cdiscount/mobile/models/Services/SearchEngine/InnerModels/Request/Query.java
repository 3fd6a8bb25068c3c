/*
 * Describes the search criteria that SearchRequestMessage sends under its Query key. The
 * constructor fixes the search word and category filters, whose setters are private. The other
 * fields are optional and are filled afterward through public setters. Jackson writes each field
 * under the name on its getter. Unset reference fields stay null, while onlyAvailable and
 * contextId default to false and 0.
 */
package cdiscount.mobile.models.Services.SearchEngine.InnerModels.Request;

import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.Shared.Enums.SearchView;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Query {
    private String searchWord;
    /**
     * A boxed Integer, so "no node" can be told apart from node 0, unlike contextId.
     */
    private Integer nodeId;
    private List<CategoryFilter> filterCategoryList;
    private List<String> filterGroupList;
    private boolean onlyAvailable;
    private SearchView searchView;
    /**
     * A primitive, so it always has a value, and that value is 0 when setContextId is never
     * called.
     */
    private int contextId;
    private List<String> productIdList;

    /**
     * Neither argument is checked, and both can be null. They cannot be replaced later, because
     * their setters are private.
     */
    public Query(String searchWord, List<CategoryFilter> filterCategoryList) {
        setSearchWord(searchWord);
        setFilterCategoryList(filterCategoryList);
    }

    @JsonProperty("SearchWord")
    public String getSearchWord() {
        return searchWord;
    }

    private void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    @JsonProperty("NodeId")
    public Integer getNodeId() {
        return nodeId;
    }

    public void setNodeId(Integer nodeId) {
        this.nodeId = nodeId;
    }

    @JsonProperty("FilterCategoryList")
    public List<CategoryFilter> getFilterCategoryList() {
        return filterCategoryList;
    }

    private void setFilterCategoryList(List<CategoryFilter> filterCategoryList) {
        this.filterCategoryList = filterCategoryList;
    }

    @JsonProperty("FilterGroupList")
    public List<String> getFilterGroupList() {
        return filterGroupList;
    }

    public void setFilterGroupList(List<String> filterGroupList) {
        this.filterGroupList = filterGroupList;
    }

    @JsonProperty("OnlyAvailable")
    public boolean isOnlyAvailable() {
        return onlyAvailable;
    }

    public void setOnlyAvailable(boolean onlyAvailable) {
        this.onlyAvailable = onlyAvailable;
    }

    @JsonProperty("SearchView")
    public SearchView getSearchView() {
        return searchView;
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    @JsonProperty("ContextId")
    public int getContextId() {
        return contextId;
    }

    public void setContextId(int contextId) {
        this.contextId = contextId;
    }

    @JsonProperty("ProductIdList")
    public List<String> getProductIdList() {
        return productIdList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up in the
     * serialized query.
     */
    public void setProductIdList(List<String> productIdList) {
        this.productIdList = productIdList;
    }
}
