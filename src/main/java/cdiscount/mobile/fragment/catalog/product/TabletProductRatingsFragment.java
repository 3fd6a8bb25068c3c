/*
 * Shows a product's reviews on a tablet screen: a product header, a rating summary and a list of
 * up to 50 reviews in a chosen sort order. onCreateView fills the header and summary from the
 * response handed to newInstance, then calls loadRatings to fetch reviews for the product. The
 * request's success callback refreshes the summary and, when the result holds reviews, stores it
 * and rebuilds the review rows through showRatings. A new sort order picked in the summary comes
 * back through onItemSelected, which repeats the request. The back key and the header's left
 * button both pop the parent fragment's child back stack.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.adapter.ProductRatingsTabletAdapter;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Rating;
import cdiscount.mobile.models.Services.RatingReviews.Enums.RatingOrderByEnum;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.RatingReviewsItems;
import cdiscount.mobile.models.Services.RatingReviews.InnerModels.Response.UnitRating;
import cdiscount.mobile.models.Services.RatingReviews.Response.GetDetailedReviewListResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Services.RatingReviews.GetRatingReviewsSpiceRequest;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.widget.product.ProductHeaderView;
import cdiscount.mobile.widget.product.ProductRatingSummaryTablet;

import java.util.ArrayList;
import java.util.List;

public class TabletProductRatingsFragment extends CDiscountBaseFragment implements AdapterView.OnItemSelectedListener
{
	private static final String TAG = TabletProductRatingsFragment.class.getSimpleName();
	
	/**
	 * The four data fields are assigned directly rather than read from a Bundle, so they are only
	 * set when the fragment is built through newInstance.
	 */
	private Product mFullProduct;
	private ProductVariantContext mProductVariantContext;
	/**
	 * Starts as the caller's response and is replaced only by a later response that contains at
	 * least one review.
	 */
	private GetDetailedReviewListResponse mGetDetailedReviewListResponse;
	private OmnitureOriginEnum mOmnitureOrigin;

	
	private ProductRatingSummaryTablet mProductRatingSummaryTablet;
	private LinearLayout mLlRatings;
	
	/**
	 * Sort order sent with every request; when it is UsefulnessDescending, the adapter is also
	 * told to mark reviews as most useful.
	 */
	private RatingOrderByEnum mRatingOrder = RatingOrderByEnum.UsefulnessDescending;
	
	/**
	 * Total review count from the product's rating, passed to the summary; it stays 0 when the
	 * product has no rating.
	 */
	private int nbRatings;
	
	/**
	 * Page size asked of the service, while NUMBER_OF_RATINGS caps the rows drawn; both are 50, so
	 * a full page is shown.
	 */
	private static final int NUMBER_OF_RATING_PER_PAGE = 50;
	private static final int NUMBER_OF_RATINGS = 50;
	
	private boolean isFirstRatingsOrder;
	
	public static TabletProductRatingsFragment newInstance(Product mFullProductMessage,
														   ProductVariantContext mProductVariantContext,
														   GetDetailedReviewListResponse mGetDetailedReviewListResponse,
														   OmnitureOriginEnum mOmnitureOrigin)
	{
		TabletProductRatingsFragment f = new TabletProductRatingsFragment();
	
		f.mFullProduct = mFullProductMessage;	
		f.mProductVariantContext = mProductVariantContext;
		f.mGetDetailedReviewListResponse = mGetDetailedReviewListResponse;
		f.mOmnitureOrigin = mOmnitureOrigin;
		
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_tablet_ratings, container, false);

		ProductHeaderView mProductHeaderView = (ProductHeaderView)v.findViewById(R.id.product_ratings_header);		
		mProductRatingSummaryTablet = (ProductRatingSummaryTablet)v.findViewById(R.id.product_ratings_summary);
		mLlRatings = (LinearLayout)v.findViewById(R.id.product_ratings);

		Rating rating = mFullProduct.getRating();
		if(rating != null)
			nbRatings = rating.getTotalReviewCount();

		// Header and summary are drawn from the initial response first, then loadRatings refreshes
		// them asynchronously.
		initProductHeaderView(mProductHeaderView);
		initProductRatingSummary(mProductRatingSummaryTablet);

		loadRatings(); 
				
		return v;
	}


	@Override
	public void onResume() {
		super.onResume();
		// The root view must be focusable and focused, or its key listener never receives the back
		// key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener()
		{
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				// Back press
				if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
				{
					getParentFragment().getChildFragmentManager().popBackStack();
					return true;
				}
				return false;
			}
		} );
	}

	private void initProductHeaderView(ProductHeaderView mProductHeaderView)
	{
		View.OnClickListener leftButtonListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Delay the back stack pop to the next message loop pass
				Handler handler = new Handler();
				handler.post(new Runnable() 
				{
				    public void run() 
				    {
						getParentFragment().getChildFragmentManager().popBackStack();
				    }
				});
				
			}
		};

		View.OnClickListener addToBasketButtonListener = new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				addProductToBasket();
			}
		};
			
		mProductHeaderView.loadProductHeader(getActivity(),	mFullProduct, mProductVariantContext, leftButtonListener, addToBasketButtonListener, false);
	}
	
	private void initProductRatingSummary(ProductRatingSummaryTablet mProductRatingSummaryTablet)
	{
		// Passes this fragment as the OnItemSelectedListener so the summary can report a newly
		// chosen order back through onItemSelected.
		mProductRatingSummaryTablet.loadRatingSummary(mGetDetailedReviewListResponse, mRatingOrder, nbRatings, getActivity(), this);
	}

	/**
	 * Rebuilds the review rows from the first entry of the stored response's rating list, and
	 * returns without change when there is no response or no review list.
	 */
	private void showRatings()
	{
		if(mGetDetailedReviewListResponse == null)
		{
			return;
		}

		RatingReviewsItems firstItem = mGetDetailedReviewListResponse.get_ratingList().get(0);

		if(firstItem.get_unitRatingList() == null)
		{
			return;
		}

		List<UnitRating> ratingList = firstItem.get_unitRatingList(); 
		
		ProductRatingsTabletAdapter mAdapter = new ProductRatingsTabletAdapter(getActivity(), ratingList, true);
		mAdapter.setShowMostUseful(mRatingOrder == RatingOrderByEnum.UsefulnessDescending);
		// Old rows are removed so that a new sort order replaces the list instead of appending to
		// it.
		mLlRatings.removeAllViews();

		// For example, 12 reviews give 12 rows and 80 reviews give 50 rows.
		int ratingNumber = Math.min(NUMBER_OF_RATINGS, ratingList.size());
		
		for(int i = 0; i < ratingNumber; ++i)
		{
			// The adapter is used only as a row factory: with no recycled view and no parent, each
			// row is built fresh and added to the LinearLayout, and a null row is skipped.
			View v = mAdapter.getView(i, null, null); 

			if(v != null)
			{
				mLlRatings.addView(v);
			}
		}
	}

	private void loadRatings()
	{	
		List<String> productIdList = new ArrayList<String>();
		productIdList.add(mFullProduct.getProductId());
		GetRatingReviewsSpiceRequest mGetRatingReviewsSpiceRequest = new GetRatingReviewsSpiceRequest(productIdList, NUMBER_OF_RATING_PER_PAGE, 0, mRatingOrder.getValue());
		getSpiceManager().execute(mGetRatingReviewsSpiceRequest, mGetRatingReviewsSpiceRequest.getCacheKey(), 0L, new CDiscountRequestListener<GetDetailedReviewListResponse>()
		{
			@Override
			public void onRequestSuccess(GetDetailedReviewListResponse getDetailedReviewListResponse)
			{
				// A null or failed response leaves the current summary and list on screen.
				if(getDetailedReviewListResponse == null || getDetailedReviewListResponse.is_operationSuccess() == false)
				{
					return;
				}

				// Fragment no longer attached
				if(getActivity() == null)
				{
					return;
				}

				// The summary is refreshed even when the new response holds no reviews.
				mProductRatingSummaryTablet.loadRatingSummary(getDetailedReviewListResponse, mRatingOrder, nbRatings, getActivity(), TabletProductRatingsFragment.this);

				RatingReviewsItems items = null;
				if(getDetailedReviewListResponse.get_ratingList() != null && !getDetailedReviewListResponse.get_ratingList().isEmpty())
				{
					items = getDetailedReviewListResponse.get_ratingList().get(0);
				}

				// Only a response with at least one review replaces the stored one, so an empty
				// result keeps the previous rows visible.
				if(items != null && items.get_unitRatingList() != null && !items.get_unitRatingList().isEmpty())
				{
					mGetDetailedReviewListResponse = getDetailedReviewListResponse; 
					showRatings();
				}
			}
		});
	}
	 
	/**
	 * A product with variants must have a valid main variant, and a Template product must also
	 * have a valid secondary one; the secondary check runs first, so the color error is shown
	 * before the size error.
	 */
	private void addProductToBasket()
	{
		ProductTypeEnum variantType = mProductVariantContext.getVariantType();				

		if(!mProductVariantContext.isProductTypeNoVariance())
		{			
			if(variantType == ProductTypeEnum.Template && !mProductVariantContext.isSecondaryVarianceValid())
			{
				Toast.makeText(getActivity(), R.string.error_choose_color, Toast.LENGTH_SHORT).show();
				return;
			}

			if(!mProductVariantContext.isMainVarianceValid())
			{
				Toast.makeText(getActivity(), R.string.error_choose_size, Toast.LENGTH_SHORT).show();
				 return;
			}
		}
		((CDiscountBaseActivity) getActivity()).addProductToBasket(mProductVariantContext, mOmnitureOrigin);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		Log.d(TAG, "onItemSelected");

		// The selector's adapter must hold RatingOrderByEnum values, or this cast fails.
		mRatingOrder = (RatingOrderByEnum) parent.getItemAtPosition(position);
		loadRatings();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{		
	}	

}
