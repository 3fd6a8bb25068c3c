/*
 * Lists a product's seller offers under a header with the product photo, full description and two
 * variant spinners, followed by a New/Used toggle that filters the list. ProductOfferAdapter holds
 * the offers, and every spinner change or toggle click goes through bindOfferList, which
 * regenerates the filtered list and refreshes it. initAdapter sets up the spinners, colours the
 * toggle from the store node's colour map and creates the adapter, so it relies on onCreateView
 * having inflated the header and toggle views. onActivityCreated fills the header, builds the
 * merged list, picks the initial toggle and records an Omniture page view.
 */
package cdiscount.mobile.fragment.catalog.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.ProductOfferAdapter;
import cdiscount.mobile.adapter.ProductVariantSpinnerAdapter;
import cdiscount.mobile.adapter.VariantOfferAdapter;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.NavigationNodeColor;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Medias;
import cdiscount.mobile.utils.ProductUtils;
import cdiscount.mobile.utils.accengage.Ad4PushTags;
import cdiscount.mobile.utils.omniture.OmnitureWrapper;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import com.bumptech.glide.Glide;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ProductOfferFragment
 *
 */
public class ProductOfferFragment extends ProductSubFragment implements View.OnClickListener {

    // -------------------------------------------------- Member ------------------------------------

    // Header
    private View mHeaderProduct;

    private ImageView mIvProduct;
    private TextView mTvProductDescription;
    private Spinner mSpSize;
    private Spinner mSpProperty;

    private View mViewSegmented;
    private View mViewSegmentedBorder;
    private TextView mTvTitleOtherSellers;

    private Button mBtnNew;
    private Button mBtnUsed;
    private NavigationNodeColor mNcc;

    private VariantOfferAdapter mVariantOfferAdapter;

    /**
     * Lock flags for the size and property spinners; they live here but are read and set by
     * ProductUtils through the listener given in initSpinners.
     */
    private boolean mLockSpinnerSize = false;
    private boolean mLockSpinnerProperty = false;

    // -------------------------------------------------- Constructor ------------------------------------

    /**
     * ProductOfferFragment constructor
     * @param pProductVariantContext
     * @param pStoreColor
     */
    public ProductOfferFragment(ProductVariantContext pProductVariantContext, int pStoreColor) {
        super(pProductVariantContext, pStoreColor);
    }

