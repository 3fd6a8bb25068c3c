/*
 * Builds a delete-category message that carries only the category's name, exposed to Jackson as
 * "InputMessage".
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.DeleteMediaCategoryInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeleteMediaCategoryRequest extends BaseRequest {
    private DeleteMediaCategoryInputMessage InputMessage;

    /**
     * The argument must be non-null: get_Name() is called on it at once, so null throws
     * NullPointerException here.
     */
    public DeleteMediaCategoryRequest(MediaCategory _MediaCategory) {
        DeleteMediaCategoryInputMessage inputMessage = new DeleteMediaCategoryInputMessage();
        // The name goes into the message's address-name slot. No other field of the category is
        // sent.
        inputMessage.setAddressName(_MediaCategory.get_Name());
        setInputMessage(inputMessage);
    }

    @JsonProperty("InputMessage")
    public DeleteMediaCategoryInputMessage getInputMessage() {
        return InputMessage;
    }

    private void setInputMessage(DeleteMediaCategoryInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
