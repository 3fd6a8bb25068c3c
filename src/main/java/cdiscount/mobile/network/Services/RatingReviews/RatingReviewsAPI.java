/*
 * Retrofit interface with one call that posts a GetDetailedReviewListRequest as the request body
 * to the versioned GetDetailedReviewList endpoint and returns the matching response.
 */
package cdiscount.mobile.network.Services.RatingReviews;

import cdiscount.mobile.models.Services.RatingReviews.Request.GetDetailedReviewListRequest;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface RatingReviewsAPI {
        @POST("/v1.0/GetDetailedReviewList.svc/rest/GetDetailedReviewList")
        GetDetailedReviewListResponse getDetailedRewiewList(@Body GetDetailedReviewListRequest requestBody);
}
