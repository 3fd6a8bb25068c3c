/*
 * Holds the reply to a security update: whether it was applied, and the CustomerId it concerned.
 * Jackson maps both from same-named keys after creating the object through the public no-argument
 * constructor.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateSecurityResponse
{
    private boolean Updated;
    private String CustomerId;

    public UpdateSecurityResponse()
    {
    }

    @JsonProperty("Updated")
    public boolean isUpdated()
    {
        return Updated;
    }

    public void setUpdated(boolean Updated)
    {
        this.Updated = Updated;
    }

    @JsonProperty("CustomerId")
    public String getCustomerId()
    {
        return CustomerId;
    }

    public void setCustomerId(String CustomerId)
    {
        this.CustomerId = CustomerId;
    }
}
