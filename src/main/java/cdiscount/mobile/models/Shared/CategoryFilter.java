/*
 * A category path used to filter a listing, with an Exclusion flag that the constructor sets to
 * false, so a new filter has Exclusion off until setExclusion(true) is called.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CategoryFilter {

    private String CategoryPath;
    private boolean Exclusion;


    public CategoryFilter(String categoryPath) {
        this.CategoryPath = categoryPath;
        this.Exclusion = false;
    }

    @JsonProperty("CategoryPath")
    public String getCategoryPath() {
        return CategoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.CategoryPath = categoryPath;
    }

    @JsonProperty("Exclusion")
    public boolean isExclusion() {
        return Exclusion;
    }

    public void setExclusion(boolean exclusion) {
        Exclusion = exclusion;
    }


}
