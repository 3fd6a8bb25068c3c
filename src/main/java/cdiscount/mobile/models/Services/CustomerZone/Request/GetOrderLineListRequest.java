/*
 * Builds the request body for listing the lines of one order, wrapping the order id in an
 * OrderRequestMessage that is set once in the constructor.
 */
package cdiscount.mobile.models.Services.CustomerZone.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request.OrderRequestMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderLineListRequest extends BaseRequest {

    private OrderRequestMessage _OrderRequestMessage;

    public GetOrderLineListRequest(String orderId) {
        OrderRequestMessage inputMessage = new OrderRequestMessage();
        inputMessage.set_OrderId(orderId);

        set_OrderRequestMessage(inputMessage);
    }

    /**
     * The JSON key is "OrderId", but its value is the whole OrderRequestMessage object, not the
     * bare id string.
     */
    @JsonProperty("OrderId")
    public OrderRequestMessage get_OrderRequestMessage() {
        return _OrderRequestMessage;
    }

    private void set_OrderRequestMessage(OrderRequestMessage _OrderRequestMessage) {
        this._OrderRequestMessage = _OrderRequestMessage;
    }
}
