/*
 * Tablet panel listing seller offers for one product variant, with new/used tabs, a free-shipping
 * checkbox, a sort spinner and size/property variant spinners. Each control updates a filter on
 * ProductOfferTabletAdapter and calls updateProductOffersAdapter, which regenerates the filtered
 * offers and rebuilds mLlOffers by asking the adapter for every row view, rather than using a list
 * view. The header's left button and the Back key both pop the parent fragment's child back stack,
 * so the fragment is meant to be hosted as a child fragment. A row's add-to-basket tap comes back
 * through onAddToBasketClicked, which checks the variance choices before handing the offer to the
 * activity.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.ProductOfferTabletAdapter;
import cdiscount.mobile.adapter.ProductOffersOrderAdapter;
import cdiscount.mobile.adapter.ProductVariantSpinnerAdapter;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.fragment.base.CDiscountBaseFragment;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.NavigationNodeColor;
import cdiscount.mobile.models.Services.Product.Enums.OffersOrderByEnum;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.ProductUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.widget.product.ProductHeaderView;

import java.util.LinkedHashMap;
import java.util.Map;

public class TabletProductOffersFragment extends CDiscountBaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ProductOfferTabletAdapter.AddToBasketListener {
	private static final String TAG =  TabletProductOffersFragment.class.getSimpleName();

	private ProductVariantContext mProductVariantContext;
	/**
	 * Passed to the activity when an offer is added to the basket.
	 */
	private OmnitureOriginEnum mOmnitureOrigin;
	
	private Button mBtnNew;
	private Button mBtnUsed;
	private CheckBox mCbFreeShipping;
	private ProductHeaderView mProductHeaderView;
	
	/**
	 * Read and written only by ProductUtils through the VariantSpinnersListener built in
	 * initSpinners.
	 */
	private boolean mLockSpinnerSize = false;
	private boolean mLockSpinnerProperty = false;
	
	private Spinner mSpStickySize;
	private Spinner mSpStickyProperty;
	
	/**
	 * Holds the filter state (new or used, free shipping, sort order) and produces the row views
	 * copied into mLlOffers.
	 */
	private ProductOfferTabletAdapter productOfferTabletAdapter;
	
	private LinearLayout mLlOffers;
	
	private View.OnClickListener leftButtonListener;
	
	/**
	 * Colors for the current store: the selected tab gets the main color and the other tab the
	 * square color.
	 */
	private NavigationNodeColor mNcc;
	
	public static TabletProductOffersFragment newInstance(ProductVariantContext pvc, OmnitureOriginEnum omnitureOrigin) {
		TabletProductOffersFragment frag = new TabletProductOffersFragment();
		frag.mProductVariantContext = pvc;
		frag.mOmnitureOrigin = omnitureOrigin;
		return frag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tablet_product_offers, container, false);
		
		// Store index comes from ProductActivity's detail context, or -1 when another activity
		// hosts this fragment.
		mNcc = CDiscountApplicationContext.getColorAndArrowMap().get(getActivity() instanceof ProductActivity ? ((ProductActivity)getActivity()).productDetailContext.getStoreNodeItemIndex() :-1);
		
		mProductHeaderView = (ProductHeaderView) v.findViewById(R.id.product_offers_header);
		
		mBtnNew = (Button) v.findViewById(R.id.product_offers_btn_new);
		mBtnNew.setOnClickListener(this);
		// Initial tab state only; resetButtons at the end of onCreateView switches to used offers
		// when there are no new ones.
		mBtnNew.setSelected(true);
		mBtnNew.setBackgroundColor(mNcc.getmMainColor());
		
		mBtnUsed = (Button) v.findViewById(R.id.product_offers_btn_used);
		mBtnUsed.setOnClickListener(this);
		mBtnUsed.setSelected(false);
		mBtnUsed.setBackgroundColor(mNcc.getmSquareColor());
		
		Spinner mSpinnerOrderBy = (Spinner) v.findViewById(R.id.product_offers_spinner_order);
		mSpinnerOrderBy.setAdapter(new ProductOffersOrderAdapter(getActivity()));
		// Position 0 maps to PriceAndShipping in onItemSelected.
		mSpinnerOrderBy.setSelection(0);
		mSpinnerOrderBy.setOnItemSelectedListener(this);
		
		mSpStickySize = (Spinner) v.findViewById(R.id.view_header_spinner_size);
		mSpStickyProperty = (Spinner) v.findViewById(R.id.view_header_spinner_property);
		
		mCbFreeShipping = (CheckBox) v.findViewById(R.id.product_offers_cb_free_shipping);
		mCbFreeShipping.setOnClickListener(this);
		
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.product_offers_lyt_main);
		
		mLlOffers = (LinearLayout) v.findViewById(R.id.product_offers);
		leftButtonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getParentFragment is required to be non-null, so this fragment must be a child
				// fragment.
				getParentFragment().getChildFragmentManager().popBackStack();
			}
		};
		mProductHeaderView.loadProductHeader(getActivity(), mProductVariantContext.getFullProduct(), mProductVariantContext, leftButtonListener , null, false, false);
		
		// Passing this as the AddToBasketListener routes row basket buttons to
		// onAddToBasketClicked.
		productOfferTabletAdapter = new ProductOfferTabletAdapter((CDiscountBaseActivity) getActivity(), getFragmentManager(), mProductVariantContext, 0, false, this);
		productOfferTabletAdapter.generateFilteredProductVariantContexts();
		productOfferTabletAdapter.notifyDataSetChanged();
		
		// Each getView call with no convertView builds a fresh row; updateProductOffersAdapter
		// repeats this loop after clearing the layout.
		for(int i=0; i<productOfferTabletAdapter.getCount(); i++){
			mLlOffers.addView(productOfferTabletAdapter.getView(i, null, null));
		}
		// Calls onClick on one of the tabs, which rebuilds the rows built just above with the
		// chosen filter.
		resetButtons();
				
		return v;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// when the handling fragment is add to backstack, we need to hand the onKeyUp event
		 
		// Register this fragment to handle the 'Back button pressed' event.
		 
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new android.view.View.OnKeyListener() {
			        @Override
			        public boolean onKey( View v, int keyCode, KeyEvent event ) {
			 
			            // Back is consumed on release and pops the parent's child stack instead of
			            // reaching the activity; other keys return false and pass on.
			            if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
			                // Handle the event.
			            	getParentFragment().getChildFragmentManager().popBackStack();
			                return true;
			            }
			            else {
			                return false;
			            }
			        }
		    } );
				
		// Runs on every resume, creating fresh spinner adapters and reapplying preselection from
		// the variant context.
		initSpinners();
		
	}
	
	private void updateProductOffersAdapter(){

		productOfferTabletAdapter.generateFilteredProductVariantContexts();
		productOfferTabletAdapter.notifyDataSetChanged();
		
		// Old rows are cleared first; without this, each update would append a second copy of the
		// list.
		mLlOffers.removeAllViews();
		
		for(int i=0; i<productOfferTabletAdapter.getCount(); i++){
			mLlOffers.addView(productOfferTabletAdapter.getView(i, null, null));
		}
		
		// Full width and wrap-content height, so the container resizes to the new row count.
		mLlOffers.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		// Each tab marks itself selected with the main color, sets the adapter to new or used
		// offers, and rebuilds the rows.
		if(v.equals(mBtnNew)){
			mBtnNew.setSelected(true);
			mBtnUsed.setSelected(false);
			
			mBtnNew.setBackgroundColor(mNcc.getmMainColor());
			mBtnUsed.setBackgroundColor(mNcc.getmSquareColor());
			
			productOfferTabletAdapter.setShowNewOffers(true);
			updateProductOffersAdapter();
			
		} else if(v.equals(mBtnUsed)){
			mBtnNew.setSelected(false);
			mBtnUsed.setSelected(true);
			
			mBtnNew.setBackgroundColor(mNcc.getmSquareColor());
			mBtnUsed.setBackgroundColor(mNcc.getmMainColor());
			
			productOfferTabletAdapter.setShowNewOffers(false);
			updateProductOffersAdapter();
		} else if(v.equals(mCbFreeShipping)){
			// CompoundButton toggles its checked state before calling the click listener, so this
			// reads the new value.
			boolean showOnlyFreeShipping = mCbFreeShipping.isChecked();
			productOfferTabletAdapter.setmShowOnlyFreeShipping(showOnlyFreeShipping);
			updateProductOffersAdapter();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		// Positions must follow the item order of ProductOffersOrderAdapter; any other position
		// keeps the current order but still rebuilds the rows.
		switch (position) {
			case 0:
				productOfferTabletAdapter.setOffersOrderBy(OffersOrderByEnum.PriceAndShipping);
				break;
				
			case 1:
				productOfferTabletAdapter.setOffersOrderBy(OffersOrderByEnum.Price);
				break;
				
			case 2:
				productOfferTabletAdapter.setOffersOrderBy(OffersOrderByEnum.SellerRating);
				break;
	
			default:
				break;
		}
		
		updateProductOffersAdapter();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	private void initSpinners() {
		// One adapter for the main variance values (size) and one for the secondary values
		// (property).
		final ProductVariantSpinnerAdapter mSpinnerAdapterVariantSize = new ProductVariantSpinnerAdapter(getActivity(), R.layout.spinner_simple_dropdown_item);
		final ProductVariantSpinnerAdapter mSpinnerAdapterVariantProperty = new ProductVariantSpinnerAdapter(getActivity(), R.layout.spinner_simple_dropdown_item);

		// Maps each main spinner to its secondary spinner; only one pair is registered here.
		final Map<Spinner, Spinner> mapSpinners = new LinkedHashMap<Spinner, Spinner>();
		mapSpinners.put(mSpStickySize, mSpStickyProperty);

		ProductUtils.initSpinners(getActivity(), mProductVariantContext, mapSpinners, mSpinnerAdapterVariantSize, mSpinnerAdapterVariantProperty, new ProductUtils.VariantSpinnersListener() {

			@Override
			public void onMainItemSelected(int position) {
				updateProductOffersAdapter();
				mProductHeaderView.loadProductHeader(getActivity(), mProductVariantContext.getFullProduct(), mProductVariantContext, leftButtonListener , null, false, false);
				// The "starting from" price shows while position 0 is selected and hides for any
				// other position.
				mProductHeaderView.togglePriceStartingFromView(position==0);
			}

			@Override
			public void onSecondaryItemSelected(int position) {
				updateProductOffersAdapter();
				mProductHeaderView.loadProductHeader(getActivity(), mProductVariantContext.getFullProduct(), mProductVariantContext, leftButtonListener , null, false, false);
				mProductHeaderView.togglePriceStartingFromView(position==0);
			}

			@Override
			public boolean isSpinnerMainLocked() {
				return mLockSpinnerSize;
			}

			@Override
			public boolean isSpinnerSecondaryLocked() {
				return mLockSpinnerProperty;
			}

			@Override
			public void setSpinnerMainLocked(boolean isLocked) {
				mLockSpinnerSize = isLocked;
			}

			@Override
			public void setSpinnerSecondaryLocked(boolean isLocked) {
				mLockSpinnerProperty = isLocked;
			}
		});

		boolean hasPreselectedMain = false;
		boolean hasPreselectedSecondary = false;
		
		// Returns whether the spinner was set to the variant item's saved main unit.
		hasPreselectedMain = ProductUtils.preselectSpinner(mSpStickySize, mSpinnerAdapterVariantSize.getMapVariantKeyValue(), mProductVariantContext.getProductVariantItem().getSelectedMainVarianceUnit());

		// On ne présélectionne la secondaryVariance que si une MainVariance a été présélectionnée
		if(hasPreselectedMain && mProductVariantContext.getFullProduct().getProductType().equals(ProductTypeEnum.Template)) {
			hasPreselectedSecondary = ProductUtils.preselectSpinner(mSpStickyProperty, mSpinnerAdapterVariantProperty.getMapVariantKeyValue(), mProductVariantContext.getProductVariantItem().getSelectedSecondaryVarianceUnit());
		}
		
		// The "starting from" price is shown for a multi-price product without variance. It is
		// also shown for a product with variance when the main value, or for Template products the
		// secondary value, was not preselected. Example: main preselected, secondary not, so it is shown.
		boolean showPriceStartingFrom = (mProductVariantContext.getFullProduct().getIsMultiplePrice() && !mProductVariantContext.getFullProduct().hasVariance())	||	(mProductVariantContext.getFullProduct().hasVariance() && (!hasPreselectedMain || (!hasPreselectedSecondary && mProductVariantContext.getFullProduct().getProductType().equals(ProductTypeEnum.Template))));
		mProductHeaderView.togglePriceStartingFromView(showPriceStartingFrom);
	}
	
	private void addProductToBasket(ProductVariantContext pvc) {
		
		// For products with variance, Template products must first have a valid secondary choice
		// (color message), then every product a valid main choice (size message); no-variance
		// products go straight to the basket. The checks read the fragment's own context, while
		// the context sent to the activity is pvc from the tapped row.
		ProductTypeEnum variantType = mProductVariantContext.getVariantType();
		if (!mProductVariantContext.isProductTypeNoVariance()) {
			
			if (variantType == ProductTypeEnum.Template && !mProductVariantContext.isSecondaryVarianceValid()) {
				Toast.makeText(getActivity(), R.string.error_choose_color, Toast.LENGTH_SHORT).show();
				return;
			} else if (!mProductVariantContext.isMainVarianceValid() ) {
				Toast.makeText(getActivity(), R.string.error_choose_size, Toast.LENGTH_SHORT).show();
				return;
			}
			
		}
		
		((CDiscountBaseActivity) getActivity()).addProductToBasket(pvc, mOmnitureOrigin);
	}
	
	@Override
	public void onAddToBasketClicked(int position) {
		// position indexes the adapter's current filtered list, in the same order as the rows in
		// mLlOffers.
		Log.d(TAG, "Position clicked : " + position);
		// getItem returns the offer's variant context for that position in the filtered list.
		ProductVariantContext pvc = productOfferTabletAdapter.getItem(position);
		addProductToBasket(pvc);
	}

	/**
	 * With new offers the new tab is shown and selected, otherwise it is hidden and used is
	 * selected; with zero offers of both kinds, both tabs end up hidden with used selected.
	 */
	private void resetButtons() {
		if(productOfferTabletAdapter.getNewOffersCount() > 0){
			mBtnNew.setVisibility(View.VISIBLE);
			onClick(mBtnNew);
		} else {
			mBtnNew.setVisibility(View.GONE);
			onClick(mBtnUsed);
		}
		if(productOfferTabletAdapter.getUsedOffersCount() > 0){
			mBtnUsed.setVisibility(View.VISIBLE);
		} else {
			mBtnUsed.setVisibility(View.GONE);
		}
	}
	
}
