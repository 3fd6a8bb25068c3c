/*
 * Holds the Identifier string of an update-payment-card reply. Unlike DeletePaymentCardResponse,
 * it does not implement IPaymentCardResponse, so it cannot be passed as that type.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdatePaymentCardResponse
{
    private String Identifier;

    public UpdatePaymentCardResponse()
    {
    }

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
