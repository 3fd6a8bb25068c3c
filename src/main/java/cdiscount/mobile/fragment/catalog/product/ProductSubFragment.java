/*
 * Abstract base for a product page list built from a MergeAdapter: an optional summary header,
 * views and adapter rows supplied by the subclass, and a legal-mentions footer, below a colored
 * title band. onCreateView inflates the title and footer, and onActivityCreated then builds the
 * empty-text view, asks the subclass for mAdapter, attaches the footer, fills the title and legal
 * mentions, and assembles the list. refreshProduct swaps in a new product and rebuilds the same
 * list, and the fragment also keeps selected size, measure and property indices for callers.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.widget.product.ProductSummaryView;

import com.commonsware.cwac.merge.MergeAdapter;

public abstract class ProductSubFragment extends CDiscountBaseListFragment {
	
	public static final String TAG = "ProductSubFragment";
	
	/**
	 * Replaced by a new instance on each initMergeAdapter call; onResume reattaches the latest
	 * one.
	 */
	MergeAdapter mMergeAdapter;
	ProductVariantContext mProductVariantContext;
	int mStoreColor;
	private TextView mTitle;
	
	/**
	 * -1 means nothing is selected yet; these indices are only stored and read back through the
	 * accessors below.
	 */
	private int selectedSizeIndex = -1;
	private int selectedMeasureIndex = -1;
	private int selectedPropertyIndex = -1;
	
	/**
	 * May be null, in which case no summary row is added and assignProduct is skipped.
	 */
	ProductSummaryView mProductSummary;
	/**
	 * Must be set by initAdapter before initMergeAdapter runs, since that method adds it and reads
	 * its count.
	 */
	ListAdapter mAdapter;
	private View mVwFooter;
	private TextView mTvLegalMentions;
	

	
	/**
	 * Package-private, so only subclasses in this package can call it.
	 */
	ProductSubFragment(ProductVariantContext pvc, int storeColor) {
		mProductVariantContext = pvc;
		mStoreColor = storeColor;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_catalog_product_sub_fragment, null);
		
		mTitle = (TextView) v.findViewById(R.id.product_tv_title);
		
		mVwFooter = inflater.inflate(R.layout.view_footer_legal_mentions, null);
		mTvLegalMentions = (TextView) mVwFooter.findViewById(R.id.tv_legal_mentions);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// On affiche la SupportActionBar
		((ActionBarActivity) getActivity()).getSupportActionBar().show();
		
		// Created before initMergeAdapter, which adds it as a row when mAdapter has no items.
		mTvEmpty = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.listview_empty_wrap, null);
		mTvEmpty.setText(R.string.product_seller_empty);
				
		// Must precede initMergeAdapter, which reads mAdapter.
		initAdapter();
		
		//////////////  INITIALISATION DE LA LISTE  //////////////
		
		getListView().setDividerHeight(0);
		// Added before initMergeAdapter calls setListAdapter; ListView on older Android releases
		// requires footers to be added before the adapter is set.
		getListView().addFooterView(mVwFooter);
		
		loadLegalMentions();
		
		//////////////  CHARGEMENT DU PRODUIT  //////////////
		// On charge le bandeau titre couleur nom du produit
		mTitle.setText(mProductVariantContext.getFullProduct().getName());
		mTitle.setBackgroundColor(mStoreColor);
		
		// Dans certain cas on désactive l'affichage du header produit
		if(mProductSummary!=null){
			mProductSummary.assignProduct((ProductActivity) getActivity(), mProductVariantContext);
		}

		//////////////  CHARGEMENT DES ELEMENTS DE LA PAGE  //////////////
		initMergeAdapter();
	}
	
	/**
	 * Assignation d'un produit.
	 */
	public void refreshProduct(Product fullProduct) {
		// Stores the new product in the shared context together with the best offer taken from its
		// own offers.
		mProductVariantContext.refreshFullProduct(fullProduct,fullProduct.getOffers().getBestOffer());
		if(mProductSummary!=null){
			mProductSummary.assignProduct((ProductActivity) getActivity(), mProductVariantContext);
		}
		
		// Rebuilds the whole merged adapter so the summary and subclass views reflect the new
		// product; the legal mentions are not reloaded here.
		initMergeAdapter();
	}
	
	/**
	 * Row order is summary (if any), subclass views, subclass adapter rows, then the empty-text
	 * view; bindButtons runs last so subclasses wire listeners after their views are in place.
	 */
	void initMergeAdapter() {
		//////////////  INITIALISATION DU CONTENU DE LA PAGE  //////////////
		
		mMergeAdapter = new MergeAdapter();
		
		if(mProductSummary!=null)
			mMergeAdapter.addView(mProductSummary);
		
		addViewToMergeAdapter();
		
		mMergeAdapter.addAdapter(mAdapter);
		// Checked once per build, so if the adapter later gains rows the empty view stays until
		// hideEmptyText is called.
		if(mAdapter.getCount()==0)
			mMergeAdapter.addView(mTvEmpty);
		
		setListAdapter(mMergeAdapter);
		
		bindButtons();
	}
	
	abstract void initAdapter();
	
	protected abstract void addViewToMergeAdapter();
	protected abstract void bindButtons();

	/**
	 * Only hides the view; it remains a row in the merged adapter.
	 */
	void hideEmptyText() {
		mTvEmpty.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Null until onActivityCreated first builds it; otherwise the existing adapter is
		// reattached unchanged.
		if (mMergeAdapter != null)
			setListAdapter(mMergeAdapter);
	}
	
	/**
	 * On charge les mentions légales
	 */
	private void loadLegalMentions() {
		// Reads the product currently held in the variant context and writes into the footer text
		// view.
		CDiscountUtils.refreshLegalMentions(mTvLegalMentions, mProductVariantContext.getFullProduct(), getActivity());
	}
	
	public int getSelectedSizeIndex() {
		return selectedSizeIndex;
	}
	
	public void setSelectedSizeIndex(int selectedSizeIndex) {
		this.selectedSizeIndex = selectedSizeIndex;
	}
	
	public int getSelectedMeasureIndex() {
		return selectedMeasureIndex;
	}
	
	public void setSelectedMeasureIndex(int selectedMeasureIndex) {
		this.selectedMeasureIndex = selectedMeasureIndex;
	}
	
	public int getSelectedPropertyIndex() {
		return selectedPropertyIndex;
	}
	
	public void setSelectedPropertyIndex(int selectedPropertyIndex) {
		this.selectedPropertyIndex = selectedPropertyIndex;
	}
}
