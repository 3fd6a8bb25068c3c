/*
 * One product property: its display name and name, its type, its property and model ids, and the
 * list of ProductPropertyValue entries, each under the key named on its getter.
 * TemplateProductInfo uses one as its ProductTemplateProperty.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ProductProperty {

    private String _displayname;

    /**
     * A primitive that reads 0 when ModelId is absent.
     */
    private int _modelid;

    private String _name;

    /**
     * Text, while ModelId is an int, so the two ids are not interchangeable.
     */
    private String _propertyid;

    private String _type;

    /**
     * Null when ValueList is absent, so check it before iterating.
     */
    private List<ProductPropertyValue> _valuelist;

    @JsonProperty("ValueList")
    public List<ProductPropertyValue> get_valuelist() {
        return _valuelist;
    }

    public void set_valuelist(List<ProductPropertyValue> _valuelist) {
        this._valuelist = _valuelist;
    }

    @JsonProperty("DisplayName")
    public String get_displayname() {
        return _displayname;
    }

    public void set_displayname(String _displayname) {
        this._displayname = _displayname;
    }

    @JsonProperty("Name")
    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    @JsonProperty("Type")
    public String get_type() {
        return _type;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    @JsonProperty("PropertyId")
    public String get_propertyid() {
        return _propertyid;
    }

    public void set_propertyid(String _propertyid) {
        this._propertyid = _propertyid;
    }

    @JsonProperty("ModelId")
    public int get_modelid() {
        return _modelid;
    }

    public void set_modelid(int _modelid) {
        this._modelid = _modelid;
    }
}
