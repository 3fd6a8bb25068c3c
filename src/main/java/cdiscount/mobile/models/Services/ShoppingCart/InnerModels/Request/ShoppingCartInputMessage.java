/*
 * Top-level body of a cart request: the guid of the cart to act on plus the lines to send, each
 * written under its capitalized JSON key through the annotated getters.
 */
package cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ShoppingCartInputMessage {

    private String ShoppingCartGuid;

    /**
     * Starts out null, unlike the group class's list, so the message has no lines until the setter
     * supplies some.
     */
    private List<ShoppingCartLineInput> ShoppingCartLineInputList;

    @JsonProperty("ShoppingCartGuid")
    public String getShoppingCartGuid() {
        return ShoppingCartGuid;
    }

    public void setShoppingCartGuid(String shoppingCartGuid) {
        this.ShoppingCartGuid = shoppingCartGuid;
    }

    @JsonProperty("ShoppingCartLineInputList")
    public List<ShoppingCartLineInput> getShoppingCartLineInputList() {
        return ShoppingCartLineInputList;
    }

    public void setShoppingCartLineInputList(List<ShoppingCartLineInput> shoppingCartLineInputList) {
        this.ShoppingCartLineInputList = shoppingCartLineInputList;
    }

}
