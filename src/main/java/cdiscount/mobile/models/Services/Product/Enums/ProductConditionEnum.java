package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Written as numbers 0 to 6: Default is 0, the four Used grades are 1 to 4, NewRefurbished is 5
 * and NewNew is 6. JSON carries only the number, so each one must stay fixed.
 */
public enum ProductConditionEnum {
    //<editor-fold defaultstate="collapsed" desc="Default">
    Default(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Used like new">
    UsedLikeNew(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Used very good condition">
    UsedVeryGoodCondition(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Used good condition">
    UsedGoodCondition(3),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Used satisfactory condition">
    UsedSatisfactoryCondition(4),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="New refurbished">
    NewRefurbished(5),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="New new">
    NewNew(6);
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

    ProductConditionEnum(int value) {
        this.value = value;
    }
}
