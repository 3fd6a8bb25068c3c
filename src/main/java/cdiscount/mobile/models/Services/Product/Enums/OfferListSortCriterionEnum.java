package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Numbering starts at 1, so the written value is ordinal() plus one. For example, PriceOnlyAsc has
 * ordinal 3 and is sent as 4. No constant has the value 0.
 */
public enum OfferListSortCriterionEnum {
    //<editor-fold defaultstate="collapsed" desc="DefaultSortOrder">
    DefaultSortOrder(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="BestSales">
    BestSales(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PriceOnlyDesc">
    PriceOnlyDesc(3),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PriceOnlyAsc">
    PriceOnlyAsc(4),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="RecentOffers">
    RecentOffers(5);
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

    OfferListSortCriterionEnum(int value) {
        this.value = value;
    }
}
