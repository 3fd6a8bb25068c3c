/*
 * Holds the state of one product detail screen: identifiers and store display data set through
 * plain accessors, the current product, and a flag that only setCurrentFullProduct raises.
 * loadTechnicalDescription uses the stored store color to tint the technical description header.
 * It fills the summary view from the product it is given, not from the stored one, and returns an
 * adapter over that product's technical groups, or null. The store color is read from the context
 * rather than passed in, so setStoreColor must run before that call for the tint to apply.
 */
package cdiscount.mobile.context;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cdiscount.mobile.adapter.ProductDescriptionAdapter;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.TechnicalDescriptionProperty;
import cdiscount.mobile.utils.ProductUtils;
import cdiscount.mobile.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * Context de détail de produit
 */
public class ProductDetailContext {

    private String mProductId;
    private String mStoreName;
    private String mSubStoreName;
    /**
     * Color int that loadTechnicalDescription uses to tint the title text and the border; it stays
     * 0 until setStoreColor is called.
     */
    private int mStoreColor;
    private Product mCurrentProduct;
    private int mStoreNodeItemIndex;
    private String mProductEAN;
    private String mProductBrandName;
    /**
     * Raised by setCurrentFullProduct; setCurrentProduct and the product constructor leave it
     * unchanged.
     */
    private boolean mIsFullProductLoaded = false;

    /**
     * Constructeurs
     *
     */
    public ProductDetailContext() {
    }

    /**
     * Constructeurs avec paramètres
     *
     * @param product Produit en cours
     */
    public ProductDetailContext(Product product) {
        // Uses the plain setter, so a context built this way is not flagged as fully loaded.
        setCurrentProduct(product);
    }

    //region Getters/Setters

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String mStoreName) {
        this.mStoreName = mStoreName;
    }

    public String getSubStoreName() {
        return mSubStoreName;
    }

    public void setSubStoreName(String mSubStoreName) {
        this.mSubStoreName = mSubStoreName;
    }

    public int getStoreColor() {
        return mStoreColor;
    }

    public void setStoreColor(int mStoreColor) {
        this.mStoreColor = mStoreColor;
    }

    public Product getCurrentProduct() {
        return mCurrentProduct;
    }

    public void setCurrentProduct(Product mCurrentProduct) {
        // Leaves mIsFullProductLoaded as it was, so once a full load has happened, a product set
        // here is still reported as full.
        this.mCurrentProduct = mCurrentProduct;
    }

    /**
     * Renseigne le produit en cours avec le produit complet
     *
     * @param fullProduct Produit complet
     */
    public void setCurrentFullProduct(Product fullProduct) {
        mCurrentProduct = fullProduct;
        mIsFullProductLoaded = true;
    }

    public int getStoreNodeItemIndex() {
        return mStoreNodeItemIndex;
    }

    public void setStoreNodeItemIndex(int mStoreNodeItemIndex) {
        this.mStoreNodeItemIndex = mStoreNodeItemIndex;
    }

    public String getProductEAN() {
        return mProductEAN;
    }

    public void setProductEAN(String mProductEAN) {
        this.mProductEAN = mProductEAN;
    }

    public String getProductBrandName() {
        return mProductBrandName;
    }

    public void setProductBrandName(String mProductBrandName) {
        this.mProductBrandName = mProductBrandName;
    }

    public boolean ismIsFullProductLoaded() {
        return mIsFullProductLoaded;
    }

    public void setmIsFullProductLoaded(boolean mIsFullProductLoaded) {
        this.mIsFullProductLoaded = mIsFullProductLoaded;
    }

    //endregion

    public ProductDescriptionAdapter loadTechnicalDescription(final Context context, Product mFullProduct, TextView mTvProductTechDescriptionTitle,
                                                              View mVwProductTechDescriptionBorder, TextView mTvProductTechDescriptionSummary) {

        // Stays null when the product has no descriptions or no technical groups, so callers must
        // handle a null adapter.
        ProductDescriptionAdapter mProductDescriptionAdapter = null;

        // Both views are tinted on every call, even when nothing else gets filled.
        mTvProductTechDescriptionTitle.setTextColor(mStoreColor);
        mVwProductTechDescriptionBorder.setBackgroundColor(mStoreColor);
        //-----------------------
        // 1 - Description
        //-----------------------
        if (mFullProduct.getDescriptions() != null) {

            // With descriptions present but a null or empty full text, the summary view is hidden;
            // when descriptions are null, the summary view is left untouched.
            if (!StringUtils.isNullOrEmpty(mFullProduct.getDescriptions().getFull())) {
                mTvProductTechDescriptionSummary.setText(mFullProduct.getDescriptions().getFull());
            } else {
                // This method only hides the summary; it never sets it back to visible.
                mTvProductTechDescriptionSummary.setVisibility(View.GONE);
            }

            //-----------------------
            // 2 - Description détaillée
            //-----------------------
            // Sans groupes techniques, aucun adapter n'est créé
            if (mFullProduct.getDescriptions().getTechnicalGroups() != null) {

                // ProductUtils turns the product id and its technical groups into a map from a
                // string key to lists of properties, and that map is passed to the adapter.
                Map<String, List<TechnicalDescriptionProperty>> mapGroupTechnicalDescriptionProperty = ProductUtils.getTechDescriptionMap(mFullProduct.getProductId(), mFullProduct.getDescriptions().getTechnicalGroups());
                mProductDescriptionAdapter = new ProductDescriptionAdapter(context, mapGroupTechnicalDescriptionProperty);
            }
        }

        return mProductDescriptionAdapter;
    }
}
