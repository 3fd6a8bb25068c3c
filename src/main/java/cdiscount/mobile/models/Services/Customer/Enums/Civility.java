/*
 * Title enum that Jackson serialises as its int code, from 0 for Mr up to 5 for Pr, in declaration
 * order.
 */
package cdiscount.mobile.models.Services.Customer.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum Civility {

    Mr  (0),
    Ms  (1),
    Mrs (2),
    Dr  (3),
    Phd (4),
    Pr  (5);

    private int value;

    @JsonValue
    public int getValue() {
        return value;
    }

    /**
     * Enum constants are single shared instances, so changing value here changes that constant for
     * every user in the process.
     */
    public void setValue(int value) {
        this.value = value;
    }

    private Civility(int value) {
        this.value = value;
    }

}
