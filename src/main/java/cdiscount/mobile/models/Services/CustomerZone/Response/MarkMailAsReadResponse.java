/*
 * Holds a single boolean outcome bound from the OperationSuccess key. A missing key leaves it
 * false.
 */
package cdiscount.mobile.models.Services.CustomerZone.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MarkMailAsReadResponse {

    private boolean OperationSuccess;

    @JsonProperty("OperationSuccess")
    public boolean isOperationSuccess() {
        return OperationSuccess;
    }

    public void setOperationSuccess(boolean operationSuccess) {
        this.OperationSuccess = operationSuccess;
    }
}
