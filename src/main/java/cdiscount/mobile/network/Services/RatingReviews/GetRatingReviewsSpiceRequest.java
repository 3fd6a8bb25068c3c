/*
 * Fetches one page of detailed reviews for a list of product ids through RatingReviewsAPI as a
 * RoboSpice request. The constructor stores the paging and sort arguments unchanged. getCacheKey
 * turns them into a key, so each page and sort order is cached separately. loadDataFromNetwork
 * wraps them in a GetDetailedReviewListRequest for a single POST.
 */
package cdiscount.mobile.network.Services.RatingReviews;

import cdiscount.mobile.models.Services.RatingReviews.Request.GetDetailedReviewListRequest;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.List;

import roboguice.util.temp.Ln;

public class GetRatingReviewsSpiceRequest extends RetrofitSpiceRequest<GetDetailedReviewListResponse, RatingReviewsAPI> {
    private static final String TAG = GetRatingReviewsSpiceRequest.class.getName() + ".TAG";

    private List<String> productIdList;
    private int numberOfRatingPerPage;
    private int page;
    private int sortBy;

    public GetRatingReviewsSpiceRequest(List<String> productIdList, int numberOfRatingPerPage, int page, int sortBy) {
        super(GetDetailedReviewListResponse.class, RatingReviewsAPI.class);
        this.productIdList = productIdList;
        this.numberOfRatingPerPage = numberOfRatingPerPage;
        this.page = page;
        this.sortBy = sortBy;
    }

    /**
     * productIdList must be non-null. Its hash depends on content and order, so ["1","2"] and
     * ["2","1"] get different keys, and page 2 at 10 per page with sort 0 ends in "-10-2-0".
     */
    public String getCacheKey() {
        return TAG + "-" + productIdList.hashCode() + "-" + numberOfRatingPerPage + "-" + page + "-" + sortBy;
    }

    @Override
    public GetDetailedReviewListResponse loadDataFromNetwork() {
        Ln.d("Call web service : GetNavigationSpiceRequest");
        return getService().getDetailedRewiewList(new GetDetailedReviewListRequest(productIdList,  numberOfRatingPerPage, page, sortBy));
    }
}
