/*
 * Maps a cart-retrieval reply onto one Java object through Jackson: each getter carries the JSON
 * key, and the matching setter shares that derived property name, so the key is used when reading
 * as well as writing. The reply brings the cart identifier, the operation status, the line items,
 * a selected line, two order totals, two counts and a merge flag. Nothing is computed here. Each
 * value is exactly what the service sent, or the Java default when a key is missing.
 */
package cdiscount.mobile.models.Services.ShoppingCart.Response;

import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartLineItemResponse;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartOperationStatus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetShoppingCartResponse {

    /**
     * Private fields with underscore names are not auto-detected by Jackson, so the annotated
     * accessor pairs below are the only route between JSON and these fields.
     */
    private ShoppingCartLineItemResponse _selectedLine;
    private ShoppingCartOperationStatus _shoppingcartoperationstatus;
    /**
     * Comes from the key ShoppingCartGroupList but holds line-item objects directly. It stays
     * null, not empty, when the key is absent.
     */
    private List<ShoppingCartLineItemResponse> _shoppingcartgrouplist;
    private String _shoppingcartguid;
    /**
     * Both totals are doubles holding whatever the service sent, so sums or comparisons made on
     * them carry floating-point rounding.
     */
    private double _totalorderprice;
    private double _totalorderpricewithouttaxes;
    /**
     * The two counts are separate values from the reply. Neither is derived from the size of the
     * line list, so they need not match it.
     */
    private int _articlecount;
    private int _productcount;
    /**
     * Accessed through isBasketMerged and setBasketMerged, which Jackson links as one property
     * named basketMerged. The annotation renames it to IsBasketMerged.
     */
    private boolean IsBasketMerged;

    @JsonProperty("SelectedLine")
    public ShoppingCartLineItemResponse get_selectedLine() {
        return _selectedLine;
    }

    public void set_selectedLine(ShoppingCartLineItemResponse _selectedLine) {
        this._selectedLine = _selectedLine;
    }

    @JsonProperty("ShoppingCartOperationStatus")
    public ShoppingCartOperationStatus get_shoppingcartoperationstatus() {
        return _shoppingcartoperationstatus;
    }

    public void set_shoppingcartoperationstatus(ShoppingCartOperationStatus _shoppingcartoperationstatus) {
        this._shoppingcartoperationstatus = _shoppingcartoperationstatus;
    }

    @JsonProperty("ShoppingCartGroupList")
    public List<ShoppingCartLineItemResponse> get_shoppingcartgrouplist() {
        return _shoppingcartgrouplist;
    }

    public void set_shoppingcartgrouplist(List<ShoppingCartLineItemResponse> _shoppingcartgrouplist) {
        this._shoppingcartgrouplist = _shoppingcartgrouplist;
    }

    @JsonProperty("ShoppingCartGuid")
    public String get_shoppingcartguid() {
        return _shoppingcartguid;
    }

    public void set_shoppingcartguid(String _shoppingcartguid) {
        this._shoppingcartguid = _shoppingcartguid;
    }

    @JsonProperty("TotalOrderPrice")
    public double get_totalorderprice() {
        return _totalorderprice;
    }

    public void set_totalorderprice(double _totalorderprice) {
        this._totalorderprice = _totalorderprice;
    }

    @JsonProperty("TotalOrderPriceWithoutTaxes")
    public double get_totalorderpricewithouttaxes() {
        return _totalorderpricewithouttaxes;
    }

    public void set_totalorderpricewithouttaxes(double _totalorderpricewithouttaxes) {
        this._totalorderpricewithouttaxes = _totalorderpricewithouttaxes;
    }

    @JsonProperty("ArticleCount")
    public int get_articlecount() {
        return _articlecount;
    }

    public void set_articlecount(int _articlecount) {
        this._articlecount = _articlecount;
    }

    @JsonProperty("ProductCount")
    public int get_productcount() {
        return _productcount;
    }

    public void set_productcount(int _productcount) {
        this._productcount = _productcount;
    }

    @JsonProperty("IsBasketMerged")
    public boolean isBasketMerged() {
        return IsBasketMerged;
    }

    public void setBasketMerged(boolean basketMerged) {
        IsBasketMerged = basketMerged;
    }
}
