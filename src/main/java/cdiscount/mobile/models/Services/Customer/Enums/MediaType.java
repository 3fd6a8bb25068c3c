/*
 * Contact-channel enum serialised as its int code. Media parcels the ordinal instead, which
 * matches this code only while the values stay 0 to 3 in declaration order.
 */
package cdiscount.mobile.models.Services.Customer.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum MediaType {

    Phone   (0),
    Mobile  (1),
    Email   (2),
    Fax     (3);

    private int value;

    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    MediaType(int value) {
        this.value = value;
    }

}
