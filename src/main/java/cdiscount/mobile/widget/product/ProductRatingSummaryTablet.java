/*
 * Fills a tablet rating summary view that adds a sort-order spinner and per-criterion rating rows
 * to the star breakdown. The constructor inflates view_rating_summary_tablet and caches the
 * controls. loadRatingSummary then uses only the first item of the response's rating list to set
 * the average, the total count, the criterion rows and the star bars. The spinner both shows the
 * current order and forwards user picks of another order to the caller's listener. The lockSpinner
 * flag, shared by loadRatingSummary and the spinner callback, keeps the selection made during
 * loading from being forwarded.
 */
package cdiscount.mobile.widget.product;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.adapter.ProductRatingsOrderAdapter;
import cdiscount.mobile.models.Services.RatingReviews.Enums.RatingOrderByEnum;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.CriterionAndAverage;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.RatingReviewsItems;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.StarAndNumberOfRating;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;

import java.util.List;

/**
 * View responsible to display the rating summary in tablet<br />
 * rating order spinner in this view is used for two goal :
 * 1. order ratings due to user selection
 * 2. indicate the current rating order chosen
 */
public class ProductRatingSummaryTablet extends BaseProductRatingSummary {

    @SuppressWarnings("unused")
    private static final String TAG = ProductRatingSummaryTablet.class.getSimpleName();

    // controls
    private Spinner mSpinnerOrderBy;
    /**
     * Container whose children are rebuilt from the criterion list on every load.
     */
    private LinearLayout mLlRatingCategories;

    // used to lock the spinner the first time it is used
    private boolean lockSpinner = false;

    /**
     * Only the attribute-set constructor exists, so this view is created from layout XML; the
     * title field is not assigned by this class.
     */
    public ProductRatingSummaryTablet(Context context, AttributeSet attrs){
        super(context,attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Children are attached to this view, so the findViewById lookups below, made on this
        // view, find them.
        inflater.inflate(R.layout.view_rating_summary_tablet, this, true);
        mTvProductRatingsAverageValue = (TextView) findViewById(R.id.rating_summary_tv_ratings_average);
        mTvProductRatingsTotalNb = (TextView) findViewById(R.id.rating_summary_tv_ratings_nbratings);
        mRbProductRatingsAverage = (RatingBar) findViewById(R.id.rating_summary_ratingbar);
        mSpinnerOrderBy = (Spinner) findViewById(R.id.rating_summary_spinner_order_by);

        mLlRatingCategories = (LinearLayout) findViewById(R.id.rating_summary_ll_rating_categories);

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
     */
    public void loadRatingSummary(final GetDetailedReviewListResponse getListResponse, RatingOrderByEnum ratingOrder, int nbReviews, Activity activity, final AdapterView.OnItemSelectedListener spinnerListener) {
        // With a null activity nothing happens at all, not even storing the response, since the
        // strings and the spinner adapter depend on it.
        if(activity != null) {
            mGetDetailedReviewListResponse = getListResponse;
            // A null response or a null or empty rating list leaves every control as it was,
            // although the response was already stored above.
            if (mGetDetailedReviewListResponse != null && mGetDetailedReviewListResponse.get_ratingList() != null && !mGetDetailedReviewListResponse.get_ratingList().isEmpty()) {

                // Get the first Element (will be the rating summary)
                RatingReviewsItems ratingSummary = mGetDetailedReviewListResponse.get_ratingList().get(0);
                // List of each stars
                List<StarAndNumberOfRating> stars = ratingSummary.get_starAndNumberOfRatingList();

                int totalReview = ratingSummary.get_totalReviewCount();

                // An average of exactly 0.0 leaves the previous average text in place; visibility
                // is never changed here.
                if (ratingSummary.get_averageOverallRating() != 0.0) {
                    mTvProductRatingsAverageValue.setText(String.format(activity.getString(R.string.product_ratings_ratingvalue), ratingSummary.get_averageOverallRating()));
                }
                // The text shows the caller's nbReviews, whereas this guard and the star
                // percentages below use the summary's totalReviewCount; with nbReviews 40 and a
                // total of 120, the label reads 40 while bars are computed against 120.
                if (ratingSummary.get_totalReviewCount() != 0) {
                    mTvProductRatingsTotalNb.setText(activity.getResources().getString(R.string.product_ratings_totalnbratings, nbReviews));
                }
                mRbProductRatingsAverage.setRating((float) ratingSummary.get_averageOverallRating());

                // A fresh adapter is set on every load, before the selection is applied.
                mSpinnerOrderBy.setAdapter(new ProductRatingsOrderAdapter(activity));
                // The lock is raised before setSelection, so the selection callback that loading
                // causes lands in the first branch of the listener below and is not passed to
                // spinnerListener.
                lockSpinner = true;
                // The enum's value is used directly as the spinner position, so the adapter's item
                // order has to match those values.
                mSpinnerOrderBy.setSelection(ratingOrder.getValue());
                // Each load replaces the previous listener with one that captures this call's
                // ratingOrder and spinnerListener.
                mSpinnerOrderBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Ignore the first call
                        // (triggered by the initial selection above)
                        // A repeat of the order set above (the platform may report it twice) is
                        // dropped too, or each reload would start the next one.
                        if(lockSpinner || position == ratingOrder.getValue()) {
                            // Every later selection of another order reaches spinnerListener.
                            lockSpinner = false;
                            // do nothing
                        } else if(spinnerListener != null) {
                            // Parent, view, position and id are passed on unchanged, so the caller
                            // must map the position back to an order itself.
                            spinnerListener.onItemSelected(parent, view, position, id);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Losing the selection is forwarded without any lock check.
                        if(spinnerListener != null) {
                            spinnerListener.onNothingSelected(parent);
                        }
                    }
                });

                // Old rows are removed first, so reloading does not stack a second set of
                // criterion rows.
                mLlRatingCategories.removeAllViews();

                if (ratingSummary.get_criterionAndAverageList() != null && !ratingSummary.get_criterionAndAverageList().isEmpty()) {
                    for (CriterionAndAverage caa : ratingSummary.get_criterionAndAverageList()) {
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // With a null root the row comes back unattached and its root layout
                        // parameters are not applied; addView below then gives it the container's
                        // default parameters.
                        View v = inflater.inflate(R.layout.itemlist_product_criterion_and_average, null, true);
                        TextView mTvCriterion = (TextView) v.findViewById(R.id.itemlist_product_caa_criterion);
                        RatingBar mRatingBar = (RatingBar) v.findViewById(R.id.itemlist_product_caa_rating);
                        mTvCriterion.setText(caa.get_criterion());
                        // Each row shows one criterion name and its average, cast to float for the
                        // rating bar.
                        mRatingBar.setRating((float) caa.get_average());
                        mLlRatingCategories.addView(v);
                    }
                }

                // A zero summary total would divide by zero below, so the bars and labels then
                // keep their earlier values.
                if (totalReview != 0 && (stars != null && !stars.isEmpty())) {
                    for (StarAndNumberOfRating singleStar : stars) {
                        // For example, 12 ratings out of 48 gives exactly 25, while 10 out of 48
                        // gives 20.83, truncated to 20 by the int cast.
                        int ratingPourcentage = (int) (100.0 * singleStar.getNumberOfRatings() / totalReview);
                        String reviewCountLabel = getResources().getString(R.string.product_ratings_nbratings, (int) singleStar.getNumberOfRatings());

                        // Star values outside 1 to 5 match no case and are ignored; a star absent
                        // from the list leaves its row as before.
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
    }

}
