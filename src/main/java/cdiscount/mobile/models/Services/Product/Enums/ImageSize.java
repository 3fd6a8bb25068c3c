package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Values 0 to 8 follow the declared order, and UNSPECIFIED is 9, not 0. An int field left at 0
 * therefore maps to PDT040X040, not UNSPECIFIED.
 */
public enum ImageSize {
    //<editor-fold defaultstate="collapsed" desc="PDT040X040">
    PDT040X040(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PDT065X065">
    PDT065X065(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PDT085X085">
    PDT085X085(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PDT115X115">
    PDT115X115(3),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PDT140X140">
    PDT140X140(4),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PDT180X180">
    PDT180X180(5),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PDT200X200">
    PDT200X200(6),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PDT300X300">
    PDT300X300(7),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PDT700X700">
    PDT700X700(8),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Unspecified">
    UNSPECIFIED(9);
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Value">
    private int value;

    /**
     * Written to JSON as the number, so UNSPECIFIED goes out as 9.
     */
    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
    //</editor-fold>

    ImageSize(int value) {
        this.value = value;
    }
}
