/*
 * Base for request bodies: the constructor takes the context from ServiceContext.getInstance(),
 * and its header message is sent as the JSON "HeaderMessage" property.
 */
package cdiscount.mobile.models.Base;

import cdiscount.mobile.models.Base.Header.HeaderMessage;
import cdiscount.mobile.network.ServiceContext;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseRequest {
    protected ServiceContext serviceContext;
    private void setHeaderMessage(HeaderMessage val) {
    }
    /**
     * Read from the context on every call, so serialization sends the header as it is at that
     * moment.
     */
    @JsonProperty("HeaderMessage")
    public HeaderMessage getHeaderMessage() {
        return serviceContext.getHeaderMessage();
    }

    protected BaseRequest() {
        serviceContext = ServiceContext.getInstance();
        setHeaderMessage(serviceContext.getHeaderMessage());
    }

}
