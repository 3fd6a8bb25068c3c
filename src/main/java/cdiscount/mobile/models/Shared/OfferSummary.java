/*
 * Deprecated summary of offers: the cheapest price as a PriceInformation, the id of the offer with
 * that price, how many offers there are, and a product state. FullOfferSummary holds one of these
 * for new offers and one for used offers.
 */
package cdiscount.mobile.models.Shared;

import cdiscount.mobile.models.Services.Product.Enums.ProductStateEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.PriceInformation;

import com.fasterxml.jackson.annotation.JsonProperty;

@Deprecated
public class OfferSummary {
    private PriceInformation _minPrice;
    /**
     * Held as a long; it reads 0 when absent, which cannot be told apart from an id of 0.
     */
    private long _minPriceOfferId;
    private int _offerNumber;
    private ProductStateEnum _productState;

    @JsonProperty("MinPrice")
    public PriceInformation get_minPrice() {
        return _minPrice;
    }

    public void set_minPrice(PriceInformation _minPrice) {
        this._minPrice = _minPrice;
    }

    @JsonProperty("MinPriceOfferId")
    public long get_minPriceOfferId() {
        return _minPriceOfferId;
    }

    public void set_minPriceOfferId(long _minPriceOfferId) {
        this._minPriceOfferId = _minPriceOfferId;
    }

    @JsonProperty("OfferNumber")
    public int get_offerNumber() {
        return _offerNumber;
    }

    public void set_offerNumber(int _offerNumber) {
        this._offerNumber = _offerNumber;
    }

    /**
     * Null when the JSON has no ProductState.
     */
    @JsonProperty("ProductState")
    public ProductStateEnum get_productState() {
        return _productState;
    }

    public void set_productState(ProductStateEnum _productState) {
        this._productState = _productState;
    }


}
