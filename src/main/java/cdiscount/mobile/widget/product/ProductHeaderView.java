/*
 * Product header strip that inflates view_header_product and, through loadProductHeader, fills it
 * from a Product and a ProductVariantContext. It sets the up or back button, the thumbnail, the
 * name, the rating, the sale price, the struck-out price, a "starting from" label and the
 * add-to-basket button. The view keeps no product state of its own, and each load call sets the
 * widgets again from its arguments, so the same view can be refilled. togglePriceStartingFromView
 * and the add-to-basket accessors let callers adjust single parts afterwards.
 */
package cdiscount.mobile.widget.product;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Rating;
import cdiscount.mobile.models.Shared.Enums.PriceDisplayType;
import cdiscount.mobile.utils.CDiscountUtils;

import com.bumptech.glide.Glide;

public class ProductHeaderView extends LinearLayout {
	//SYSTEM TAGS - -> LOG
	private static final String TAG = ProductHeaderView.class.getSimpleName();
	
	/**
	 * Up and back share one slot: loadProductHeader shows exactly one of them and gives it the
	 * left-button listener.
	 */
	private Button mBtnUp;
	private Button mBtnBack;
	private ImageView mIvProductImage;
	private TextView mTvProductName;
	private RatingBar mRbProductRating;
	private TextView mTvNbRatings;
	private TextView mTvPriceStrike;
	private TextView mTvPriceStartingFrom;
	private TextView mTvPrice;
	private Button mBtnAddToBasket;
	
