/*
 * A size filter for one category: the category id, the size text to display, and the list of size
 * strings it covers.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SizeFilter {

    /**
     * CategoryId reads 0 when its key is absent, while DisplayedSizeValue and SizeList read null.
     */
    private long CategoryId;
    private String DisplayedSizeValue;
    private List<String> SizeList;

    @JsonProperty("CategoryId")
    public long getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(long categoryId) {
        this.CategoryId = categoryId;
    }

    @JsonProperty("DisplayedSizeValue")
    public String getDisplayedSizeValue() {
        return DisplayedSizeValue;
    }

    public void setDisplayedSizeValue(String displayedSizeValue) {
        this.DisplayedSizeValue = displayedSizeValue;
    }

    @JsonProperty("SizeList")
    public List<String> getSizeList() {
        return SizeList;
    }

    public void setSizeList(List<String> sizeList) {
        this.SizeList = sizeList;
    }


}
