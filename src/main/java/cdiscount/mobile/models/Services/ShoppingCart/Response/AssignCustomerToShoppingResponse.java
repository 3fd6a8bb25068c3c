/*
 * Holds the single success flag returned when a customer is assigned to a shopping cart, read from
 * the JSON key OperationSuccess.
 */
package cdiscount.mobile.models.Services.ShoppingCart.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AssignCustomerToShoppingResponse {

    /**
     * Primitive, so it stays false when the key is absent from the JSON, which reads the same as a
     * failed operation.
     */
    private boolean OperationSuccess;

    @JsonProperty("OperationSuccess")
    public boolean isOperationSuccess() {
        return OperationSuccess;
    }

    public void setOperationSuccess(boolean operationSuccess) {
        this.OperationSuccess = operationSuccess;
    }

}
