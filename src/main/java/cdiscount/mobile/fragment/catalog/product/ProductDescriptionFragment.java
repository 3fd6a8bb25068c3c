/*
 * Shows a product's technical description as a list, with a header holding a product summary, a
 * title, a border and a summary text above an adapter filled by the activity's product detail
 * context. onCreateView builds the summary view and inflates the header before handing off to
 * ProductSubFragment. addViewToMergeAdapter puts that header into the merged list, and initAdapter
 * passes the header's title, border and summary views to loadTechnicalDescription, so the header
 * must be inflated before either of them runs. onActivityCreated then binds the product to the
 * summary, and onResume reports the store node index.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.ProductDescriptionAdapter;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.widget.product.ProductSummaryView;

/**
 * ProductDescriptionFragment
 *
 */
public class ProductDescriptionFragment extends ProductSubFragment {

    // -------------------------------------------------- Member ------------------------------------

    private View mVwHeader;
    private View mVwProductTechDescriptionBorder;
    private TextView mTvProductTechDescriptionTitle;
    private TextView mTvProductTechDescriptionSummary;

    // -------------------------------------------------- Constructor ------------------------------------

    /**
     * ProductDescriptionFragment constructor
     * @param pProductVariantContext
     * @param pStoreColor
     */
    public ProductDescriptionFragment(ProductVariantContext pProductVariantContext, int pStoreColor) {
        super(pProductVariantContext, pStoreColor);
    }

    // -------------------------------------------------- Android -----------------------------------------

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, Bundle pSavedInstanceState) {
        // Built before delegating to the superclass, so these fields already hold views when any
        // later step of the fragment reads them.
        mProductSummary = new ProductSummaryView(getActivity());
        // Inflated with a null parent, so no layout params from the container apply; the header
        // reaches the screen through addViewToMergeAdapter.
        mVwHeader = pInflater.inflate(R.layout.view_catalog_product_description_header, null);
        mVwProductTechDescriptionBorder = mVwHeader.findViewById(R.id.product_bdr_tech_description_header);
        mTvProductTechDescriptionTitle = (TextView) mVwHeader.findViewById(R.id.product_tv_tech_description_title);
        mTvProductTechDescriptionSummary = (TextView) mVwHeader.findViewById(R.id.product_tv_tech_description_summary);

        return super.onCreateView(pInflater, pContainer, pSavedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);

        // Needs the attached activity, so it waits until onActivityCreated; the cast means this
        // fragment only works inside ProductActivity.
        mProductSummary.assignProduct((ProductActivity)getActivity(), mProductVariantContext);
        mVwProductTechDescriptionBorder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        int StoreNodeItemIndex = ((ProductActivity) getActivity()).productDetailContext.getStoreNodeItemIndex();
        // -1 means no store node index is known, and no tag is sent in that case.
        if(StoreNodeItemIndex!=-1){
            //acengage
            Ad4PushTags.sendFP(getA4S(), StoreNodeItemIndex);
        }
    }

    // -------------------------------------------------- Methods -----------------------------------------

    @Override
    protected void bindButtons() {

    }

    @Override
    protected void addViewToMergeAdapter() {
        mMergeAdapter.addView(mVwHeader);
    }

    @Override
    void initAdapter() {
        // The product detail context builds the adapter and receives the header's title, border
        // and summary views so it can fill them; the result is then cast to
        // ProductDescriptionAdapter to turn on a border drawn in the store color.
        mAdapter = ((ProductActivity)getActivity()).productDetailContext.loadTechnicalDescription(getActivity(),
                                                                                                  mProductVariantContext.getFullProduct(),
                                                                                                  mTvProductTechDescriptionTitle,
                                                                                                  mVwProductTechDescriptionBorder,
                                                                                                  mTvProductTechDescriptionSummary);
        ((ProductDescriptionAdapter)mAdapter).setShowBorderWithColor(true, mStoreColor);
    }
}
