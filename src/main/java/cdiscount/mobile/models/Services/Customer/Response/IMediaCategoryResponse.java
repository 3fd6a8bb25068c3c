/*
 * Common type for the create, update and delete media-category replies, each exposing one
 * OperationSuccess flag.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface IMediaCategoryResponse
{
    /**
     * Implicitly static and final, so this is a shared constant; each implementer keeps its own
     * instance field.
     */
    boolean OperationSuccess = false;

    @JsonProperty("OperationSuccess")
    public boolean isOperationSuccess();

    public void setOperationSuccess(boolean OperationSuccess);
}
