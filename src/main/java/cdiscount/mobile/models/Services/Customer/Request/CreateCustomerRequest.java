/*
 * Collects the account-creation fields into a CreateCustomerInputMessage and serializes it under
 * the JSON key "InputMessage". Nothing can replace the message after construction.
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.Enums.Civility;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.CreateCustomerInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateCustomerRequest extends BaseRequest {
    private CreateCustomerInputMessage InputMessage;

    /**
     * Each argument is copied one-to-one onto the message through its matching setter. No value is
     * checked or defaulted here.
     */
    public CreateCustomerRequest(String _Login, String _Password, Civility _Civility,String _FirstName,String _LastName,String _BirthStringDate,String _OsNameField,boolean _SubscribePartnerNewsletter) {
        CreateCustomerInputMessage inputMessage = new CreateCustomerInputMessage();
        inputMessage.set_Login(_Login);
        inputMessage.set_Password(_Password);
        inputMessage.set_Civility(_Civility);
        inputMessage.set_FirstName(_FirstName);
        inputMessage.set_LastName(_LastName);
        // The birth date travels as a string, so its format is whatever the caller supplies.
        inputMessage.set_BirthStringDate(_BirthStringDate);
        inputMessage.set_OsNameField(_OsNameField);
        inputMessage.set_SubscribePartnerNewsletter(_SubscribePartnerNewsletter);
        setInputMessage(inputMessage);
    }

    /**
     * Annotated so Jackson writes the key with a capital I, as "InputMessage".
     */
    @JsonProperty("InputMessage")
    public CreateCustomerInputMessage getInputMessage() {
        return InputMessage;
    }

    private void setInputMessage(CreateCustomerInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
