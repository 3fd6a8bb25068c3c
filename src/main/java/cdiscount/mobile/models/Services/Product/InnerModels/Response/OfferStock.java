/*
 * Package-private Jackson holder for an offer's stock counts, mapping Quantity, RemainingQuantity
 * and SoldQuantity to int fields.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class OfferStock {

//region Private Fields

    private int _quantity;
    /**
     * No relation between the three counts is enforced. Each setter stores its value as given, and
     * an absent key leaves 0.
     */
    private int _remainingQuantity;
    private int _soldQuantity;

    //endregion

    //region Public Methods

    @JsonProperty("Quantity")
    public int get_quantity() {
        return _quantity;
    }

    public void set_quantity(int _quantity) {
        this._quantity = _quantity;
    }

    @JsonProperty("RemainingQuantity")
    public int get_remainingQuantity() {
        return _remainingQuantity;
    }

    public void set_remainingQuantity(int _remainingQuantity) {
        this._remainingQuantity = _remainingQuantity;
    }

    @JsonProperty("SoldQuantity")
    public int get_soldQuantity() {
        return _soldQuantity;
    }

    public void set_soldQuantity(int _soldQuantity) {
        this._soldQuantity = _soldQuantity;
    }

    //endregion
}
