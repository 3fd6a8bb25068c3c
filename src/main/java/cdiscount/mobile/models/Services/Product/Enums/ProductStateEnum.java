package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The constant is spelled lowercase none, so valueOf("None") throws. In JSON it is written as 0.
 */
public enum ProductStateEnum {

    //<editor-fold defaultstate="collapsed" desc="None">
    none(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="New">
    New(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Used">
    Used(2);
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Value">
    private int value;

    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
    //</editor-fold>

    ProductStateEnum(int value) {
        this.value = value;
    }
}
