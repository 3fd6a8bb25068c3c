/*
 * Base type for every cart line in a shopping cart response, holding the line guid, three
 * subtotals and a list of child lines. Each child may itself be a line of any listed subtype.
 * Jackson reads the "__type" property inside each JSON object and maps it through the subtype list
 * to the detail or group class, so one list can hold both kinds and nesting can go to any depth.
 */
package cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * With no defaultImpl, a line whose "__type" is missing or matches neither name fails
 * deserialization under Jackson's default settings. The names must equal the incoming strings
 * exactly.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "__type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = ShoppingCartDetailResponse.class, name = "ShoppingCartDetailResponse:http://www.cdiscount.com"),
        @JsonSubTypes.Type(value = ShoppingCartGroupResponse.class, name = "ShoppingCartGroupResponse:http://www.cdiscount.com") })
public class ShoppingCartLineItemResponse {

    // Children share this polymorphic base, so each child is resolved by its own "__type"; the
    // field stays null when the response omits the list.
    private List<ShoppingCartLineItemResponse> _subshoppingcartlineitemlist;
    private String _shoppingcartlineitemguid;
    // Subtotals are stored as sent and are never summed from the child lines here; as primitives
    // they read 0.0 when absent.
    private double _subtotalpricewithouttaxes;
    private double _subtotalpricewithtaxesbutwithoutecotax;
    private double _subtotalpricewithtaxes;
    private String ___type;

    public ShoppingCartLineItemResponse(){
    }

    @JsonProperty("SubShoppingCartLineItemList")
    public List<ShoppingCartLineItemResponse> get_subshoppingcartlineitemlist() {
        return _subshoppingcartlineitemlist;
    }

    public void set_subshoppingcartlineitemlist(List<ShoppingCartLineItemResponse> _subshoppingcartlineitemlist) {
        this._subshoppingcartlineitemlist = _subshoppingcartlineitemlist;
    }

    @JsonProperty("ShoppingCartLineItemGuid")
    public String get_shoppingcartlineitemguid() {
        return _shoppingcartlineitemguid;
    }

    public void set_shoppingcartlineitemguid(String _shoppingcartlineitemguid) {
        this._shoppingcartlineitemguid = _shoppingcartlineitemguid;
    }

    @JsonProperty("SubTotalPriceWithoutTaxes")
    public double get_subtotalpricewithouttaxes() {
        return _subtotalpricewithouttaxes;
    }

    public void set_subtotalpricewithouttaxes(double _subtotalpricewithouttaxes) {
        this._subtotalpricewithouttaxes = _subtotalpricewithouttaxes;
    }

    @JsonProperty("SubTotalPriceWithTaxesButWithoutEcoTax")
    public double get_subtotalpricewithtaxesbutwithoutecotax() {
        return _subtotalpricewithtaxesbutwithoutecotax;
    }

    public void set_subtotalpricewithtaxesbutwithoutecotax(double _subtotalpricewithtaxesbutwithoutecotax) {
        this._subtotalpricewithtaxesbutwithoutecotax = _subtotalpricewithtaxesbutwithoutecotax;
    }

    @JsonProperty("SubTotalPriceWithTaxes")
    public double get_subtotalpricewithtaxes() {
        return _subtotalpricewithtaxes;
    }

    public void set_subtotalpricewithtaxes(double _subtotalpricewithtaxes) {
        this._subtotalpricewithtaxes = _subtotalpricewithtaxes;
    }

    // Maps the key with three underscores, which is a separate property from the two-underscore
    // type id named in the annotation above.
    @JsonProperty("___type")
    public String get___type() {
        return ___type;
    }

    public void set___type(String ___type) {
        this.___type = ___type;
    }
}
