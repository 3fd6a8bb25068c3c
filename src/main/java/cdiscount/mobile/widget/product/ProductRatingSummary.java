/*
 * Fills a phone rating summary view from a detailed review list response. Each constructor
 * inflates view_rating_summary into this view and caches its controls in fields, so the controls
 * exist before loadRatingSummary can run. loadRatingSummary reads only the first item of the
 * response's rating list. From it, it sets the title color, the average text and rating bar, the
 * total count, and one progress bar with a count label for each star value from 1 to 5. The
 * response is kept so getGetDetailedReviewListResponse can hand it back later.
 */
package cdiscount.mobile.widget.product;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.RatingReviewsItems;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.StarAndNumberOfRating;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;

import java.util.List;

/**
 * View responsible to display the rating summary
 */
public class ProductRatingSummary extends BaseProductRatingSummary {

    /**
     * constructor
     * @param context : context
     */
    public ProductRatingSummary(Context context){
        super(context);
        // Inflation and lookups run inside the constructor, so every control field is set before
        // any load call.
        initUiControls(context);
    }

    /**
     * constructor
     * @param context : context
     * @param attrs : attrs
     */
    public ProductRatingSummary(Context context, AttributeSet attrs){
        super(context, attrs);
        initUiControls(context);
    }

    /**
     * Initialize view controls
     * @param context : context
     */
    private void initUiControls(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view (true) makes the layout's children children of this view, which
        // is why the findViewById calls below, made on this view, can find them; the lookups must
        // stay after this line.
        inflater.inflate(R.layout.view_rating_summary, this, true);

        // retrieve view controls
        mTvProductRatingsTitle = (TextView) findViewById(R.id.product_tv_ratings_title);
        mTvProductRatingsAverageValue = (TextView) findViewById(R.id.product_ratings_tv_value);
        mTvProductRatingsTotalNb = (TextView) findViewById(R.id.product_ratings_tv_nbratings);
        mRbProductRatingsAverage = (RatingBar) findViewById(R.id.product_ratings_rb_average);

        // Each star row pairs a progress bar with a count label; loadRatingSummary picks the pair
        // by star value.
        mPbProductRatings5Stars = (ProgressBar) findViewById(R.id.product_ratings_pb_5stars);
        mTvProductRatings5StarsNbReview = (TextView) findViewById(R.id.product_ratings_tv_5stars_nbreviews);

        mPbProductRatings4Stars = (ProgressBar) findViewById(R.id.product_ratings_pb_4stars);
        mTvProductRatings4StarsNbReview = (TextView) findViewById(R.id.product_ratings_tv_4stars_nbreviews);

        mPbProductRatings3Stars = (ProgressBar) findViewById(R.id.product_ratings_pb_3stars);
        mTvProductRatings3StarsNbReview = (TextView) findViewById(R.id.product_ratings_tv_3stars_nbreviews);

        mPbProductRatings2Stars = (ProgressBar) findViewById(R.id.product_ratings_pb_2stars);
        mTvProductRatings2StarsNbReview = (TextView) findViewById(R.id.product_ratings_tv_2stars_nbreviews);

        mPbProductRatings1Star = (ProgressBar) findViewById(R.id.product_ratings_pb_1star);
        mTvProductRatings1StarNbReview = (TextView) findViewById(R.id.product_ratings_tv_1star_nbreviews);

    }

