/*
 * Packs a login, a password and a birth-date string into an UpdateCustomerInputMessage and exposes
 * it to Jackson as "InputMessage". The message is fixed once constructed.
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.UpdateCustomerInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateCustomerRequest extends BaseRequest {
    private UpdateCustomerInputMessage InputMessage;

    /**
     * The three strings are copied in order to their matching setters. The birth date is not
     * parsed here, so its format is left to the caller.
     */
    public UpdateCustomerRequest(String _Login, String _Password, String _BirthStringDate) {
        UpdateCustomerInputMessage inputMessage = new UpdateCustomerInputMessage();
        inputMessage.setLogin(_Login);
        inputMessage.setPassword(_Password);
        inputMessage.setBirthStringDate(_BirthStringDate);
        setInputMessage(inputMessage);
    }

    @JsonProperty("InputMessage")
    public UpdateCustomerInputMessage getInputMessage() {
        return InputMessage;
    }

    private void setInputMessage(UpdateCustomerInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
