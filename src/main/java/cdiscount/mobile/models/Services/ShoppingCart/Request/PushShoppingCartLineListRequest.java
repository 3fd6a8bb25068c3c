/*
 * Wraps a cart guid and a list of line inputs in one ShoppingCartInputMessage and exposes it under
 * "ShoppingCartInputMessage" when Jackson serializes the request.
 */
package cdiscount.mobile.models.Services.ShoppingCart.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartInputMessage;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PushShoppingCartLineListRequest extends BaseRequest {

    private ShoppingCartInputMessage ShoppingCartInputMessage;

    /**
     * Fills the inner message completely before storing it, so the getter never returns a
     * half-built message.
     */
    public PushShoppingCartLineListRequest(String shoppingCartGuid, List<ShoppingCartLineInput> shoppingCartLineInputList)
    {
        ShoppingCartInputMessage oShoppingCartInputMessage = new ShoppingCartInputMessage();
        oShoppingCartInputMessage.setShoppingCartGuid(shoppingCartGuid);
        oShoppingCartInputMessage.setShoppingCartLineInputList(shoppingCartLineInputList);
        setShoppingCartInputMessage(oShoppingCartInputMessage);
    }

    /**
     * Leaves the message null; since the setter is private, nothing outside this class can fill it
     * afterwards, and the getter returns null.
     */
    public PushShoppingCartLineListRequest()
    {

    }

    @JsonProperty("ShoppingCartInputMessage")
    public ShoppingCartInputMessage getShoppingCartInputMessage() {
        return ShoppingCartInputMessage;
    }

    private void setShoppingCartInputMessage(ShoppingCartInputMessage shoppingCartInputMessage) {
        ShoppingCartInputMessage = shoppingCartInputMessage;
    }
}
