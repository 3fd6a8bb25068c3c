/*
 * Holds one answer to a wall request as read from JSON: a page of blocks with its paging data, the
 * total result count, facet groups and key/value department properties. It uses the same
 * Pagination and CategoryGroup types that SearchAnswer also exposes.
 */
package cdiscount.mobile.models.Services.Wall.Response;

import cdiscount.mobile.models.Services.Wall.InnerModels.Property;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.CategoryGroup;
import cdiscount.mobile.models.Shared.Pagination;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer of GetWall: one page of blocks of a node, its filters and its department properties.
 */
public class GetWallResponse {

    private List<WallBlock> wallBlockList;
    private Pagination pagination;
    /**
     * Counts results over all pages, while wallBlockList holds only the current one.
     */
    private int totalResultCount;
    private List<CategoryGroup> categoryGroupList;
    private List<Property> propertyList;

    @JsonProperty("WallBlockList")
    public List<WallBlock> getWallBlockList() {
        return wallBlockList;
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

    @JsonProperty("PropertyList")
    public List<Property> getPropertyList() {
        return propertyList;
    }
}
