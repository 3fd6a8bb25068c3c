/*
 * Wraps a login and a password in an UpdateSecurityInputMessage, exposed as "InputMessage".
 * Neither value is checked before it is handed over.
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.UpdateSecurityInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateSecurityRequest extends BaseRequest {
    private UpdateSecurityInputMessage InputMessage;

    /**
     * Both arguments are plain strings in login-then-password order, so swapping them still
     * compiles.
     */
    public UpdateSecurityRequest(String _Login, String _Password) {
        UpdateSecurityInputMessage inputMessage = new UpdateSecurityInputMessage();
        inputMessage.setLogin(_Login);
        inputMessage.setPassword(_Password);
        setInputMessage(inputMessage);
    }

    /**
     * The key is set explicitly to keep the capital I.
     */
    @JsonProperty("InputMessage")
    public UpdateSecurityInputMessage getInputMessage() {
        return InputMessage;
    }

    private void setInputMessage(UpdateSecurityInputMessage inputMessage) {
        InputMessage = inputMessage;
    }

}
