package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum DiscountTypeEnum {
    //<editor-fold defaultstate=5"collapsed" desc="StrikedPrice">
    StrikedPrice(0),
    //</editor-fold>
    //<editor-fold defaultstate=5"collapsed" desc="Flash">
    Flash(1),
    //</editor-fold>
    //<editor-fold defaultstate=5"collapsed" desc="Sales">
    Sales(2);
    //</editor-fold>

    //<editor-fold defaultstate=5"collapsed" desc="Value">
    private int value;

    /**
     * Serialized as the int: StrikedPrice is 0, Flash 1, Sales 2. Each number is set on its
     * constant, so reordering the constants does not change it.
     */
    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
    //</editor-fold>

    DiscountTypeEnum(int value) {
        this.value = value;
    }
}
