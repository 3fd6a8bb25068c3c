/*
 * Request whose constructor wraps a node id and depth in a GetNavigationRequestMessage. Jackson
 * then nests that message under the key GetNavigationRequest when the request is serialised; the
 * private setter leaves no other way to replace it.
 */
package cdiscount.mobile.models.Services.CMS.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.GetNavigationRequestMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetNavigationRequest extends BaseRequest {

    private GetNavigationRequestMessage getNavigationRequestMessage;

    /**
     * Both arguments are boxed Integers and are passed on unchecked, so a null reaches the inner
     * message as it is.
     */
    public GetNavigationRequest(Integer nodeId, Integer depth) {
        setGetNavigationRequestMessage(new GetNavigationRequestMessage(nodeId, depth));
    }

    @JsonProperty("GetNavigationRequest")
    public GetNavigationRequestMessage getGetNavigationRequestMessage() {
        return getNavigationRequestMessage;
    }

    private void setGetNavigationRequestMessage(GetNavigationRequestMessage getNavigationRequestMessage) {
        this.getNavigationRequestMessage = getNavigationRequestMessage;
    }

}
