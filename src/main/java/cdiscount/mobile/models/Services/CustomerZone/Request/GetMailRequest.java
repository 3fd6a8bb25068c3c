/*
 * Builds the request body for fetching one mail by type and numeric id. The constructor packs both
 * into an EMailRequestMessage, serialized under the "EMailRequestMessage" key and never replaced
 * afterwards.
 */
package cdiscount.mobile.models.Services.CustomerZone.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request.EMailRequestMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetMailRequest extends BaseRequest {

    private EMailRequestMessage EMailRequestMessage;

    public GetMailRequest(String eMailType, long eMailId) {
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
        // In this expression the name EMailRequestMessage refers to the field, which obscures the
        // type of the same name.
        EMailRequestMessage = eMailRequestMessage;
    }
}
