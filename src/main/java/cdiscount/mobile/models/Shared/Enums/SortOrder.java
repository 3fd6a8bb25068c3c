/*
 * Sort direction that Jackson writes as its integer code through the @JsonValue getter: Ascending
 * as 0 and Descending as 1.
 */
package cdiscount.mobile.models.Shared.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum SortOrder {
    Ascending(0),
    Descending(1);

    private int value;

    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    SortOrder(int value) {
        this.value = value;
    }
}
