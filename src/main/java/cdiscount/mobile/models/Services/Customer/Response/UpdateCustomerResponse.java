/*
 * Holds the OperationSuccess flag of an update-customer reply. Unlike the media-category replies,
 * it does not implement IMediaCategoryResponse, and a missing key leaves it false.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateCustomerResponse
{
    private boolean OperationSuccess;

    @JsonProperty("OperationSuccess")
    public boolean isOperationSuccess()
    {
        return OperationSuccess;
    }

    public void setOperationSuccess(boolean OperationSuccess)
    {
        this.OperationSuccess = OperationSuccess;
    }
}
