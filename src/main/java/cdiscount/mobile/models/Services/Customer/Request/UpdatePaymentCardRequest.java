/*
 * Carries a card identifier and a card name in an UpdatePaymentCardInputMessage, exposed under the
 * JSON key "InputMessage".
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.UpdatePaymentCardInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdatePaymentCardRequest extends BaseRequest {
    private UpdatePaymentCardInputMessage InputMessage;

    /**
     * Argument order matters: both are strings, so swapping the ID and the name compiles but sends
     * the wrong values.
     */
    public UpdatePaymentCardRequest(String _PaymentCardID, String _PaymentCardName) {
        UpdatePaymentCardInputMessage inputMessage = new UpdatePaymentCardInputMessage();
        inputMessage.setPaymentCardId(_PaymentCardID);
        inputMessage.setPaymentCardName(_PaymentCardName);
        setInputMessage(inputMessage);
    }

    @JsonProperty("InputMessage")
    public UpdatePaymentCardInputMessage getInputMessage() {
        return InputMessage;
    }

    /**
     * Only the constructor sets the message.
     */
    private void setInputMessage(UpdatePaymentCardInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
