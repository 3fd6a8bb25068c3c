/*
 * Shows a product's customer reviews under a rating summary and a spinner that picks the sort
 * order. It starts from a review response and an adapter passed in at construction.
 * onActivityCreated draws the summary from that response, caps how many reviews to request, sets
 * up the spinner and fetches the first page. Each fetch that succeeds and holds reviews redraws
 * the summary and replaces the list adapter, and each spinner selection stores the new order and
 * fetches again.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.ProductRatingsAdapter;
import cdiscount.mobile.adapter.ProductRatingsOrderAdapter;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.RatingReviews.Enums.RatingOrderByEnum;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.RatingReviewsItems;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.UnitRating;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.RatingReviews.GetRatingReviewsSpiceRequest;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.widget.product.ProductRatingSummary;
import cdiscount.mobile.widget.product.ProductSummaryView;

import java.util.ArrayList;
import java.util.List;

/**
 * ProductRatingsFragment
 *
 */
public class ProductRatingsFragment extends ProductSubFragment implements AdapterView.OnItemSelectedListener {

    // -------------------------------------------  Statics -----------------------------------------

    private static final int MAX_REVIEWS_COUNT = 10; // Maximum of reviewsCount we display in full

    // -------------------------------------------  Member -----------------------------------------

    private ProductRatingSummary mProductRatingSummary;
    private View mViewSpinnerContainer;
    private Spinner mSpinner;

    /**
     * Starts as most useful first; the spinner is set to this value on creation, and each
     * selection replaces it.
     */
    private RatingOrderByEnum mRatingOrder = RatingOrderByEnum.UsefulnessDescending;
    private GetDetailedReviewListResponse mGetDetailedReviewListResponse;
    /**
     * Number of reviews asked for per request: the total from the initial response, capped at
     * MAX_REVIEWS_COUNT.
     */
    private int mTotalReviewCount;

    // -------------------------------------------  Constructor -----------------------------------------

    /**
     * ProductRatingsFragment constructor
     * @param pProductVariantContext
     * @param pAdapter
     * @param pGetDetailedReviewListResponse
     * @param pStoreColor
     */
    public ProductRatingsFragment(ProductVariantContext pProductVariantContext, ProductRatingsAdapter pAdapter,
                                  GetDetailedReviewListResponse pGetDetailedReviewListResponse, int pStoreColor) {
        super(pProductVariantContext, pStoreColor);

        // The adapter passed in stays in use until a successful fetch builds a new one;
        // initAdapter leaves it untouched.
        mAdapter = pAdapter;
        mGetDetailedReviewListResponse = pGetDetailedReviewListResponse;
    }

