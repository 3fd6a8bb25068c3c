/*
 * Group of sub lines hung from a cart line and tagged with an association type, which Jackson
 * writes as its integer code. The list starts empty, so a fresh group serializes an empty list
 * rather than null until the setter replaces it. The class does not override equals, so when
 * ShoppingCartLineInput compares two lines' groups, two distinct group objects never match,
 * whatever their content.
 */
package cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request;

import cdiscount.mobile.models.Services.ShoppingCart.Enums.ShoppingCartAssociationTypeEnum;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartLineGroupInput {

    private ShoppingCartAssociationTypeEnum AssociationType;

    private List<ShoppingCartLineInput> ShoppingCartLineInputList = new ArrayList<>();

    @JsonProperty("ShoppingCartLineInputList")
    public List<ShoppingCartLineInput> getShoppingCartLineInputList() {
        return ShoppingCartLineInputList;
    }

    public void setShoppingCartLineInputList(List<ShoppingCartLineInput> shoppingCartLineInputList) {
        this.ShoppingCartLineInputList = shoppingCartLineInputList;
    }

    @JsonProperty("AssociationType")
    public ShoppingCartAssociationTypeEnum getAssociationType() {
        return AssociationType;
    }

    public void setAssociationType(ShoppingCartAssociationTypeEnum associationType) {
        this.AssociationType = associationType;
    }
}
