/*
 * Parameters for loading a wall: sorting, pagination, an optional node identifier, a list of
 * category filters and a flag for loading department properties. Each is serialized under the key
 * on its getter's annotation. Callers build it through the single constructor, which assigns all
 * five values, and may adjust any of them afterwards through the setters.
 */
package cdiscount.mobile.models.Services.Wall.InnerModels;

import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.Shared.Pagination;
import cdiscount.mobile.models.Shared.Sorting;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WallRequest {

    /**
     * Assigns the arguments as given, with no null checks and no copying, so the caller's filter
     * list and pagination objects are shared with this request.
     */
    public WallRequest(Sorting sorting, Pagination pagination, Integer _nodeId, List<CategoryFilter> filterCategoryList, boolean loadDepartmentProperties) {
        this.sorting = sorting;
        this.pagination = pagination;
        // The parameter is a boxed Integer, so a null node identifier is kept as null rather than
        // turned into 0.
        this.nodeId = _nodeId;
        this.filterCategoryList = filterCategoryList;
        this.loadDepartmentProperties = loadDepartmentProperties;
    }

    private Sorting sorting;
    private Pagination pagination;
    /**
     * Boxed so it can be absent, unlike the primitive flag below.
     */
    private Integer nodeId;
    private List<CategoryFilter> filterCategoryList;
    /**
     * Primitive, so it always has a true or false value when serialized.
     */
    private boolean loadDepartmentProperties;

    @JsonProperty("Sorting")
    public Sorting getSorting() {
        return sorting;
    }

    public void setSorting(Sorting sorting) {
        this.sorting = sorting;
    }

    @JsonProperty("Pagination")
    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it later show up in this
     * request.
     */
    @JsonProperty("FilterCategoryList")
    public List<CategoryFilter> getFilterCategoryList() {
        return filterCategoryList;
    }

    public void setFilterCategoryList(List<CategoryFilter> filterCategoryList) {
        this.filterCategoryList = filterCategoryList;
    }

    @JsonProperty("NodeId")
    public Integer getNodeId() {
        return nodeId;
    }

    public void setNodeId(Integer nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Jackson derives the name loadDepartmentProperties from this is-getter and its setter, and
     * the annotation maps it to LoadDepartmentProperties.
     */
    @JsonProperty("LoadDepartmentProperties")
    public boolean isLoadDepartmentProperties() {
        return loadDepartmentProperties;
    }

    public void setLoadDepartmentProperties(boolean loadDepartmentProperties) {
        this.loadDepartmentProperties = loadDepartmentProperties;
    }

}
