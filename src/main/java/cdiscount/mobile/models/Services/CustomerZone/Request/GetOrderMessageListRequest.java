/*
 * Builds the request body for listing the messages of one order: the order id goes into an
 * OrderRequestMessage serialized under the "OrderRequestMessage" key.
 */
package cdiscount.mobile.models.Services.CustomerZone.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request.OrderRequestMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderMessageListRequest extends BaseRequest {

    private OrderRequestMessage inputMessage;

    public GetOrderMessageListRequest(String orderId) {
        // This local shadows the field of the same name; the field is set only through
        // setInputMessage on the next line.
        OrderRequestMessage inputMessage = new OrderRequestMessage();
        inputMessage.set_OrderId(orderId);
        setInputMessage(inputMessage);
    }

    @JsonProperty("OrderRequestMessage")
    public OrderRequestMessage getInputMessage() {
        return inputMessage;
    }

    private void setInputMessage(OrderRequestMessage inputMessage) {
        this.inputMessage = inputMessage;
    }
}
