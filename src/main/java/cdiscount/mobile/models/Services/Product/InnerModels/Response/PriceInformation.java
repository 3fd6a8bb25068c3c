/*
 * Deprecated Jackson holder for an older price shape: eco tax, price, VAT rate and a list of
 * DiscountComponent entries. It has no logic of its own.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@Deprecated
public class PriceInformation {

//region Private Fields
    private double _ecoTax;
    private double _price;
    /**
     * Stays null when the PriceAndDiscountList key is absent, so callers can receive either null
     * or a list.
     */
    private List<DiscountComponent> _priceAndDiscountList;
    /**
     * The numeric fields are primitive doubles, so a missing key reads as 0.0.
     */
    private double _vatRate;

    //endregion

    //region Public Methods
    @JsonProperty("EcoTax")
    public double get_ecoTax() {
        return _ecoTax;
    }

    public void set_ecoTax(double _ecoTax) {
        this._ecoTax = _ecoTax;
    }

    @JsonProperty("Price")
    public double get_price() {
        return _price;
    }

    public void set_price(double _price) {
        this._price = _price;
    }

    @JsonProperty("PriceAndDiscountList")
    public List<DiscountComponent> get_priceAndDiscountList() {
        return _priceAndDiscountList;
    }

    public void set_priceAndDiscountList(List<DiscountComponent> _priceAndDiscountList) {
        this._priceAndDiscountList = _priceAndDiscountList;
    }

    @JsonProperty("VatRate")
    public double get_vatRate() {
        return _vatRate;
    }

    public void set_vatRate(double _vatRate) {
        this._vatRate = _vatRate;
    }
    //endregion
}
