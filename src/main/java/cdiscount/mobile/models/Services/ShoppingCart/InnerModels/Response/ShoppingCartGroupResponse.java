/*
 * Holds a cart line that Jackson builds when "__type" names the group entry in the base class's
 * subtype list. It adds an association type, group id, title and generated product id, while the
 * lines it contains come through the inherited child list.
 */
package cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Package-private, so code outside this package sees such lines only as
 * ShoppingCartLineItemResponse and can read only the base class's fields.
 */
class ShoppingCartGroupResponse extends ShoppingCartLineItemResponse{

    private String _productassociationtype;
    /**
     * Boxed, so a missing "ProductGroupId" leaves null instead of 0.
     */
    private Integer _productgroupid;
    private String _title;
    private String _productsetgeneratedproductid;

    public ShoppingCartGroupResponse(){
        super();
    }

    @JsonProperty("ProductAssociationType")
    public String get_productassociationtype() {
        return _productassociationtype;
    }

    public void set_productassociationtype(String _productassociationtype) {
        this._productassociationtype = _productassociationtype;
    }

    @JsonProperty("ProductGroupId")
    public Integer get_productgroupid() {
        return _productgroupid;
    }

    public void set_productgroupid(Integer _productgroupid) {
        this._productgroupid = _productgroupid;
    }

    @JsonProperty("Title")
    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    @JsonProperty("ProductSetGeneratedProductId")
    public String get_productsetgeneratedproductid() {
        return _productsetgeneratedproductid;
    }

    public void set_productsetgeneratedproductid(String _productsetgeneratedproductid) {
        this._productsetgeneratedproductid = _productsetgeneratedproductid;
    }

}
