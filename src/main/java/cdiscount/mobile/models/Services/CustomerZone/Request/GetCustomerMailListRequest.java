/*
 * Builds the request body for listing a customer's mails. The constructor wraps page and
 * results-per-page in a PaginationRequestMessage, which Jackson serializes under the
 * "PaginationRequestMessage" key.
 */
package cdiscount.mobile.models.Services.CustomerZone.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request.PaginationRequestMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetCustomerMailListRequest extends BaseRequest {

    private PaginationRequestMessage inputMessage;

    public GetCustomerMailListRequest(Integer page, Integer resultsPerPage) {
        setInputMessage(new PaginationRequestMessage(page, resultsPerPage));
    }

    @JsonProperty("PaginationRequestMessage")
    public PaginationRequestMessage getPaginationRequestMessage() {
        return inputMessage;
    }

    /**
     * Private, so the pagination set by the constructor cannot be replaced afterwards.
     */
    private void setInputMessage(PaginationRequestMessage PaginationRequestMessage) {
        this.inputMessage = PaginationRequestMessage;
    }
}
