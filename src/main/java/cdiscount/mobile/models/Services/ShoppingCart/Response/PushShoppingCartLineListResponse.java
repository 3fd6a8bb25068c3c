/*
 * Carries the reply to pushing a list of lines into a shopping cart: an operation status, the cart
 * identifier, and a success flag. Each getter's annotation gives the JSON key, and the setter of
 * the same property name shares it.
 */
package cdiscount.mobile.models.Services.ShoppingCart.Response;

import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartOperationStatus;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PushShoppingCartLineListResponse {
    private ShoppingCartOperationStatus OperationStatus;
    private String ShoppingCartGuid;
    /**
     * Primitive, so it reads false when the service omits IsSuccess.
     */
    private boolean IsSuccess;

    @JsonProperty("OperationStatus")
    public ShoppingCartOperationStatus getOperationStatus() {
        return OperationStatus;
    }

    public void setOperationStatus(ShoppingCartOperationStatus operationStatus) {
        this.OperationStatus = operationStatus;
    }

    @JsonProperty("ShoppingCartGuid")
    public String getShoppingCartGuid() {
        return ShoppingCartGuid;
    }

    public void setShoppingCartGuid(String shoppingCartGuid) {
        this.ShoppingCartGuid = shoppingCartGuid;
    }
    /**
     * Jackson derives the name success from isSuccess and setSuccess, and the annotation maps that
     * name to the key IsSuccess.
     */
    @JsonProperty("IsSuccess")
    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.IsSuccess = isSuccess;
    }

}
