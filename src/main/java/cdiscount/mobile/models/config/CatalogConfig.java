/*
 * Catalog configuration that Jackson binds key by key, with each JSON key equal to the field name.
 * It holds the root catalog id, several string lists, the root category entries as
 * CatalogCategoryConfig objects and a list of integer category ids. There is no logic: each getter
 * returns the stored field and each setter replaces it.
 */
package cdiscount.mobile.models.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Jackson reaches the accessors reflectively, so an IDE may flag them as unused; the annotation
 * silences those warnings.
 */
@SuppressWarnings("unused")
public class CatalogConfig {

    /**
     * Primitive int, so an absent rootCatalogId reads as 0.
     */
    private int rootCatalogId;
    /**
     * Every list field stays null, not empty, when its key is missing, so callers must check for
     * null before iterating.
     */
    private List<String> tabletFiltersOrder;
    private List<String> tabletSearchFiltersOrder;
    private List<String> wallblockStateShortDescriptions;
    private List<String> wallblockStateBrandnames;
    /**
     * Each element is deserialized as a nested CatalogCategoryConfig object.
     */
    private List<CatalogCategoryConfig> rootCategoryList;
    /**
     * Boxed Integer elements: a JSON null entry stays null, and unboxing it into an int would
     * throw.
     */
    private List<Integer> homeSmartphoneCategory;

    @JsonProperty("rootCatalogId")
    public int getRootCatalogId() {
        return rootCatalogId;
    }

    public void setRootCatalogId(int rootCatalogId) {
        this.rootCatalogId = rootCatalogId;
    }

    @JsonProperty("tabletFiltersOrder")
    public List<String> getTabletFiltersOrder() {
        // Returns the stored list itself, not a copy, so a caller that mutates it changes the
        // configuration object.
        return tabletFiltersOrder;
    }

    public void setTabletFiltersOrder(List<String> tabletFiltersOrder) {
        this.tabletFiltersOrder = tabletFiltersOrder;
    }

    @JsonProperty("tabletSearchFiltersOrder")
    public List<String> getTabletSearchFiltersOrder() {
        return tabletSearchFiltersOrder;
    }

    public void setTabletSearchFiltersOrder(List<String> tabletSearchFiltersOrder) {
        this.tabletSearchFiltersOrder = tabletSearchFiltersOrder;
    }

    @JsonProperty("wallblockStateShortDescriptions")
    public List<String> getWallblockStateShortDescriptions() {
        return wallblockStateShortDescriptions;
    }

    public void setWallblockStateShortDescriptions(List<String> wallblockStateShortDescriptions) {
        this.wallblockStateShortDescriptions = wallblockStateShortDescriptions;
    }

    @JsonProperty("wallblockStateBrandnames")
    public List<String> getWallblockStateBrandnames() {
        return wallblockStateBrandnames;
    }

    public void setWallblockStateBrandnames(List<String> wallblockStateBrandnames) {
        this.wallblockStateBrandnames = wallblockStateBrandnames;
    }

    @JsonProperty("rootCategoryList")
    public List<CatalogCategoryConfig> getRootCategoryList() {
        return rootCategoryList;
    }

    public void setRootCategoryList(List<CatalogCategoryConfig> rootCategoryList) {
        this.rootCategoryList = rootCategoryList;
    }

    @JsonProperty("homeSmartphoneCategory")
    public List<Integer> getHomeSmartphoneCategory() {
        return homeSmartphoneCategory;
    }

    public void setHomeSmartphoneCategory(List<Integer> homeSmartphoneCategory) {
        this.homeSmartphoneCategory = homeSmartphoneCategory;
    }
}
