/*
 * Wraps the identifier of a payment card to delete in a DeletePaymentCardInputMessage, serialized
 * under the JSON key "InputMessage".
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.DeletePaymentCardInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeletePaymentCardRequest extends BaseRequest {
    private DeletePaymentCardInputMessage InputMessage;

    /**
     * The card ID is a plain string and is not checked here before it reaches the message.
     */
    public DeletePaymentCardRequest(String _PaymentCardID) {
        DeletePaymentCardInputMessage inputMessage = new DeletePaymentCardInputMessage();
        inputMessage.setPaymentCardId(_PaymentCardID);
        setInputMessage(inputMessage);
    }

    @JsonProperty("InputMessage")
    public DeletePaymentCardInputMessage getInputMessage() {
        return InputMessage;
    }

    /**
     * Private: only the constructor sets it.
     */
    private void setInputMessage(DeletePaymentCardInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
