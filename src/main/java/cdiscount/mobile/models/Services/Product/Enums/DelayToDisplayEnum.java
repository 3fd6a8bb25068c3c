/*
 * Two delay kinds, each stored with a fixed int that Jackson writes in place of the constant's
 * name.
 */
package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum DelayToDisplayEnum {

    //<editor-fold defaultstate="collapsed" desc="ShippingDelay">
    ShippingDelay(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="DeliveryDelay>
    DeliveryDelay(1);
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Value">
    private int value;

    /**
     * With JsonValue, DeliveryDelay serializes as 1, and ShippingDelay as 0.
     */
    @JsonValue
    public int getValue() {
        return value;
    }

    /**
     * This changes the shared constant, so every later serialization of it uses the new number.
     */
    public void setValue(int value) {
        this.value = value;
    }
    //</editor-fold>

    DelayToDisplayEnum(int value) {
        this.value = value;
    }
}
