package cdiscount.mobile.models.Services.Product.Enums;

public enum SellerStatusEnum {
    //<editor-fold defaultstate="collapsed" desc="New">
    New(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Accepted">
    Accepted(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Refused">
    Refused(2);
    //</editor-fold>

    SellerStatusEnum(int value)
    {

    }
}
