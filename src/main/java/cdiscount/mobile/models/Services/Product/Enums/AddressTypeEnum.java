/*
 * Two address kinds, each stored with a fixed int that Jackson writes in place of the constant's
 * name.
 */
package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum AddressTypeEnum {

    //<editor-fold defaultstate="collapsed" desc="CommercialAddress">
    CommercialAddress(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="BillingAddress>
    BillingAddress(1);
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Value">
    private int value;

    /**
     * With JsonValue, BillingAddress serializes as 1, not "BillingAddress".
     */
    @JsonValue
    public int getValue() {
        return value;
    }

    /**
     * A constant is a single shared instance, so this changes the number that every later use of
     * it serializes to.
     */
    public void setValue(int value) {
        this.value = value;
    }
    //</editor-fold>

    AddressTypeEnum(int value) {
        this.value = value;
    }
}
