package cdiscount.mobile.models.Services.Product.Enums;

public enum SellerStateEnum {
    //<editor-fold defaultstate="collapsed" desc="Activated">
    Activated(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Deactivated">
    Deactivated(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PutOnNotice">
    PutOnNotice(2);
    //</editor-fold>

    SellerStateEnum(int value)
    {

    }
}
