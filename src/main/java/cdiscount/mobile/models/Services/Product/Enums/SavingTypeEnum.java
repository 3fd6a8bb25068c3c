package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum SavingTypeEnum {

    //<editor-fold defaultstate="collapsed" desc="Amount">
    Amount(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Percentage>
    Percentage(1);
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Value">
    private int value;

    /**
     * Jackson writes the number instead of the name: Amount goes out as 0 and Percentage as 1.
     */
    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
    //</editor-fold>

    SavingTypeEnum(int value) {
        this.value = value;
    }
}