    // -------------------------------------------------- Android -----------------------------------------

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, Bundle pSavedInstanceState) {
        // The summary, rating summary and spinner views are created before delegating to the
        // superclass.
        mProductSummary = new ProductSummaryView(getActivity());
        mProductRatingSummary = new ProductRatingSummary(getActivity());
        mViewSpinnerContainer = pInflater.inflate(R.layout.view_catalog_product_ratings_spinner, null);
        mSpinner = (Spinner) mViewSpinnerContainer.findViewById(R.id.product_ratings_spinner);

        return super.onCreateView(pInflater, pContainer, pSavedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);

        mProductRatingSummary.loadRatingSummary(mGetDetailedReviewListResponse, mStoreColor, getActivity());

        // Count the reviews
        RatingReviewsItems glReview = mGetDetailedReviewListResponse.get_ratingList().get(0);
        // Example: a total of 37 reviews gives 10, while a total of 4 gives 4.
        mTotalReviewCount = Math.min(glReview.get_totalReviewCount(), MAX_REVIEWS_COUNT);

        mSpinner.setAdapter(new ProductRatingsOrderAdapter(getActivity()));
        // The enum's value doubles as the spinner position, so the order adapter's items must
        // follow the enum's order; the listener is attached only after this initial selection.
        mSpinner.setSelection(mRatingOrder.getValue());
        mSpinner.setOnItemSelectedListener(this);

        // Fetches right away with the current order, without waiting for a spinner callback.
        loadRatings();
    }

    @Override
    public void onResume() {
        super.onResume();
        int StoreNodeItemIndex = ((ProductActivity) getActivity()).productDetailContext.getStoreNodeItemIndex();
        if(StoreNodeItemIndex!=-1){
            //acengage
            Ad4PushTags.sendFP(getA4S(), StoreNodeItemIndex);
        }
    }

    // -------------------------------------------------- Class Methods -----------------------------------------

    @Override
    protected void bindButtons() {
        // nothing to click
    }

    @Override
    protected void addViewToMergeAdapter() {
        mMergeAdapter.addView(mProductRatingSummary);
        mMergeAdapter.addView(mViewSpinnerContainer);
    }

    @Override
    void initAdapter() {
    }

    private void loadRatings() {
        List<String> productIdList = new ArrayList<>();
        productIdList.add(mProductVariantContext.getFullProduct().getProductId());

        int mCurrentPage=0;
        // Always requests page 0 with mTotalReviewCount reviews, so no order ever shows more than
        // MAX_REVIEWS_COUNT reviews.
        GetRatingReviewsSpiceRequest mGetRatingReviewsSpiceRequest = new GetRatingReviewsSpiceRequest(productIdList, mTotalReviewCount, mCurrentPage, mRatingOrder.getValue());
        getSpiceManager().execute(mGetRatingReviewsSpiceRequest, mGetRatingReviewsSpiceRequest.getCacheKey(), 0L,
                        new CDiscountRequestListener<GetDetailedReviewListResponse>() {

                            @Override
                            public void onRequestSuccess(GetDetailedReviewListResponse pGetDetailedReviewListResponse) {
                                // Only a non-null response flagged successful is used; anything
                                // else is logged as an error and the current list stays.
                                if (pGetDetailedReviewListResponse != null && pGetDetailedReviewListResponse.is_operationSuccess()) {
                                    Log.d("ProductSubFragment", "Success : getDetailedReviewListResponse SUCCESS "
                                            + String.valueOf(pGetDetailedReviewListResponse.get_ratingList() != null
                                                    ? pGetDetailedReviewListResponse.get_ratingList().size() : 0));
                                    if (pGetDetailedReviewListResponse.get_ratingList()!=null &&
                                            !pGetDetailedReviewListResponse.get_ratingList().isEmpty()) {
                                        mProductRatingSummary.loadRatingSummary(pGetDetailedReviewListResponse, mStoreColor, getActivity());

                                        RatingReviewsItems glReview = pGetDetailedReviewListResponse.get_ratingList().get(0);
                                        // If the first item has no unit ratings, the summary is
                                        // still updated but the previous adapter and list stay in
                                        // place.
                                        if (glReview.get_unitRatingList()!=null && !glReview.get_unitRatingList().isEmpty()) {
                                            List<UnitRating> ratingList = glReview.get_unitRatingList();

                                            // A new adapter replaces the old one and
                                            // initMergeAdapter rebuilds the merged list around it;
                                            // showMostUseful is true only for the
                                            // UsefulnessDescending order.
                                            mAdapter = new ProductRatingsAdapter(getActivity(), ratingList);
                                            boolean showMostUseful = mRatingOrder == RatingOrderByEnum.UsefulnessDescending ? true : false;
                                            ((ProductRatingsAdapter)mAdapter).setShowMostUseful(showMostUseful);

                                            initMergeAdapter();
                                        }
                                    }
                                } else {
                                    Log.e("ProductSubFragment", "ERROR : RESPONSE HAS FAILED!");
                                }
                            }
                        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The order adapter's items are RatingOrderByEnum values; storing the choice before
        // loadRatings makes the new request use it.
        mRatingOrder = (RatingOrderByEnum) parent.getItemAtPosition(position);
        loadRatings();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
