package cdiscount.mobile.models.Services.Product.Enums;

public enum VisaErpEnum {
    //<editor-fold defaultstate="collapsed" desc="DescentProhibitedInGenerix">
    DescentProhibitedInGenerix(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="RequestDescentInGenerix">
    RequestDescentInGenerix(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="SelectedForDescentInGenerix">
    SelectedForDescentInGenerix(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="PartialDescentInGenerix">
    PartialDescentInGenerix(3),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="DescentErrorInGenerix">
    DescentErrorInGenerix(4),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="DownInGenerix">
    DownInGenerix(5),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="None">
    None(6),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="HistoRecovery">
    HistoRecovery(7);
    //</editor-fold>

    VisaErpEnum(int value)
    {

    }
}
