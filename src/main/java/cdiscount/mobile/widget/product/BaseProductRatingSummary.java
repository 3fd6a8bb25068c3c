/*
 * Abstract LinearLayout that only declares the widgets of a product rating summary: a title, the
 * average value and its bar, one count text and one progress bar for each star level from five
 * down to one, and a total count. It also holds the detailed review list response. Nothing here
 * inflates or assigns any of them, so the getter returns null until something stores a response.
 */
package cdiscount.mobile.widget.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;

public abstract class BaseProductRatingSummary extends LinearLayout {

    //region Members

    TextView mTvProductRatingsTitle;
    TextView mTvProductRatingsAverageValue;
    RatingBar mRbProductRatingsAverage;

    TextView mTvProductRatings5StarsNbReview;
    ProgressBar mPbProductRatings5Stars;

    TextView mTvProductRatings4StarsNbReview;
    ProgressBar mPbProductRatings4Stars;

    TextView mTvProductRatings3StarsNbReview;
    ProgressBar mPbProductRatings3Stars;

    TextView mTvProductRatings2StarsNbReview;
    ProgressBar mPbProductRatings2Stars;

    TextView mTvProductRatings1StarNbReview;
    ProgressBar mPbProductRatings1Star;

    TextView mTvProductRatingsTotalNb;

    GetDetailedReviewListResponse mGetDetailedReviewListResponse;

    //endregion

    //region Ctors

    public BaseProductRatingSummary(Context context) {
        // Passes null attributes so both constructors end in the same super call.
        this(context, null);
    }

    public BaseProductRatingSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //endregion

    //region Getter/Setter

    public GetDetailedReviewListResponse getGetDetailedReviewListResponse() {
        return mGetDetailedReviewListResponse;
    }

    //endregion

}
