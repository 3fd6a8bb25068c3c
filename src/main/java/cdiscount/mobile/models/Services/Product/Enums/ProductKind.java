package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Numbers differ from ProductTypeEnum for the shared names: Template is 1 here but 3 there, and
 * Variant is 3 here but 1 there.
 */
public enum ProductKind {
    //<editor-fold defaultstate="collapsed" desc="Standard">
    Standard(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Template">
    Template(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Color">
    Color(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Variant">
    Variant(3);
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

    ProductKind(int value) {
        this.value = value;
    }
}
