package cdiscount.mobile.models.Services.Product.Enums;

/**
 * Has no numbers: Jackson writes the name, and ordinal() follows declared order, so reordering the
 * constants changes their ordinals.
 */
public enum StockStateEnum {
    //<editor-fold defaultstate="collapsed" desc="PreOrder">
    PreOrder,
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="InCommand">
    InCommand,
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="InStock">
    InStock,
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="OutOfStock">
    OutOfStock
    //</editor-fold>
}
