/*
 * Builds the request that records a coin transaction. A long amount and a label go into one input
 * message, which is serialized under "SetCoinsInputMessage".
 */
package cdiscount.mobile.models.Services.Gamification.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Request.SetCoinsInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetCoinsRequest extends BaseRequest {
    private SetCoinsInputMessage InputMessage;

    /**
     * The constructor passes both values to the message as given, with no range, sign or null
     * check before they are sent.
     */
    public SetCoinsRequest(
            long transactionAmount,
            String transactionLabel
    ) {
        SetCoinsInputMessage inputMessage = new SetCoinsInputMessage();
        inputMessage.setTransactionAmount(transactionAmount);
        inputMessage.setTransactionLabel(transactionLabel);
        setInputMessage(inputMessage);
    }

    @JsonProperty("SetCoinsInputMessage")
    public SetCoinsInputMessage getInputMessage() {
        return InputMessage;
    }

    private void setInputMessage(SetCoinsInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
