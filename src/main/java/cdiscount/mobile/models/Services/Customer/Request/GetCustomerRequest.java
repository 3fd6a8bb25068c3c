/*
 * Carries one boolean, whether addresses are wanted, in a GetCustomerInputMessage serialized as
 * "InputMessage".
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.GetCustomerInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetCustomerRequest extends BaseRequest {
    private GetCustomerInputMessage InputMessage;

    /**
     * The flag is a primitive boolean, so it is always either true or false, never null.
     */
    public GetCustomerRequest(boolean _WithAddress) {
        GetCustomerInputMessage inputMessage = new GetCustomerInputMessage();
        inputMessage.setWithAddress(_WithAddress);
        setInputMessage(inputMessage);
    }

    /**
     * The annotation fixes the capitalisation of the JSON key.
     */
    @JsonProperty("InputMessage")
    public GetCustomerInputMessage getInputMessage() {
        return InputMessage;
    }

    private void setInputMessage(GetCustomerInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
