/*
 * Builds a request body carrying one shopping cart guid, set once by the constructor; because the
 * setter is private, nothing outside the class can change it afterwards.
 */
package cdiscount.mobile.models.Services.ShoppingCart.Request;

import cdiscount.mobile.models.Base.BaseRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AssignCustomerToShoppingRequest extends BaseRequest {
    private String ShoppingCartGuid;

    public AssignCustomerToShoppingRequest(String shoppingCartGuid)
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
