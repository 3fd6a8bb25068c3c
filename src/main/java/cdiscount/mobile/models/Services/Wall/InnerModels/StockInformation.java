/*
 * Stock state of an item, read through Jackson from the keys Available, AvailableInMarketPlace and
 * Quantity. Each underscore-named field is reached only through its annotated accessor pair.
 */
package cdiscount.mobile.models.Services.Wall.InnerModels;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StockInformation{

    /**
     * All three are primitives, so a missing key reads as false or 0, not as unknown.
     */
    private boolean _available;
    private boolean _availableInMarketPlace;
    /**
     * Taken as sent. Nothing here relates it to the availability flags, so a maintainer should not
     * assume they agree.
     */
    private int _quantity;

    @JsonProperty("Available")
    public boolean is_available() {
        return _available;
    }

    public void set_available(boolean _available) {
        this._available = _available;
    }

    @JsonProperty("AvailableInMarketPlace")
    public boolean is_availableInMarketPlace() {
        return _availableInMarketPlace;
    }

    public void set_availableInMarketPlace(boolean _availableInMarketPlace) {
        this._availableInMarketPlace = _availableInMarketPlace;
    }

    @JsonProperty("Quantity")
    public int get_quantity() {
        return _quantity;
    }

    public void set_quantity(int _quantity) {
        this._quantity = _quantity;
    }
}