     // -------------------------------------------------- Android -----------------------------------------

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, Bundle pSavedInstanceState) {
        // The superclass view is created first and the header and segmented views are inflated
        // after it; initAdapter, bindButtons and onActivityCreated all read the fields set below.
        View v = super.onCreateView(pInflater, pContainer, pSavedInstanceState);

        // Header product
        mHeaderProduct = pInflater.inflate(R.layout.view_catalog_product_offers_header, null);
        mIvProduct = (ImageView) mHeaderProduct.findViewById(R.id.product_iv_photo);
        mTvProductDescription = (TextView) mHeaderProduct.findViewById(R.id.product_tv_tech_description_summary);

        mSpSize = (Spinner) mHeaderProduct.findViewById(R.id.product_spinner_size);
        mSpProperty = (Spinner) mHeaderProduct.findViewById(R.id.product_spinner_property);

        // Segmented view
        mViewSegmented = pInflater.inflate(R.layout.view_catalog_product_offers_segmented, null);
        mTvTitleOtherSellers = (TextView) mViewSegmented.findViewById(R.id.seller_tv_title_other_sellers);
        mViewSegmentedBorder = mViewSegmented.findViewById(R.id.seller_segmented_view_border);

        mBtnNew = (Button) mViewSegmented.findViewById(R.id.seller_btn_new);
        mBtnUsed = (Button) mViewSegmented.findViewById(R.id.seller_btn_used);

        return v;
    }

    // -------------------------------------------------- Methods -----------------------------------------

    @Override
    void initAdapter() {
        initSpinners();

        // Defaults to -1 when the host is not ProductActivity, and the colour map is then looked
        // up with -1.
        int StoreNodeItemIndex = -1;
        if (getActivity() instanceof ProductActivity)
            StoreNodeItemIndex = ((ProductActivity) getActivity()).productDetailContext.getStoreNodeItemIndex();
        // The store node's colours style the toggle: the main colour marks the selected button and
        // the square colour the other one, so New starts out looking selected.
        mNcc = CDiscountApplicationContext.getColorAndArrowMap().get(StoreNodeItemIndex);
        // utilise les couleurs des categories pour le bouton
        mBtnNew.setBackgroundColor(mNcc.getmMainColor());
        mBtnUsed.setBackgroundColor(mNcc.getmSquareColor());

        mAdapter = new ProductOfferAdapter((ProductActivity) getActivity(), mProductVariantContext, mStoreColor, false);
    }

    /**
     * The adapter regenerates its filtered product variant contexts, the empty text is hidden when
     * that list has at least one entry, and then the list is redrawn.
     */
    private void bindOfferList() {
        ((ProductOfferAdapter)mAdapter).generateFilteredProductVariantContexts();

        if(((ProductOfferAdapter)mAdapter).getProductVariantContextFilteredList().size()>0){
            hideEmptyText();
        }

        ((ProductOfferAdapter)mAdapter).notifyDataSetChanged();
    }

    private void initSpinners() {
        final ProductVariantSpinnerAdapter mSpinnerAdapterVariantSize = new ProductVariantSpinnerAdapter(getActivity(),
                R.layout.spinner_simple_dropdown_item);
        final ProductVariantSpinnerAdapter mSpinnerAdapterVariantProperty = new ProductVariantSpinnerAdapter(getActivity(),
                R.layout.spinner_simple_dropdown_item);

        // LinkedHashMap keeps insertion order; the size spinner is the key and acts as the main
        // spinner, and the property spinner is its secondary.
        Map<Spinner, Spinner> mapSpinners = new LinkedHashMap<>();
        mapSpinners.put(mSpSize, mSpProperty);

        // Both main and secondary selections rebind the offer list, and the lock callbacks let
        // ProductUtils read and set the flags stored on this fragment.
        ProductUtils.initSpinners(getActivity(), mProductVariantContext, mapSpinners, mSpinnerAdapterVariantSize,
                mSpinnerAdapterVariantProperty, new ProductUtils.VariantSpinnersListener() {
                    @Override
                    public void onMainItemSelected(int pItemPosition) {
                        bindOfferList();
                    }

                    @Override
                    public void onSecondaryItemSelected(int pItemPosition) {
                        bindOfferList();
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
                    public void setSpinnerMainLocked(boolean pLock) {
                        mLockSpinnerSize = pLock;
                    }

                    @Override
                    public void setSpinnerSecondaryLocked(boolean pLock) {
                        mLockSpinnerProperty = pLock;
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);

        // Set Bouton Color
        mViewSegmentedBorder.setBackgroundColor(mStoreColor);
        mTvTitleOtherSellers.setTextColor(mStoreColor);

        // The photo is loaded only when the product has media with a main media entry; otherwise
        // the image view is left as inflated.
        Medias imagelist = mProductVariantContext.getFullProduct().getMedias();
        if (imagelist != null && imagelist.getMainMedia() != null) {
            String mImgProductUri = imagelist.getMainMedia().getUrl();
            Glide.with(getActivity()).load(mImgProductUri).into(mIvProduct);
        }

        if (mProductVariantContext.getFullProduct().getDescriptions().getFull() != null)
            mTvProductDescription.setText(mProductVariantContext.getFullProduct().getDescriptions().getFull());

        // The merged list is built before resetButtons, which casts mAdapter to
        // ProductOfferAdapter and so needs initAdapter to have created it.
        initMergeAdapter();
        resetButtons();

        // The resolver's state is switched to the offer list before its data is read for the
        // tracked page.
        NavigationOmnitureDataResolver.getInstance().setProductOfferList();
        OmnitureWrapper.trackPage("OfferList", NavigationOmnitureDataResolver.getInstance().getData(), getApplicationContext());
    }

    @Override
    protected void bindButtons() {
        mBtnNew.setOnClickListener(this);
        mBtnUsed.setOnClickListener(this);
    }

    @Override
    protected void addViewToMergeAdapter() {
        this.mMergeAdapter.addView(this.mHeaderProduct);
        this.mMergeAdapter.addView(this.mViewSegmented);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-attaches the merged list on resume, skipping it when initMergeAdapter has not yet
        // built one.
        if (mMergeAdapter != null)
            setListAdapter(mMergeAdapter);
        int StoreNodeItemIndex = ((ProductActivity) getActivity()).productDetailContext.getStoreNodeItemIndex();
        if(StoreNodeItemIndex!=-1){
            //acengage
            Ad4PushTags.sendFP(getA4S(), StoreNodeItemIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // The selected button takes the main colour and the other the square colour, and the
        // adapter is told which offer type to show; a click from any other view skips both
        // branches and only rebinds.
        if (v == mBtnNew) {
            mBtnNew.setSelected(true);
            mBtnUsed.setSelected(false);
            mBtnNew.setBackgroundColor(mNcc.getmMainColor());
            mBtnUsed.setBackgroundColor(mNcc.getmSquareColor());
            ((ProductOfferAdapter)mAdapter).setShowNewOffers(true);
        } else if (v == mBtnUsed) {
            mBtnNew.setSelected(false);
            mBtnUsed.setSelected(true);
            mBtnNew.setBackgroundColor(mNcc.getmSquareColor());
            mBtnUsed.setBackgroundColor(mNcc.getmMainColor());
            ((ProductOfferAdapter)mAdapter).setShowNewOffers(false);
        }

        bindOfferList();
    }

    /**
     * New is preferred: with at least one new offer it is shown and selected, otherwise it is
     * hidden and Used is selected, while Used's visibility depends only on its own count. Example:
     * 0 new and 3 used hides New and selects Used; 2 new and 0 used selects New and hides Used.
     */
    private void resetButtons() {
        if (((ProductOfferAdapter) mAdapter).getNewOffersCount() > 0) {
            mBtnNew.setVisibility(View.VISIBLE);
            onClick(mBtnNew);
        } else {
            mBtnNew.setVisibility(View.GONE);
            onClick(mBtnUsed);
        }

        if (((ProductOfferAdapter) mAdapter).getUsedOffersCount() > 0) {
            mBtnUsed.setVisibility(View.VISIBLE);
        } else {
            mBtnUsed.setVisibility(View.GONE);
        }
    }
}
