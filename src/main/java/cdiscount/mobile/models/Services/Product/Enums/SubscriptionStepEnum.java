package cdiscount.mobile.models.Services.Product.Enums;

public enum SubscriptionStepEnum {
    //<editor-fold defaultstate="collapsed" desc="Finished">
    Finished(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="FirstConnection">
    FirstConnection(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="ContactInformations">
    ContactInformations(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="BankReferences">
    BankReferences(3),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="ValidatingSubscription">
    ValidatingSubscription(4);
    //</editor-fold>

    SubscriptionStepEnum(int value)
    {

    }
}