	public ProductHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_header_product, this, true);
		
		mBtnUp = (Button)findViewById(R.id.view_header_product_btn_up);
		mBtnBack = (Button)findViewById(R.id.view_header_product_btn_back);
		mIvProductImage = (ImageView)findViewById(R.id.view_header_product_iv_picture);
		mTvProductName = (TextView)findViewById(R.id.view_header_product_tv_name);
		mRbProductRating = (RatingBar)findViewById(R.id.view_header_product_ratingbar_rating);
		mTvNbRatings = (TextView)findViewById(R.id.view_header_product_tv_number_of_rating);
		mTvPriceStrike = (TextView)findViewById(R.id.view_header_product_tv_price_strike);
		mTvPriceStartingFrom = (TextView)findViewById(R.id.view_header_product_tv_price_from);
		mTvPrice = (TextView)findViewById(R.id.view_header_product_tv_price);
		mBtnAddToBasket = (Button)findViewById(R.id.view_header_product_btn_addtobasket);
	}

	public void loadProductHeader(final Activity activity, Product mFullProduct, ProductVariantContext mProductVariantContext, View.OnClickListener leftButtonListener, View.OnClickListener addToBasketListener, boolean isUpNavigation){
		// Shows the add-to-basket button by default.
		loadProductHeader(activity, mFullProduct, mProductVariantContext, leftButtonListener, addToBasketListener, isUpNavigation,true);
	}

	/**
	 * The product, the variant context, its variant item and the full product's offer and price
	 * chain are dereferenced without null checks, so they must be set; only the medias and the
	 * rating are checked for null.
	 */
	public void loadProductHeader(final Activity activity, Product mFullProduct, ProductVariantContext mProductVariantContext, View.OnClickListener leftButtonListener, View.OnClickListener addToBasketListener, boolean isUpNavigation, boolean showAddToBasketButton){
		
		
		//BUTTON UP OR BACK
		if(isUpNavigation){
			mBtnUp.setVisibility(View.VISIBLE);
			mBtnUp.setOnClickListener(leftButtonListener);
			mBtnBack.setVisibility(View.GONE);
		}
		else{
			mBtnUp.setVisibility(View.GONE);
			mBtnBack.setVisibility(View.VISIBLE);
			mBtnBack.setOnClickListener(leftButtonListener);
		}	
		
		// PRODUCT IMAGE THUMBNAIL
		if(mFullProduct.getMedias() != null && 
				mFullProduct.getMedias().getMainMedia() != null &&
				!TextUtils.isEmpty(mFullProduct.getMedias().getMainMedia().getUrl())){

			// Glide loads the main media URL at 80 by 80 pixels, tied to the activity's lifecycle.
			Glide.with(activity)
				.load(mFullProduct.getMedias().getMainMedia().getUrl())
				.override(80, 80)
	            .into(mIvProductImage);
		}
		else{
			// Clearing the image keeps a refilled header from showing the previous product's
			// picture.
			mIvProductImage.setImageDrawable(null);
		}
		
		//PRODUCT NAME
		mTvProductName.setText(mFullProduct.getName());
		
		//PRODUCT RATINGS
		Rating rating = mFullProduct.getRating();
		// A null rating hides the bar and count with INVISIBLE, so they keep their space. A
		// rating sets them VISIBLE again.
		if(rating != null){
			mRbProductRating.setVisibility(View.VISIBLE);
			mTvNbRatings.setVisibility(View.VISIBLE);
			mRbProductRating.setRating((float)rating.getAverageOverallRating());
			// The total review count is formatted into the string resource, e.g. a count of 12
			// fills that template with 12.
			String nbrOfVote = getResources().getString(R.string.product_ratings_totalnbratings, rating.getTotalReviewCount());
			mTvNbRatings.setText(nbrOfVote);
		}
		else{
			mRbProductRating.setVisibility(View.INVISIBLE);
			mTvNbRatings.setVisibility(View.INVISIBLE);
		}
		
		//PRODUCT PRICE
		Double mProductPrice = mProductVariantContext.getProductVariantItem().getSalePrice(); 
		// A null or non-positive price clears the current price text.
		if(mProductPrice != null && mProductPrice > 0){
			Spanned formattedPrice = CDiscountUtils.getSpannedFormattedPrice(mProductPrice);			
			mTvPrice.setText(formattedPrice);
		}
		else{
			mTvPrice.setText("");
		}
		
		//PRODUCT PRE-PRICE
		Double strikeOutPriceValue = mProductVariantContext.getProductVariantItem().getStrikeOutPrice();
		String strikeOutPrice = null;
		// Zero counts as no strike price: 0.0 leaves strikeOutPrice null and hides the label, and
		// only a non-null, non-zero value is formatted.
		if(strikeOutPriceValue !=null && strikeOutPriceValue != 0.00){
            strikeOutPrice = CDiscountUtils.getSimplePrice(strikeOutPriceValue);
		}

		if(strikeOutPrice != null){
			mTvPriceStrike.setVisibility(View.VISIBLE);
			mTvPriceStrike.setText(strikeOutPrice);
			// OR-ing adds the strike-through flag while keeping the other paint flags, and
			// repeating it on a reload changes nothing.
			mTvPriceStrike.setPaintFlags(mTvPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else{
			// INVISIBLE keeps the label's space so the layout doesn't shift.
			mTvPriceStrike.setVisibility(View.INVISIBLE);
			mTvPriceStrike.setText("");			
		}
		
		//PRODUCT PRICE STARTING FROM
        if((mProductVariantContext.getFullProduct().getOffers().getBestOffer().getPrice().getDisplayType() == PriceDisplayType.FromPrice || mProductVariantContext.getFullProduct().getIsMultiplePrice()) &&
                !mProductVariantContext.isVarianceValid()){
            // Shown when the best offer is a from-price or the product has several prices, and the
            // variance is not valid; e.g. a product with several prices and a valid variance hides
            // the label.
            mTvPriceStartingFrom.setVisibility(View.VISIBLE);
        }
        else {
            mTvPriceStartingFrom.setVisibility(View.GONE);
        }
		
		//PRODUCT BUTTON ADD TO BASKET
		mBtnAddToBasket.setOnClickListener(addToBasketListener);
		// The button is only hidden here and never made visible, so a later call with true on the
		// same view leaves it hidden.
		if(!showAddToBasketButton){
			mBtnAddToBasket.setVisibility(View.GONE);
		}
	}

    public void togglePriceStartingFromView(boolean isShown){
        // Lets callers change this label alone, without reloading the header.
        mTvPriceStartingFrom.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

	public Button getmBtnAddToBasket() {
		return mBtnAddToBasket;
	}

	public void setmBtnAddToBasket(Button mBtnAddToBasket) {
		// Replaces only the field: the inflated button stays in the layout, and the next
		// loadProductHeader sets the listener and visibility on the new button.
		this.mBtnAddToBasket = mBtnAddToBasket;
	}
	
}
