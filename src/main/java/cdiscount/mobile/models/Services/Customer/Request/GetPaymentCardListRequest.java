/*
 * Parameterless request with no fields of its own; only BaseRequest's members apply.
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;

public class GetPaymentCardListRequest extends BaseRequest
{
    public GetPaymentCardListRequest()
    {
    }
}
