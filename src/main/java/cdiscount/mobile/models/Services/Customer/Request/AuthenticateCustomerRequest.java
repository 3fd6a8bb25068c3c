/*
 * Wraps authentication data in an AuthentificationInputMessage chosen by constructor overload and
 * exposes it to Jackson under the JSON key "InputMessage".
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.AuthentificationInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AuthenticateCustomerRequest extends BaseRequest {
    private AuthentificationInputMessage inputMessage;

    /**
     * Device-code path: the single string goes straight to the message's one-argument constructor.
     */
    public AuthenticateCustomerRequest(String deviceCode){
        setInputMessage(new AuthentificationInputMessage(deviceCode));
    }
    public AuthenticateCustomerRequest(String login, String password){
        setInputMessage(new AuthentificationInputMessage(login,password));
    }
    public AuthenticateCustomerRequest(String login, String password, String facebooktoken){
        setInputMessage(new AuthentificationInputMessage(login,password,facebooktoken));
    }

    /**
     * Without the explicit name, Jackson would derive the key "inputMessage" from the getter.
     */
    @JsonProperty("InputMessage")
    public AuthentificationInputMessage getInputMessage() {
        return inputMessage;
    }

    /**
     * Private, so the message is set only once, by a constructor.
     */
    private void setInputMessage(AuthentificationInputMessage inputMessage) {
        this.inputMessage = inputMessage;
    }
}
