/*
 * Search sort criteria that Jackson writes as integer codes through the @JsonValue getter; for
 * example, Price becomes 2 and Turnover14Days becomes 6.
 */
package cdiscount.mobile.models.Shared.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum SortField {
    Relevance(0),
    Saving(1),
    Price(2),
    Alphabetical(3),
    Sales(4),
    Rating(5),
    Turnover14Days(6);

    private int value;

    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    SortField(int value) {
        this.value = value;
    }
}
