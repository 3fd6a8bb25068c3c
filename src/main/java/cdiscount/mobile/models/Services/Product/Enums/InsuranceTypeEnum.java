package cdiscount.mobile.models.Services.Product.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

@Deprecated
public enum InsuranceTypeEnum {
    //<editor-fold defaultstate="collapsed" desc="CDInsuranceWarrantyTypeDamage">
    CDInsuranceWarrantyTypeDamage(0),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="CDInsuranceWarrantyTypeDamageAndTheft">
    CDInsuranceWarrantyTypeDamageAndTheft(1),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="CDInsuranceWarrantyTypeWarranty">
    CDInsuranceWarrantyTypeWarranty(2),
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="CDInsuranceWarrantyTypeOther">
    CDInsuranceWarrantyTypeOther(3);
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

    InsuranceTypeEnum(int value) {
        this.value = value;
    }
}
