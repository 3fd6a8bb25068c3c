/*
 * Deprecated, package-private data for one variant of a template product: its product and variant
 * ids, the template property value and its id, the measure value and its id, its images and its
 * Price. TemplateProductInfo holds a list of these.
 */
package cdiscount.mobile.models.Shared;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@Deprecated
class TemplateProductData {
    /**
     * Null when ImageList is absent; each Image carries an ImageUrl and a ThumbnailUrl, and its
     * Tag is never filled from JSON.
     */
    private List<Image> _imageList;
    /**
     * Uses the Price type from the product response models, the same type TemplateProductInfo uses
     * for its best price.
     */
    private Price _price;
    private String _productid;
    private String _measurevalue;
    /**
     * MeasureValueId is an int and reads 0 when absent, unlike TemplatePropertyValueId, which is
     * text and stays null.
     */
    private int _measurevalueid;
    private String _templatepropertyvalue;
    private String _templatepropertyvalueid;
    /**
     * Held as text, like ProductId; both stay null when their keys are missing.
     */
    private String _variantid;

    @JsonProperty("ProductId")
    public String get_productid() {
        return _productid;
    }

    public void set_productid(String _productid) {
        this._productid = _productid;
    }

    @JsonProperty("VariantId")
    public String get_variantid() {
        return _variantid;
    }

    public void set_variantid(String _variantid) {
        this._variantid = _variantid;
    }

    @JsonProperty("TemplatePropertyValueId")
    public String get_templatepropertyvalueid() {
        return _templatepropertyvalueid;
    }

    public void set_templatepropertyvalueid(String _templatepropertyvalueid) {
        this._templatepropertyvalueid = _templatepropertyvalueid;
    }

    @JsonProperty("TemplatePropertyValue")
    public String get_templatepropertyvalue() {
        return _templatepropertyvalue;
    }

    public void set_templatepropertyvalue(String _templatepropertyvalue) {
        this._templatepropertyvalue = _templatepropertyvalue;
    }

    @JsonProperty("MeasureValueId")
    public int get_measurevalueid() {
        return _measurevalueid;
    }

    public void set_measurevalueid(int _measurevalueid) {
        this._measurevalueid = _measurevalueid;
    }

    @JsonProperty("MeasureValue")
    public String get_measurevalue() {
        return _measurevalue;
    }

    public void set_measurevalue(String _measurevalue) {
        this._measurevalue = _measurevalue;
    }

    @JsonProperty("ImageList")
    public List<Image> get_imageList() {
        return _imageList;
    }

    public void set_imageList(List<Image> _imageList) {
        this._imageList = _imageList;
    }

    @JsonProperty("Price")
    public Price get_price() {
        return _price;
    }

    public void set_price(Price _price) {
        this._price = _price;
    }
}
