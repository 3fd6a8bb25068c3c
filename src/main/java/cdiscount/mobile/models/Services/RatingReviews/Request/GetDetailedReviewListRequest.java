/*
 * Builds the request body for a detailed review list: the constructor packs product ids, page
 * size, page number and sort code into one RatingReviewsMessage, which Jackson writes out through
 * the annotated getter under the "InputMessage" key.
 */
package cdiscount.mobile.models.Services.RatingReviews.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Request.RatingReviewsMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetDetailedReviewListRequest extends BaseRequest {
    private RatingReviewsMessage InputMessage;

    /**
     * Values pass into the message unchanged with no range or null checks, so a page of 0 or a
     * null id list goes out as given.
     */
    public GetDetailedReviewListRequest(List<String> productIdList, int numberOfRatingPerPage,
                                        int page, int sortBy) {
        RatingReviewsMessage inputMessage = new RatingReviewsMessage();
        inputMessage.set_productIdList(productIdList);
        inputMessage.set_numberOfRatingPerPage(numberOfRatingPerPage);
        inputMessage.set_page(page);
        inputMessage.set_sortBy(sortBy);
        setInputMessage(inputMessage);
    }

    @JsonProperty("InputMessage")
    public RatingReviewsMessage getInputMessage() {
        return InputMessage;
    }

    /**
     * Private, so the message is assigned only from the constructor.
     */
    private void setInputMessage(RatingReviewsMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
