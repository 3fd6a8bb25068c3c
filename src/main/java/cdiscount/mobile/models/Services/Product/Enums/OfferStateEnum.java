package cdiscount.mobile.models.Services.Product.Enums;

public enum OfferStateEnum {
    //<editor-fold defaultstate="collapsed" desc="Submitted">
    Submitted(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Active">
    Active(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Inactive">
    Inactive(3),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Archived">
    Archived(4);
    //</editor-fold>

    OfferStateEnum(int value)
    {

    }
}
