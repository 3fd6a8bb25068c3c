/*
 * Request carrying one cart guid that is fixed at construction; Jackson writes it under
 * "ShoppingCartGuid" alongside whatever BaseRequest contributes.
 */
package cdiscount.mobile.models.Services.ShoppingCart.Request;

import cdiscount.mobile.models.Base.BaseRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetShoppingCartRequest extends BaseRequest {
    private String ShoppingCartGuid;

    public GetShoppingCartRequest(String shoppingCartGuid)
    {
        setShoppingCartGuid(shoppingCartGuid);
    }

    @JsonProperty("ShoppingCartGuid")
    public String getShoppingCartGuid() {
        return ShoppingCartGuid;
    }

    private void setShoppingCartGuid(String shoppingCartGuid) {
        ShoppingCartGuid = shoppingCartGuid;
    }
}
