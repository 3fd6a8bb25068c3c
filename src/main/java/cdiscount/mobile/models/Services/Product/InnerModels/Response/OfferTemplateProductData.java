/*
 * Package-private Jackson holder for one template property of a product: the product id plus a
 * property id, name and value. All are read through the annotated getters and their matching
 * setters.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class OfferTemplateProductData {
//region Private Fields
    
    private String _productId;
    /**
     * Boxed Integer rather than int, so a missing or JSON-null TemplatePropertyId stays null, and
     * callers must check before unboxing.
     */
    private Integer _templatePropertyId;
    private String _templatePropertyName;
    /**
     * Kept as text whatever the property's kind; no parsing happens here.
     */
    private String _templatePropertyValue;

    //endregion

    //region Public Methods

    @JsonProperty("ProductId")
    public String get_productId() {
        return _productId;
    }

    public void set_productId(String _productId) {
        this._productId = _productId;
    }

    @JsonProperty("TemplatePropertyId")
    public Integer get_templatePropertyId() {
        return _templatePropertyId;
    }

    public void set_templatePropertyId(Integer _templatePropertyId) {
        this._templatePropertyId = _templatePropertyId;
    }

    @JsonProperty("TemplatePropertyName")
    public String get_templatePropertyName() {
        return _templatePropertyName;
    }

    public void set_templatePropertyName(String _templatePropertyName) {
        this._templatePropertyName = _templatePropertyName;
    }

    @JsonProperty("TemplatePropertyValue")
    public String get_templatePropertyValue() {
        return _templatePropertyValue;
    }

    public void set_templatePropertyValue(String _templatePropertyValue) {
        this._templatePropertyValue = _templatePropertyValue;
    }

    //endregion
}
