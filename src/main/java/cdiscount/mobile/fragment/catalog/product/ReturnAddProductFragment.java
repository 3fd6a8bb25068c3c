/*
 * Shows a full-screen list of associated products and insurance offers for one product variant,
 * with the support action bar hidden while it is visible. onActivityCreated starts
 * ReturnAddProductContext, which reports back through mReturnAddProductContextListener: one
 * callback fills the footer's legal mentions, the other installs a MergeAdapter of header,
 * associated products, insurance and footer. The close button pops this fragment, and either
 * basket button pops it then goes to the basket. onDestroy shows the action bar again, and getData
 * reports the product id for Omniture tracking.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.adapter.BaseProductAssociatedAdapter;
import cdiscount.mobile.adapter.BaseProductInsuranceAdapter;
import cdiscount.mobile.context.BasketNotificationContext;
import cdiscount.mobile.context.ReturnAddProductContext;
import cdiscount.mobile.fragment.base.CDiscountBaseListFragment;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.omniture.IOmnitureDataHandler;
import cdiscount.mobile.utils.omniture.Omniture;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.List;
import java.util.Map;

/**
 * Page id under which Omniture tracks this screen; getData supplies its data map.
 */
@Omniture(pageID = "ReturnAddProduct")

public class ReturnAddProductFragment extends CDiscountBaseListFragment implements View.OnClickListener, IOmnitureDataHandler {

	/**
	 * Set only by newInstance.
	 */
	private ProductVariantContext mProductVariantContext;

	/**
	 * Inflated in onCreateView and placed around the loaded adapters in populateView; both contain
	 * a button with the same id, which is why each is looked up inside its own view.
	 */
	private View mViewHeader;
	private View mViewFooter;

	private Button mBtnBasketTop;
	private Button mBtnBasketBottom;
	private ImageButton mIbtnClose;

	private TextView mTvLegalMentions;

	/**
	 * On écoute le chargement des assets de la page
	 */
	private ReturnAddProductContext.ReturnAddProductContextListener mReturnAddProductContextListener = new ReturnAddProductContext.ReturnAddProductContextAdapterListener() {
		@Override
		public void onRefreshLegalMentions(List<AssociatedProduct> associatedProducts) {
			super.onRefreshLegalMentions(associatedProducts);
			// Legal mentions here are built from the associated products, not from the main
			// product.
			CDiscountUtils.refreshLegalMentions(mTvLegalMentions, associatedProducts, getActivity());
		}

		@Override
		public void populateView(BaseProductAssociatedAdapter adapterAssociated, BaseProductInsuranceAdapter adapterInsurance) {
			super.populateView(adapterAssociated, adapterInsurance);

			// A new MergeAdapter per call, so a repeated callback replaces the list instead of
			// appending rows.
			MergeAdapter adapter = new MergeAdapter();
			adapter.addView(mViewHeader);
			adapter.addAdapter(adapterAssociated);
			adapter.addAdapter(adapterInsurance);
			adapter.addView(mViewFooter);
			setListAdapter(adapter);
		}
	};

	public static ReturnAddProductFragment newInstance(ProductVariantContext pvc) {
		ReturnAddProductFragment frag = new ReturnAddProductFragment();
		frag.mProductVariantContext = pvc;
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_catalog_return_add_product, null);

		// Inflated without a parent because they become list rows through MergeAdapter.
		mViewHeader = inflater.inflate(R.layout.view_return_add_product_header, null);
		mViewFooter = inflater.inflate(R.layout.view_return_add_product_basket_button, null);

		mBtnBasketTop = (Button) mViewHeader.findViewById(R.id.return_add_product_btn_basket);
		mBtnBasketBottom = (Button) mViewFooter.findViewById(R.id.return_add_product_btn_basket);
		mTvLegalMentions = (TextView) mViewFooter.findViewById(R.id.return_add_product_tv_legal_mentions);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On cache la SupportActionBar si elle est affichée
		ActionBarActivity mActivity = (ActionBarActivity) getActivity();
		ActionBar mActionBar = mActivity.getSupportActionBar();
		// Hidden only if showing, whereas onDestroy shows it unconditionally.
		if (mActionBar.isShowing()) {
			mActionBar.hide();
		}

		mBtnBasketTop.setOnClickListener(this);
		mBtnBasketBottom.setOnClickListener(this);

		// The close button sits in the fragment's own layout, not in the header or footer, so it
		// is found through getView once the view exists.
		mIbtnClose = (ImageButton) getView().findViewById(R.id.return_add_product_ibtn_close);
		mIbtnClose.setOnClickListener(this);

		// Suppression séparateur
		getListView().setDivider(null);
		getListView().setDividerHeight(0);

		// Chargement du contenu de la vue
		ReturnAddProductContext.newInstance(getActivity(), mProductVariantContext, mReturnAddProductContextListener);
	}
	
	@Override
	public void onDestroy() {
		// On affiche la SupportActionBar
		ActionBarActivity mActivity = (ActionBarActivity) getActivity();
		// Runs before super.onDestroy so the action bar is restored for the screen underneath.
		ActionBar mActionBar = mActivity.getSupportActionBar();
		mActionBar.show();
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == mIbtnClose) {
			getFragmentManager().popBackStack();
		} else if (v == mBtnBasketTop || v == mBtnBasketBottom) {
			// This fragment is popped before the basket navigation starts.
			getFragmentManager().popBackStack();
			BasketNotificationContext.getInstance().goToBasket();
		}
	}

	@Override
	public Map<String, Object> getData() {
		// The product id is set on the shared resolver before its data is read, so the returned
		// map carries this product.
		NavigationOmnitureDataResolver.getInstance().setReturnAddProduct(mProductVariantContext.getProductVariantItem().getProductId());
		return NavigationOmnitureDataResolver.getInstance().getData();
	}
}
