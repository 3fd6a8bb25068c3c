/*
 * Works like the create request: the whole MediaCategory goes into an
 * UpdateMediaCategoryInputMessage, serialized as "InputMessage".
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.InnerModels.Request.UpdateMediaCategoryInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateMediaCategoryRequest extends BaseRequest {
    private UpdateMediaCategoryInputMessage InputMessage;

    /**
     * The delete request sends only the name, but here the full category object is set on the
     * message.
     */
    public UpdateMediaCategoryRequest(MediaCategory _MediaCat) {
        UpdateMediaCategoryInputMessage inputMessage = new UpdateMediaCategoryInputMessage();
        inputMessage.setMediaCategory(_MediaCat);
        setInputMessage(inputMessage);
    }

    @JsonProperty("InputMessage")
    public UpdateMediaCategoryInputMessage getInputMessage() {
        return InputMessage;
    }

    /**
     * Private, and the constructor is its only caller, so the message cannot be swapped later.
     */
    private void setInputMessage(UpdateMediaCategoryInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
