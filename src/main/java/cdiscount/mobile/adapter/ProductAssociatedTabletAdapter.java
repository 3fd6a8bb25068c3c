/*
 * Binds associated products for tablets. Every inflated row uses the tablet row layout and is
 * filled through the inherited loadAssociatedProductIntoView. When no inflater is available,
 * getView returns a blank View with no holder. A row without a holder is never bound, whether
 * fresh or recycled.
 */
package cdiscount.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.fragment.catalog.product.TabletProductFragment;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;

import java.util.List;

/**
 * Adapter permettant d'afficher sous forme de liste les produits associés
 * pour le produit consulté par l'utilisateur.
 * Cet adapter est un dérivé de BaseProductAssociatedAdapter.
 */
public class ProductAssociatedTabletAdapter extends BaseProductAssociatedAdapter {

    private static final String TAG = ProductAssociatedTabletAdapter.class.getSimpleName();

    public ProductAssociatedTabletAdapter(CDiscountBaseActivity baseActivity,
                                          List<AssociatedProduct> associatedProductList,
                                          List<AssociatedProduct> associatedProductInBasketList,
                                          ProductVariantContext parentProductVariantContext,
                                          boolean isFromReturnAddProduct,
                                          int storeColor,
                                          String storeName,
                                          TabletProductFragment productFragment) {
        super(baseActivity, associatedProductList, associatedProductInBasketList, parentProductVariantContext, isFromReturnAddProduct);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final AssociatedProduct associatedProduct = (AssociatedProduct) mData.get(position);
        ViewHolder holder;
        if (vi == null) {
            // Without an inflater the row is a bare View with no tag. When such a view comes back
            // as convertView, getTag returns null, so the check below also skips binding for it.
            if (mInflater == null) {
                holder = null;
                vi = new View(mCurrentActivity);
            } else {
                holder = new ViewHolder();
                // Only the views looked up here are set, so the other ViewHolder fields stay null
                // for tablet rows.
                vi = mInflater.inflate(R.layout.listitem_product_associated_row_tablet, null);
                holder.ivProductPhoto = (ImageView) vi.findViewById(R.id.listitem_product_associated_iv_photo);
                holder.tvProductName = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_title);
                holder.tvProductPriceStrike = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_price_strike);
                holder.tvProductPrice = (TextView) vi.findViewById(R.id.listitem_product_associated_tv_price);
                holder.spProductVariant = (Spinner) vi.findViewById(R.id.listitem_product_associated_spinner_size);

                holder.btnProductAddToBasket = vi.findViewById(R.id.listitem_product_associated_ib_addtobasket_associated);

                vi.setTag(holder);
            }
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Binding needs both a product and a holder. The holder is passed twice because it fills
        // both parameters.
        if (associatedProduct != null && holder != null) {
            loadAssociatedProductIntoView(associatedProduct, holder, holder);
        }

        return vi;
    }
}
