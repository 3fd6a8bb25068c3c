/*
 * Holds a product's technical description as Jackson reads it from JSON: a description type, a
 * plain-text description, and a list of named groups of properties. It is package-private and not
 * Parcelable, unlike the TechnicalDescriptionGroup entries it holds.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

class TechnicalDescription {
    private String _descriptiontype;
    private String _plaindescription;
    /**
     * Null when the JSON has no TechnicalGroupList; Jackson fills it through the setter.
     */
    private List<TechnicalDescriptionGroup> _technicalgrouplist;

    @JsonProperty("TechnicalGroupList")
    public List<TechnicalDescriptionGroup> get_technicalgrouplist() {
        return _technicalgrouplist;
    }

    public void set_technicalgrouplist(List<TechnicalDescriptionGroup> _technicalgrouplist) {
        this._technicalgrouplist = _technicalgrouplist;
    }

    @JsonProperty("DescriptionType")
    public String get_descriptiontype() {
        return _descriptiontype;
    }

    public void set_descriptiontype(String _descriptiontype) {
        this._descriptiontype = _descriptiontype;
    }

    @JsonProperty("PlainDescription")
    public String get_plaindescription() {
        return _plaindescription;
    }

    public void set_plaindescription(String _plaindescription) {
        this._plaindescription = _plaindescription;
    }

}
