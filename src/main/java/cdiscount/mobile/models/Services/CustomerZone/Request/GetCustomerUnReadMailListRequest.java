/*
 * Builds the request body for listing a customer's unread mails. It has the same shape as the full
 * mail list request: page and results-per-page sit in a PaginationRequestMessage under that key.
 */
package cdiscount.mobile.models.Services.CustomerZone.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request.PaginationRequestMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetCustomerUnReadMailListRequest extends BaseRequest {

    private PaginationRequestMessage inputMessage;

    public GetCustomerUnReadMailListRequest(Integer page, Integer resultsPerPage) {
        // Both Integer arguments are passed on unchanged; nothing here checks them for null or
        // range.
        setInputMessage(new PaginationRequestMessage(page, resultsPerPage));
    }

    @JsonProperty("PaginationRequestMessage")
    public PaginationRequestMessage getPaginationRequestMessage() {
        return inputMessage;
    }

    private void setInputMessage(PaginationRequestMessage PaginationRequestMessage) {
        this.inputMessage = PaginationRequestMessage;
    }
}
