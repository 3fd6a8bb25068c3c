package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Numbered from 0, unlike OfferListSortCriterionEnum, which starts at 1. PriceAndShipping is
 * written as 0 and SellerRating as 2.
 */
public enum OffersOrderByEnum {
    //<editor-fold defaultstate="collapsed" desc="PriceAndShipping">
    PriceAndShipping(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Price">
    Price(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="SellerRating">
    SellerRating(2);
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

    OffersOrderByEnum(int value) {
        this.value = value;
    }
}
