/*
 * Wraps one MediaCategory in a CreateMediaCategoryInputMessage for a create call, serialized under
 * "InputMessage".
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.CreateMediaCategoryInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateMediaCategoryRequest extends BaseRequest {
    private CreateMediaCategoryInputMessage InputMessage;

    /**
     * The category is passed to the message's setter without any check here.
     */
    public CreateMediaCategoryRequest(MediaCategory _MediaCat) {
        CreateMediaCategoryInputMessage inputMessage = new CreateMediaCategoryInputMessage();
        inputMessage.setMediaCategory(_MediaCat);
        setInputMessage(inputMessage);
    }

    @JsonProperty("InputMessage")
    public CreateMediaCategoryInputMessage getInputMessage() {
        return InputMessage;
    }

    /**
     * Private and called only from the constructor, so the wrapped message cannot be swapped after
     * construction.
     */
    private void setInputMessage(CreateMediaCategoryInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
