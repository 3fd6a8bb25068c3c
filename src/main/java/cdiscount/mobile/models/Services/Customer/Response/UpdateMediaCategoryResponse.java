/*
 * Carries the OperationSuccess flag of an update-media-category reply through
 * IMediaCategoryResponse. The field starts false, so it stays false when the JSON omits the key.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateMediaCategoryResponse implements IMediaCategoryResponse
{
    private boolean OperationSuccess = false;

    @Override
    @JsonProperty("OperationSuccess")
    public boolean isOperationSuccess()
    {
        return OperationSuccess;
    }

    @Override
    public void setOperationSuccess(boolean OperationSuccess)
    {
        this.OperationSuccess = OperationSuccess;
    }
}
