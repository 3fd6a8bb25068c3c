/*
 * Discount kinds whose Jackson output is the integer code returned by the @JsonValue getter; for
 * example, Flash is written as 1 rather than as its name.
 */
package cdiscount.mobile.models.Shared.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum DiscountType {
    StrikedPrice(0),
    Flash(1),
    Sales(2);

    private int value;

    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    DiscountType(int value) {
        this.value = value;
    }
}
