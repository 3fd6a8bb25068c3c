/*
 * A reduced set of product details: brand and main image URLs, name, brand name, long description,
 * a commercial-transaction string and a template flag. Each getter's @JsonProperty fixes the JSON
 * key, so renaming a Java member does not change the wire format.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LightProductMessage {

    private String _brandImageUrl;

    private String _mainImageUrl;

    private String _name;

    /**
     * A primitive boolean, so a message without IsTemplateProduct reads as false.
     */
    private boolean _isTemplateProduct;

    private String _longDescription;

    /**
     * Kept as plain text; no format is checked here.
     */
    private String _commercialTransaction;

    private String _brandName;


    @JsonProperty("BrandImageUrl")
    public String get_brandImageUrl() {
        return _brandImageUrl;
    }

    public void set_brandImageUrl(String _brandImageUrl) {
        this._brandImageUrl = _brandImageUrl;
    }

    @JsonProperty("MainImageUrl")
    public String get_mainImageUrl() {
        return _mainImageUrl;
    }

    public void set_mainImageUrl(String _mainImageUrl) {
        this._mainImageUrl = _mainImageUrl;
    }

    @JsonProperty("Name")
    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }


    /**
     * The explicit name matters here: without it, Jackson would derive the property name from
     * is_isTemplateProduct instead of using IsTemplateProduct.
     */
    @JsonProperty("IsTemplateProduct")
    public boolean is_isTemplateProduct() {
        return _isTemplateProduct;
    }

    public void set_isTemplateProduct(boolean _isTemplateProduct) {
        this._isTemplateProduct = _isTemplateProduct;
    }

    @JsonProperty("LongDescription")
    public String get_longDescription() {
        return _longDescription;
    }

    public void set_longDescription(String _longDescription) {
        this._longDescription = _longDescription;
    }

    @JsonProperty("CommercialTransaction")
    public String get_commercialTransaction() {
        return _commercialTransaction;
    }

    public void set_commercialTransaction(String _commercialTransaction) {
        this._commercialTransaction = _commercialTransaction;
    }

    @JsonProperty("BrandName")
    public String get_brandName() {
        return _brandName;
    }

    public void set_brandName(String _brandName) {
        this._brandName = _brandName;
    }
}
