/*
 * Builds the request for event sales filtered by an EventSaleState. The constructor wraps the
 * state in an input message, and Jackson serializes that message beside a header read from the
 * inherited service context.
 */
package cdiscount.mobile.models.Services.Gamification.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Base.Header.HeaderMessage;
import cdiscount.mobile.models.Services.Gamification.Enums.EventSaleState;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Request.GetEventSalesInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetEventSalesRequest extends BaseRequest {
    private GetEventSalesInputMessage InputMessage;

    public GetEventSalesRequest(EventSaleState state) {
        super();

        GetEventSalesInputMessage inputMessage = new GetEventSalesInputMessage();
        inputMessage.setState(state);
        setInputMessage(inputMessage);
    }

    /**
     * Serialized under the key "GetEventSalesInputMessage", not under the field name.
     */
    @JsonProperty("GetEventSalesInputMessage")
    public GetEventSalesInputMessage getInputMessage() {
        return InputMessage;
    }

    /**
     * The header is not stored here. It is read from serviceContext each time the getter runs, so
     * it reflects the context at serialization time.
     */
    @JsonProperty("Header")
    public HeaderMessage getHeader() {
        return serviceContext.getHeaderMessage();
    }

    private void setInputMessage(GetEventSalesInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
