/*
 * Deprecated, package-private description of a template product: a main Image, the list of Measure
 * entries, the template ProductProperty, one TemplateProductData per variant, a best price, and a
 * type string. Each part maps to the JSON key named on its getter.
 */
package cdiscount.mobile.models.Shared;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@Deprecated
class TemplateProductInfo {
    private Image _image;
    private List<Measure> _measurelist;
    private ProductProperty _producttemplateproperty;
    /**
     * Null when TemplateProductDataList is absent, as is MeasureList, so check both for null
     * before iterating.
     */
    private List<TemplateProductData> _templateproductdatalist;
    /**
     * A Price like each entry's own Price, so the two can be read the same way; nothing here
     * checks that it is the lowest of them.
     */
    private Price _templateBestPrice;
    /**
     * Plain text, not an enum, so any value is accepted.
     */
    private String _templateType;

    @JsonProperty("Image")
    public Image get_image() {
        return _image;
    }

    public void set_image(Image _image) {
        this._image = _image;
    }

    @JsonProperty("TemplateProductDataList")
    public List<TemplateProductData> get_templateproductdatalist() {
        return _templateproductdatalist;
    }

    public void set_templateproductdatalist(List<TemplateProductData> _templateproductdatalist) {
        this._templateproductdatalist = _templateproductdatalist;
    }

    @JsonProperty("ProductTemplateProperty")
    public ProductProperty get_producttemplateproperty() {
        return _producttemplateproperty;
    }

    public void set_producttemplateproperty(ProductProperty _producttemplateproperty) {
        this._producttemplateproperty = _producttemplateproperty;
    }

    @JsonProperty("MeasureList")
    public List<Measure> get_measurelist() {
        return _measurelist;
    }

    public void set_measurelist(List<Measure> _measurelist) {
        this._measurelist = _measurelist;
    }

    @JsonProperty("TemplateBestPrice")
    public Price get_templateBestPrice() {
        return _templateBestPrice;
    }

    public void set_templateBestPrice(Price _templateBestPrice) {
        this._templateBestPrice = _templateBestPrice;
    }

    @JsonProperty("TemplateType")
    public String get_templateType() {
        return _templateType;
    }

    public void set_templateType(String _templateType) {
        this._templateType = _templateType;
    }
}
