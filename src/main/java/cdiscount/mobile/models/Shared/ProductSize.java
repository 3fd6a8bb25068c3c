/*
 * Package-private entry for one size of a product: an id, a display name, a Price and a
 * StressMessage, each under its own JSON key.
 */
package cdiscount.mobile.models.Shared;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;

import com.fasterxml.jackson.annotation.JsonProperty;

class ProductSize {
    private String _id;
    private Price _price;
    private String _sizename;
    /**
     * Null when the size has no StressMessage in the JSON; that class's fields are boxed, so even
     * when it is present, each of its values may be null.
     */
    private StressMessage _stressmessage;

    @JsonProperty("StressMessage")
    public StressMessage get_stressmessage() {
        return _stressmessage;
    }

    public void set_stressmessage(StressMessage _stressmessage) {
        this._stressmessage = _stressmessage;
    }

    @JsonProperty("Price")
    public Price get_price() {
        return _price;
    }

    public void set_price(Price _price) {
        this._price = _price;
    }

    @JsonProperty("Id")
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @JsonProperty("SizeName")
    public String get_sizename() {
        return _sizename;
    }

    public void set_sizename(String _sizename) {
        this._sizename = _sizename;
    }

}
