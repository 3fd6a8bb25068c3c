/*
 * Builds the request body for listing a customer's orders page by page. It serializes to the same
 * shape as the mail list requests, with the pagination under "PaginationRequestMessage".
 */
package cdiscount.mobile.models.Services.CustomerZone.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request.PaginationRequestMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderListRequest extends BaseRequest {

    private PaginationRequestMessage inputMessage;

    public GetOrderListRequest(Integer page, Integer resultsPerPage) {
        setInputMessage(new PaginationRequestMessage(page, resultsPerPage));
    }

    /**
     * Jackson writes the body using this annotation's key, not the getter name.
     */
    @JsonProperty("PaginationRequestMessage")
    public PaginationRequestMessage getInputMessage() {
        return inputMessage;
    }

    private void setInputMessage(PaginationRequestMessage inputMessage) {
        this.inputMessage = inputMessage;
    }
}
