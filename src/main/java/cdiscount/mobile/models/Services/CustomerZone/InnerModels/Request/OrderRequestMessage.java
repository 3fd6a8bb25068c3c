/*
 * Request body carrying one order identifier, stored in _OrderId and written to JSON under the key
 * OrderId by the getter's annotation.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderRequestMessage
{
    private String _OrderId;

    @JsonProperty("OrderId")
    public String get_OrderId()
    {
        return _OrderId;
    }

    public void set_OrderId(String _OrderId)
    {
        this._OrderId = _OrderId;
    }
}
