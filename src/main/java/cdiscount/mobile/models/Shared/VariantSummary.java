/*
 * Data holder for one product variant, filled by Jackson. The @JsonProperty on each getter binds a
 * capitalized key such as Price or ReferenceId to the field behind the matching set_ method. There
 * is no logic beyond getting and setting values.
 */
package cdiscount.mobile.models.Shared;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.Wall.InnerModels.StockInformation;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VariantSummary {

    private Price _price;
    private String _productId;
    /**
     * Primitive int, so a missing ReferenceId key leaves 0 rather than null.
     */
    private int _referenceId;
    /**
     * Stays null when the Stock key is absent, as do the price and product id.
     */
    private StockInformation _stock;

    @JsonProperty("Price")
    public Price get_price() {
        return _price;
    }

    public void set_price(Price _price) {
        this._price = _price;
    }

    @JsonProperty("ProductId")
    public String get_productId() {
        return _productId;
    }

    public void set_productId(String _productId) {
        this._productId = _productId;
    }

    @JsonProperty("ReferenceId")
    public int get_referenceId() {
        return _referenceId;
    }

    public void set_referenceId(int _referenceId) {
        this._referenceId = _referenceId;
    }

    @JsonProperty("Stock")
    public StockInformation get_stock() {
        return _stock;
    }

    public void set_stock(StockInformation _stock) {
        this._stock = _stock;
    }
}
