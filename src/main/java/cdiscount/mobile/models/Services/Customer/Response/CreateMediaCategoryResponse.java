/*
 * Carries the single OperationSuccess flag of a create-media-category reply, read by Jackson and
 * exposed through IMediaCategoryResponse so it can be handled like the update and delete replies.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateMediaCategoryResponse implements IMediaCategoryResponse
{
    private boolean OperationSuccess;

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
