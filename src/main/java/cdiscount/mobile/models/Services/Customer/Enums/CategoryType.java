/*
 * Customer category kind that Jackson writes as its int value, through the @JsonValue getter,
 * rather than as its name.
 */
package cdiscount.mobile.models.Services.Customer.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum CategoryType {

    Default (0),
    Home    (1),
    Office  (2);

    private int value;

    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    CategoryType(int value) {
        this.value = value;
    }

}
