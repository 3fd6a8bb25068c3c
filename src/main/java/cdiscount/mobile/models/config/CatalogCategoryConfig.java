package cdiscount.mobile.models.config;

import cdiscount.mobile.models.config.enums.CategoryTheme;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One root category of the catalog: its node id, its place in the list (-1 = after the ordered
 * ones) and its colour theme.
 */
public class CatalogCategoryConfig {

    private int categoryId;
    private int order;
    private CategoryTheme theme;

    @JsonProperty("categoryId")
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @JsonProperty("order")
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @JsonProperty("theme")
    public CategoryTheme getTheme() {
        return theme;
    }

    public void setTheme(CategoryTheme theme) {
        this.theme = theme;
    }
}
