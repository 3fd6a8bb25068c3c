/*
 * Jackson-mapped pair of product ids read from the NextProductId and PreviousProductId keys;
 * either can be null when the key is absent.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class ProductNavigation {

    private String _nextproductid;
    private String _previousproductid;

    @JsonProperty("NextProductId")
    public String get_nextproductid() {
        return _nextproductid;
    }

    public void set_nextproductid(String _nextproductid) {
        this._nextproductid = _nextproductid;
    }

    @JsonProperty("PreviousProductId")
    public String get_previousproductid() {
        return _previousproductid;
    }

    public void set_previousproductid(String _previousproductid) {
        this._previousproductid = _previousproductid;
    }

}
