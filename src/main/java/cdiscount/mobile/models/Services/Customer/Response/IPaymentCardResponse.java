/*
 * Empty type shared by payment-card replies such as DeletePaymentCardResponse.
 */
package cdiscount.mobile.models.Services.Customer.Response;

public interface IPaymentCardResponse
{
    
}
