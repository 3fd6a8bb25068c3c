/*
 * Holds the list of PaymentCard entries read from the PaymentCardList key. If the key is absent,
 * the list stays null, so callers should check it before iterating.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import cdiscount.mobile.models.Services.Customer.InnerModels.Response.PaymentCard;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetPaymentCardListResponse
{
    private List<PaymentCard> PaymentCardList;

    @JsonProperty("PaymentCardList")
    public List<PaymentCard> getPaymentCardList()
    {
        return PaymentCardList;
    }

    public void setPaymentCardList(List<PaymentCard> PaymentCardList)
    {
        this.PaymentCardList = PaymentCardList;
    }
}
