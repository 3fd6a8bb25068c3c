/*
 * Wraps the Customer object that Jackson reads from the Customer key of a get-customer reply. The
 * public no-argument constructor lets Jackson instantiate it before calling setCustomer.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import cdiscount.mobile.models.Services.Customer.InnerModels.Response.Customer;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetCustomerResponse
{
    private Customer Customer;

    public GetCustomerResponse()
    {
    }

    @JsonProperty("Customer")
    public Customer getCustomer()
    {
        return Customer;
    }

    public void setCustomer(Customer Customer)
    {
        this.Customer = Customer;
    }
}
