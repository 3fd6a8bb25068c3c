package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Ten types written as numbers 0 to 9 in declared order, from Standard at 0 to Warranty at 9.
 * Template is 3 and Variant is 1 here, which is not how ProductKind numbers them, so the two enums
 * cannot be swapped on the wire.
 */
public enum ProductTypeEnum {
    //<editor-fold defaultstate="collapsed" desc="Standard">
    Standard(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Variant">
    Variant(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="VariantWithMultiplePrices">
    VariantWithMultiplePrices(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Template">
    Template(3),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Packaged">
    Packaged(4),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Bundle">
    Bundle(5),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Service">
    Service(6),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Downloadable">
    Downloadable(7),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Insurance">
    Insurance(8),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Warranty">
    Warranty(9);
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

    ProductTypeEnum(int value) {
        this.value = value;
    }
}
