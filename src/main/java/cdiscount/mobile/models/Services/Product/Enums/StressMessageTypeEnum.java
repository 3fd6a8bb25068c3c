package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Values 0 to 13 follow declared order, not the digits in the names. M61QuantityAddedToBasket is
 * 6, M62NumberOfPeopleViewing is 7, M7QuantityAddedToBasket is 8 and
 * M11SoonSoldedOutRemainingQuantityAvailable is 13. None is 0.
 */
public enum StressMessageTypeEnum {
    //<editor-fold defaultstate="collapsed" desc="None">
    None(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M1ItemsRatioSold">
    M1ItemsRatioSold(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M2RemainingRatioAvailable">
    M2RemainingRatioAvailable(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M3RemainingQuantityAvailable">
    M3RemainingQuantityAvailable(3),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M4QuantityAvailableAndRatioSold">
    M4QuantityAvailableAndRatioSold(4),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M5QuantityAddedToBasket">
    M5QuantityAddedToBasket(5),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M61QuantityAddedToBasket">
    M61QuantityAddedToBasket(6),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M62NumberOfPeopleViewing">
    M62NumberOfPeopleViewing(7),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M7QuantityAddedToBasket">
    M7QuantityAddedToBasket(8),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M81LastSoldItemTime">
    M81LastSoldItemTime(9),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M82QuantitySoldInInterval">
    M82QuantitySoldInInterval(10),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M9NumberOfPeopleViewing">
    M9NumberOfPeopleViewing(11),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M10SoonSoldedOut">
    M10SoonSoldedOut(12),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="M11SoonSoldedOutRemainingQuantityAvailable">
    M11SoonSoldedOutRemainingQuantityAvailable(13);
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Value">
    private int value;

    /**
     * Only this number reaches JSON, so a constant's value must stay fixed even if the constant is
     * renamed or moved.
     */
    @JsonValue
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
    //</editor-fold>

    StressMessageTypeEnum(int value) {
        this.value = value;
    }
}
