/*
 * Holds the Identifier string returned after deleting a payment card, and implements the empty
 * IPaymentCardResponse so it can be passed where that type is expected.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeletePaymentCardResponse implements IPaymentCardResponse
{
    private String Identifier;

    @JsonProperty("Identifier")
    public String getIdentifier()
    {
        return Identifier;
    }

    public void setIdentifier(String Identifier)
    {
        this.Identifier = Identifier;
    }
}