    /**
     * Load the Rating Summary
     * @param getListResponse : the rating list
     * @param storeColor : The store color
     */
    public void loadRatingSummary(GetDetailedReviewListResponse getListResponse, int storeColor, Activity activity) {
        // The response is stored before the emptiness check, so it is kept even when nothing gets
        // displayed; it is dereferenced right away, so it must be non-null.
        mGetDetailedReviewListResponse = getListResponse;
        // With a null or empty rating list no control is touched and the view keeps whatever it
        // showed before.
        if(mGetDetailedReviewListResponse.get_ratingList() != null
                && !mGetDetailedReviewListResponse.get_ratingList().isEmpty()) {

            // Get the first Element (will be the rating summary)
            RatingReviewsItems ratingSummary = mGetDetailedReviewListResponse.get_ratingList().get(0);
            // List of each stars
            List<StarAndNumberOfRating> stars = ratingSummary.get_starAndNumberOfRatingList();

            // This total is the denominator for every star percentage computed below.
            int totalReview = ratingSummary.get_totalReviewCount();

            mTvProductRatingsTitle.setTextColor(storeColor);
            // Without an activity the average and total texts are left unchanged, while the title
            // color above and the rating bar below are still set.
            if(activity != null) {
                // An average of exactly 0.0 counts as no rating: the text is neither set nor made
                // visible.
                if(ratingSummary.get_averageOverallRating() != 0.0) {
                    mTvProductRatingsAverageValue.setText(String.format(activity.getString(R.string.product_ratings_ratingvalue),
                            ratingSummary.get_averageOverallRating()));
                    mTvProductRatingsAverageValue.setVisibility(View.VISIBLE);
                }
                // A total of zero likewise leaves the count text and its visibility as they were.
                if(ratingSummary.get_totalReviewCount() != 0) {
                    mTvProductRatingsTotalNb.setText(activity.getResources().getString(R.string.product_ratings_totalnbratings, ratingSummary.get_totalReviewCount()));
                    mTvProductRatingsTotalNb.setVisibility(View.VISIBLE);
                }
            }
            // The bar gets the average even when it is 0.0, so it then shows no stars.
            mRbProductRatingsAverage.setRating((float) ratingSummary.get_averageOverallRating());

            // A zero total would divide by zero in the percentage, so in that case no bar or label
            // is updated and they keep earlier values.
            if (totalReview != 0 && (stars != null && !stars.isEmpty())) {
                for (StarAndNumberOfRating singleStar:stars) {

                    // Multiplying by 100.0 first keeps the division in floating point; for example
                    // 37 ratings out of 120 gives 30.83, truncated by the int cast to 30.
                    int ratingPourcentage = (int) (100.0 * singleStar.getNumberOfRatings() / totalReview);
                    String reviewCountLabel = getResources().getString(R.string.product_ratings_nbratings,(int) singleStar.getNumberOfRatings());
                    // The star value is cast to int, and a value outside 1 to 5 matches no case
                    // and is skipped. A star missing from the list leaves its row unchanged, and a
                    // repeated star value overwrites the earlier one.
                    switch ((int) singleStar.getStarValue()) {
                        case 5:
                            mPbProductRatings5Stars.setProgress(ratingPourcentage);
                            mTvProductRatings5StarsNbReview.setText(reviewCountLabel);
                            mPbProductRatings5Stars.invalidate();
                            break;
                        case 4:
                            mPbProductRatings4Stars.setProgress(ratingPourcentage);
                            mTvProductRatings4StarsNbReview.setText(reviewCountLabel);
                            mPbProductRatings4Stars.invalidate();
                            break;
                        case 3:
                            mPbProductRatings3Stars.setProgress(ratingPourcentage);
                            mTvProductRatings3StarsNbReview.setText(reviewCountLabel);
                            mPbProductRatings3Stars.invalidate();
                            break;
                        case 2:
                            mPbProductRatings2Stars.setProgress(ratingPourcentage);
                            mTvProductRatings2StarsNbReview.setText(reviewCountLabel);
                            mPbProductRatings2Stars.invalidate();
                            break;
                        case 1:
                            mPbProductRatings1Star.setProgress(ratingPourcentage);
                            mTvProductRatings1StarNbReview.setText(reviewCountLabel);
                            mPbProductRatings1Star.invalidate();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns the response last stored by loadRatingSummary, including one whose rating list was
     * empty.
     */
    @Override
    public GetDetailedReviewListResponse getGetDetailedReviewListResponse() {
        return mGetDetailedReviewListResponse;
    }

}
