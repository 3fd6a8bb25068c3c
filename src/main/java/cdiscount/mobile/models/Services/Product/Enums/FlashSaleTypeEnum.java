package cdiscount.mobile.models.Services.Product.Enums;

public enum FlashSaleTypeEnum {
    //<editor-fold defaultstate="collapsed" desc="AtCostQuantity">
    AtCostQuantity(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="AtCostTime">
    AtCostTime(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="RegularQuantity">
    RegularQuantity(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="RegularTime">
    RegularTime(3);
    //</editor-fold>

    FlashSaleTypeEnum(int value) {
    }
}
