/*
 * Binds one associated product per list row. On first use it inflates the tablet or the phone row
 * layout and caches that layout's views in the inherited ViewHolder through the view tag. Filling
 * the views is handed to the inherited loadAssociatedProductIntoView. The image size exposed here
 * is the inherited mImageSize field.
 */
package cdiscount.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.utils.UIUtils;

import java.util.List;

public class ProductAssociatedAdapter extends BaseProductAssociatedAdapter {

    private static final String TAG = ProductAssociatedAdapter.class.getSimpleName();

    public ProductAssociatedAdapter(CDiscountBaseActivity baseActivity,
                                    List<AssociatedProduct> associatedProductList,
                                    List<AssociatedProduct> associatedProductInBasketList,
                                    ProductVariantContext parentProductVariantContext,
                                    boolean isFromReturnAddProduct) {
        super(baseActivity, associatedProductList, associatedProductInBasketList, parentProductVariantContext, isFromReturnAddProduct);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Read before the view is checked. A null element leaves a recycled row showing its
        // previous product, since binding is skipped.
        final AssociatedProduct associatedProduct = (AssociatedProduct) mData.get(position);
        ViewHolder holder;
        if (vi == null) {
            holder = new ViewHolder();

            // The layout is chosen only when a view is inflated; a recycled view keeps the layout
            // it was built with.
            if (UIUtils.isTablet(mCurrentActivity)) {
                // With a null root, the layout attributes on the row's root element are not
                // applied at inflation.
                vi = mInflater.inflate(R.layout.listitem_product_associated_row_tablet, null);
            } else {
                vi = mInflater.inflate(R.layout.listitem_product_associated_row, null);
            }

            holder.ivProductPhoto = (ImageView) vi.findViewById(R.id.listitem_product_associated_iv_photo);
            holder.tvProductName = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_title);
            holder.tvProductDescription = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_description);
            holder.tvProductPrice = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_price);
            holder.tvProductPriceStrike = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_price_strike);
            holder.tvProductPriceFrom = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_price_starting_from);
            holder.tvProductSaving = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_saving);
            holder.tvProductEcoTax = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_price_ecotax);
            holder.spProductVariant = (Spinner) vi.findViewById(R.id.listitem_product_associated_spinner_size);
            holder.btnProductAddToBasket = vi.findViewById(R.id.listitem_product_associated_ib_addtobasket_associated);
            holder.viewBorder = vi.findViewById(R.id.listitem_product_associated_view_border);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // The same holder object is passed as both the holder and the final holder that
        // loadAssociatedProductIntoView expects.
        final ViewHolder finalHolder = holder;

        if (associatedProduct != null) {
            loadAssociatedProductIntoView(associatedProduct, holder, finalHolder);
        }

        return vi;
    }

    /**
     * Plain accessors over the inherited mImageSize field, with no other side effects.
     */
    @Override
    public float getmImageSize() {
        return mImageSize;
    }

    @Override
    public void setmImageSize(float mImageSize) {
        this.mImageSize = mImageSize;
    }
}
