/*
 * Builds the request body for marking one mail as read. It has the same shape as the single-mail
 * fetch request, with type and id in an EMailRequestMessage under the "EMailRequestMessage" key.
 */
package cdiscount.mobile.models.Services.CustomerZone.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request.EMailRequestMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MarkMailAsReadRequest extends BaseRequest {

    private EMailRequestMessage EMailRequestMessage;

    /**
     * The long id is copied into the message as given, and a null type is passed on unchecked.
     */
    public MarkMailAsReadRequest(String eMailType, long eMailId) {
        EMailRequestMessage eMailRequestMessage = new EMailRequestMessage();
        eMailRequestMessage.setEMailType(eMailType);
        eMailRequestMessage.setEMailId(eMailId);
        setEMailRequestMessage(eMailRequestMessage);
    }

    @JsonProperty("EMailRequestMessage")
    public EMailRequestMessage getEMailRequestMessage() {
        return EMailRequestMessage;
    }

    private void setEMailRequestMessage(EMailRequestMessage eMailRequestMessage) {
        EMailRequestMessage = eMailRequestMessage;
    }
}
