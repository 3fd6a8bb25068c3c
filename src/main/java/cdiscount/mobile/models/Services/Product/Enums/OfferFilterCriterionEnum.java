package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Seven criteria numbered 0 to 6 in declared order and written to JSON as those numbers: All is 0,
 * OnlyUsedAndFreeOfShippingCharges is 5, WithoutOffers is 6. The numbers are set on each constant,
 * not taken from ordinal().
 */
public enum OfferFilterCriterionEnum {
    //<editor-fold defaultstate="collapsed" desc="All">
    All(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="AllAndFreeOfShippingCharges">
    AllAndFreeOfShippingCharges(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="OnlyNewOffers">
    OnlyNewOffers(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="OnlyUsedOffers">
    OnlyUsedOffers(3),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="OnlyNewAndFreeOfShippingCharges">
    OnlyNewAndFreeOfShippingCharges(4),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="OnlyUsedAndFreeOfShippingCharges">
    OnlyUsedAndFreeOfShippingCharges(5),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="WithoutOffers">
    WithoutOffers(6);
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

    OfferFilterCriterionEnum(int value) {
        this.value = value;
    }
}
