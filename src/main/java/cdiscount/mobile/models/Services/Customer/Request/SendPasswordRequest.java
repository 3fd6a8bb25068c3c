/*
 * Wraps a single login in a SendPasswordInputMessage, serialized under the JSON key
 * "InputMessage". No password is ever part of this request.
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.SendPasswordInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SendPasswordRequest extends BaseRequest {
    private SendPasswordInputMessage InputMessage;

    /**
     * The login string is passed to the message setter without any check.
     */
    public SendPasswordRequest(String _Login) {
        SendPasswordInputMessage inputMessage = new SendPasswordInputMessage();
        inputMessage.setLogin(_Login);
        setInputMessage(inputMessage);
    }

    @JsonProperty("InputMessage")
    public SendPasswordInputMessage getInputMessage() {
        return InputMessage;
    }

    /**
     * Only the constructor calls this.
     */
    private void setInputMessage(SendPasswordInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
