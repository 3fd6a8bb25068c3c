/*
 * Base list adapter for products associated with a main product: it shows each one's photo, name,
 * description, price, saving, size choices and an add-to-basket toggle. The constructor copies the
 * given products into mData and builds one ProductVariantContext per product in a shared map.
 * Subclasses create the rows, fill a ViewHolder and call loadAssociatedProductIntoView, which
 * delegates price display to bindPrice. bindPrice runs again whenever the size spinner selection
 * changes, using the map to find the chosen variant's offer. Button clicks call the activity's
 * basket methods and keep associatedProductInBasketList in step with each button's selected state.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.models.Custom.AccessorySample;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Custom.ProductVariantItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceItem;
import cdiscount.mobile.models.Shared.Enums.PriceDisplayType;
import cdiscount.mobile.models.Shared.Saving;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base adapter displaying associated products with their price, variants and add-to-basket button.
 */
public abstract class BaseProductAssociatedAdapter extends BaseAdapter {
    /**
     * Created only when the constructor receives a non-null activity; otherwise it stays null.
     */
    LayoutInflater mInflater;

    CDiscountBaseActivity mCurrentActivity;
    /**
     * Raw list of AssociatedProduct items, filled in order by the constructor or replaced
     * wholesale by setAssociatedProducts.
     */
    ArrayList                     mData                                         = new ArrayList();
    private static final String TAG =   BaseProductAssociatedAdapter.class.getSimpleName();
    /**
     * One variant context per product, built from the product and its best offer; bindPrice reads
     * it to price a chosen size. It stays null when the constructor list is null.
     */
    private Map<AssociatedProduct , ProductVariantContext> mapAssociatedProductProductVariantContextMap;

    /** Holder that stores the views of an item. */
    public static class ViewHolder {
        public ImageView ivProductPhoto;
        public TextView tvProductName;
        public TextView tvProductSaving;
        public TextView tvProductEcoTax;
        public TextView tvProductDescription;
        public TextView tvProductPrice;
        public TextView tvProductPriceStrike;
        public TextView tvProductPriceFrom;
        public Spinner spProductVariant;
        /**
         * Its selected state marks the product as in the basket; its text is only changed when the
         * view is a Button.
         */
        public View btnProductAddToBasket;
        public View viewBorder;
    }

    float mImageSize = 0;
    private boolean mShowBorder                              = false;
    /**
     * When true, adds go through the return-add-product overload with the parent product's data,
     * and clicks on an already added product do nothing.
     */
    private boolean mIsFromReturnAddProduct                  = false;

    public boolean isShowBorder() {
        return mShowBorder;
    }

    public void setShowBorder(boolean mShowBorder) {
        this.mShowBorder = mShowBorder;
    }

    /**
     * When false, both the size spinner and the add-to-basket button are hidden.
     */
    private boolean mShowAddToBasket = true;
    /**
     * Read only in return-add-product mode, to pass the parent product, its variant and its
     * current offer to the basket call.
     */
    private ProductVariantContext parentProductVariantContext;
    /**
     * Shared with the caller and changed by click handlers; contains, add and remove depend on
     * AssociatedProduct equality.
     */
    private List<AssociatedProduct> associatedProductInBasketList;

    BaseProductAssociatedAdapter(CDiscountBaseActivity baseActivity, List<AssociatedProduct> associatedProductList, List<AssociatedProduct> associatedProductInBasketList, ProductVariantContext parentProductVariantContext , boolean isFromReturnAddProduct) {
        // A null list is only logged: the adapter stays empty and the variant-context map stays
        // null.
        if (associatedProductList == null) {
            Log.w("ProductAssociatedAdapter", "the list given to ProductAssociatedAdapter is null !");
        }

        mCurrentActivity = baseActivity;
        this.parentProductVariantContext =  parentProductVariantContext;
        List<AssociatedProduct> associatedProducts = associatedProductList;
        this.associatedProductInBasketList = associatedProductInBasketList;
        mIsFromReturnAddProduct = isFromReturnAddProduct;

        if(mCurrentActivity != null) {
            mInflater = (LayoutInflater) (mCurrentActivity)
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if(associatedProducts!=null) {

            mapAssociatedProductProductVariantContextMap = new HashMap<>();

            // Products are appended in list order, so a row's position matches its index in the
            // given list.
            for (AssociatedProduct associatedProduct : associatedProducts) {
                addItem(associatedProduct);
                ProductVariantContext associatedProductVariantContext = new ProductVariantContext(associatedProduct, associatedProduct.getBestOffer());
                mapAssociatedProductProductVariantContextMap.put(associatedProduct , associatedProductVariantContext);
            }
        }
    }

    /**
     * Needs the variant-context map to exist already; the constructor creates it before the loop.
     */
    private void addItem(AssociatedProduct associatedProduct) {
        mData.add(associatedProduct);
        ProductVariantContext associatedProductVariantContext = new ProductVariantContext(associatedProduct, associatedProduct.getBestOffer());
        mapAssociatedProductProductVariantContextMap.put(associatedProduct , associatedProductVariantContext);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Guards against a null list stored through setAssociatedProducts.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Every row uses the same layout, so a single view type is reported.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift whenever the list is replaced.
        return position;
    }

    /**
     * Only swaps the reference: the caller must call notifyDataSetChanged to refresh, and the
     * variant-context map keeps only the entries built by the constructor.
     */
    public void setAssociatedProducts(ArrayList associatedProducts) {
        mData = associatedProducts;
    }

    public void setShowAddToBasket(boolean mShowAddToBasket) {
        this.mShowAddToBasket = mShowAddToBasket;
    }

    /**
     * Photo loading and the listeners' updates go to finalHolder, while text, visibility and the
     * initial price binding go to holder.
     */
    void loadAssociatedProductIntoView(final AssociatedProduct associatedProduct, final ViewHolder holder, final ViewHolder finalHolder) {
        /**
         * Set product media
         */
        if (associatedProduct.getMainMedias() != null && associatedProduct.getMainMedias().getMainMedia() != null && associatedProduct.getMainMedias().getMainMedia().getUrl() != null) {
            Log.d(TAG, "URL : " + associatedProduct.getMainMedias().getMainMedia().getUrl());
            // Without an activity the image view is left as it was, not cleared.
            if(mCurrentActivity != null) {
                Glide.with(mCurrentActivity.getApplication()).load(associatedProduct.getMainMedias().getMainMedia().getUrl()).into(finalHolder.ivProductPhoto);
            }
        } else {
            // Clears the image so a reused row doesn't keep the photo of a product shown there
            // before.
            finalHolder.ivProductPhoto.setImageDrawable(null);
        }

        /**
         * Set product name
         */
        if (!StringUtils.isNullOrEmpty(associatedProduct.getName())) {
            // An empty or null name leaves whatever text the view already had.
            holder.tvProductName.setText(associatedProduct.getName());
        }

        /**
         * Set product description, only if not null and the view
         */
        if (holder.tvProductDescription != null && associatedProduct.getDescriptions() != null && !StringUtils.isNullOrEmpty(associatedProduct.getDescriptions().getFull())) {
            holder.tvProductDescription.setText(associatedProduct.getDescriptions().getFull());
            holder.tvProductDescription.setVisibility(View.VISIBLE);
        } else if (holder.tvProductDescription != null) {
            holder.tvProductDescription.setVisibility(View.GONE);
        }

        /**
         * Set Spinner Variants Size
         */
        if (associatedProduct.getVariance() != null && associatedProduct.getVariance().getItems() != null && associatedProduct.getVariance().getItems().size() > 0 && mShowAddToBasket) {
            // A new SizeAdapter is set on each bind, so the spinner starts from its first item
            // again.
            SizeAdapter sizeAdapter = new SizeAdapter(mCurrentActivity, R.layout.spinner_simple_dropdown_item, associatedProduct.getVariance().getItems());
            holder.spProductVariant.setAdapter(sizeAdapter);
            holder.spProductVariant.setVisibility(View.VISIBLE);

            // Each selection change re-prices the row for the chosen size.
            holder.spProductVariant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    bindPrice(associatedProduct, finalHolder);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            holder.spProductVariant.setVisibility(View.GONE);
        }

        // First price binding; if the spinner already has a selection past position 0, that
        // variant's offer is priced.
        bindPrice(associatedProduct, holder);


        /**
         * Saving
         */
        if (holder.tvProductSaving != null && associatedProduct.getBestOffer() != null && associatedProduct.getBestOffer().getPrice() != null &&
                associatedProduct.getBestOffer().getPrice().getSaving() != null && associatedProduct.getBestOffer().getPrice().getSaving().getValue() > 0) {

            // Shown only for a positive saving value; zero or negative hides the view.
            Saving saving = associatedProduct.getBestOffer().getPrice().getSaving();
            holder.tvProductSaving.setText(CDiscountUtils.getStringSaving(mCurrentActivity,saving));
            holder.tvProductSaving.setVisibility(View.VISIBLE);
        } else if (holder.tvProductSaving != null) {
            holder.tvProductSaving.setVisibility(View.GONE);
        }

        /**
         * Add to basket button not visible if its visibilty is set to false, else updating its state :
         */
        if (!mShowAddToBasket) {
            holder.btnProductAddToBasket.setVisibility(View.GONE);
        } else {
            holder.btnProductAddToBasket.setVisibility(View.VISIBLE);
            // Look if the associated product is already in basket or not
            if(associatedProductInBasketList.contains(associatedProduct)) {
                holder.btnProductAddToBasket.setSelected(true);
                if (holder.btnProductAddToBasket instanceof Button) {
                    ((Button) holder.btnProductAddToBasket).setText(R.string.product_button_added);
                }
            } else {
                holder.btnProductAddToBasket.setSelected(false);
                if (holder.btnProductAddToBasket instanceof Button) {
                    ((Button) holder.btnProductAddToBasket).setText(R.string.product_button_add);
                }
            }

            // The click toggles between adding and removing, chosen by the button's selected
            // state.
            holder.btnProductAddToBasket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccessorySample accessorySample;
                    // Not selected means the product is not yet in the basket, so this branch adds
                    // it.
                    if (!finalHolder.btnProductAddToBasket.isSelected()) {

                        // a selected option is mandatory before we add that one
                        if (finalHolder.spProductVariant != null && finalHolder.spProductVariant.getCount() > 0) {

                            // Return Add Product is a particular case

                            if (finalHolder.spProductVariant.getSelectedItemPosition() > 0) {
                                // Position 0 counts as no size chosen (toast and return, nothing
                                // changes). After a successful add the spinner is disabled so the
                                // size can't change while in the basket; removal re-enables it.
                                finalHolder.spProductVariant.setEnabled(false);
                                VarianceItem variantItemBySize = (VarianceItem) finalHolder.spProductVariant.getSelectedItem();

                                // Records the product's id and the chosen variant's product id.
                                accessorySample = new AccessorySample(associatedProduct, associatedProduct.getProductId(), variantItemBySize.getProductId());
                                if(mIsFromReturnAddProduct) {

                                    // The parent offer id is passed as null when the parent item
                                    // has no current offer.
                                    ProductVariantItem item = parentProductVariantContext.getProductVariantItem();
                                    OfferItem parentOfferItem = item.getCurrentOffer();
                                    Long parentOfferID = null;
                                    if(parentOfferItem != null){
                                        parentOfferID = parentOfferItem.getOfferId();
                                    }
                                    mCurrentActivity.addAssociatedProductToBasket(associatedProduct,associatedProduct.getProductId(),variantItemBySize.getProductId(), parentProductVariantContext.getFullProduct(), item.getProductId(),
                                            item.getVariantId(), parentOfferItem,parentOfferID, OmnitureOriginEnum.ReturnAddProduct);
                                }
                                else {
                                    mCurrentActivity.addAssociatedProductToBasket(accessorySample);
                                }

                            } else {
                                // Returning here skips the in-basket update below, so the button
                                // stays unselected.
                                Toast.makeText(mCurrentActivity, R.string.basket_error_associated_no_variant, Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } else
                        // if no combobox of size, so just add
                        {
                            // With no spinner items the sample has no variant id.
                            accessorySample = new AccessorySample(associatedProduct, associatedProduct.getProductId(), null);

                            if(mIsFromReturnAddProduct) {
                                ProductVariantItem item = parentProductVariantContext.getProductVariantItem();
                                OfferItem parentOfferItem = item.getCurrentOffer();
                                Long parentOfferID = null;
                                if(parentOfferItem != null){
                                    parentOfferID = parentOfferItem.getOfferId();
                                }
                                mCurrentActivity.addAssociatedProductToBasket(associatedProduct,associatedProduct.getProductId(),null, parentProductVariantContext.getFullProduct(), item.getProductId(),
                                        item.getVariantId(), parentOfferItem,parentOfferID, OmnitureOriginEnum.ReturnAddProduct);
                            }
                            else {
                                mCurrentActivity.addAssociatedProductToBasket(accessorySample);
                            }
                        }

                        // Both add paths reach here, so the shared list and the button change only
                        // after a basket call was made.
                        associatedProductInBasketList.add(associatedProduct);
                        finalHolder.btnProductAddToBasket.setSelected(true);
                        if (finalHolder.btnProductAddToBasket instanceof Button) {
                            ((Button) finalHolder.btnProductAddToBasket).setText(R.string.product_button_added);
                        }
                    } else {
                        // Removal is only possible outside return-add-product mode.
                        if(!mIsFromReturnAddProduct) {
                            if (finalHolder.spProductVariant != null && finalHolder.spProductVariant.getCount() > 0) {

                                // a selected option is mandatory before we remove that one
                                if (finalHolder.spProductVariant.getSelectedItemPosition() > 0) {
                                    finalHolder.spProductVariant.setEnabled(true);
                                    VarianceItem variantItemBySize = (VarianceItem) finalHolder.spProductVariant.getSelectedItem();
                                    accessorySample = new AccessorySample(associatedProduct, associatedProduct.getProductId(), variantItemBySize.getProductId());
                                    mCurrentActivity.removeAssociatedProductToBasket(accessorySample);

                                } else {
                                    // Without a chosen size nothing is removed and the button
                                    // stays selected.
                                    Toast.makeText(mCurrentActivity, R.string.basket_error_remove_accessory, Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            } else
                            // if no combobox of size, so just remove
                            {
                                accessorySample = new AccessorySample(associatedProduct, associatedProduct.getProductId(), null);
                                mCurrentActivity.removeAssociatedProductToBasket(accessorySample);
                            }

                            // Mirrors the add path: the product leaves the shared list and the
                            // button reverts.
                            associatedProductInBasketList.remove(associatedProduct);
                            finalHolder.btnProductAddToBasket.setSelected(false);
                            if (finalHolder.btnProductAddToBasket instanceof Button) {
                                ((Button) finalHolder.btnProductAddToBasket).setText(R.string.product_button_add);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Set the top border visible or not :
         */
        if(holder.viewBorder != null){
            // Visibility is only changed when it differs from what mShowBorder requires.
            if(mShowBorder && holder.viewBorder.getVisibility() == View.GONE) {
                holder.viewBorder.setVisibility(View.VISIBLE);
            } else if(!mShowBorder && holder.viewBorder.getVisibility() == View.VISIBLE) {
                holder.viewBorder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks a Price from the chosen variant's offer when the spinner is past position 0, else from
     * the best offer, then sets strike price, from-label, main price and eco tax. Example: sale 0,
     * strike 19.99, no eco tax gives a struck 19.99 and the free label.
     */
    private void bindPrice(AssociatedProduct associatedProduct, ViewHolder holder) {
        double strikeOutPrice = 0;
        double mainPrice = 0;
        double ecoTax = 0;
        double totalWithEcoTax = 0;
        // The defaults apply when no price is found: no strike price, free label, from-label
        // shown.
        PriceDisplayType displayType = PriceDisplayType.FromPrice;


        // Only a selection past position 0 counts as a chosen variant.
        if(holder.spProductVariant != null && holder.spProductVariant.getCount() > 0 && holder.spProductVariant.getSelectedItemPosition() > 0) {
            VarianceItem variantItemBySize = (VarianceItem) holder.spProductVariant.getSelectedItem();
            ProductVariantContext associatedProductVariantContext = mapAssociatedProductProductVariantContextMap.get(associatedProduct);
            // Looks up the variant's offer by its unit in this product's variant context.
            OfferItem selectedOfferByVariance = associatedProductVariantContext.findVariantOfferItem(variantItemBySize.getUnit(), null);

            Price price = selectedOfferByVariance.getPrice();

            // A missing strike-out price becomes 0, which hides the strike view below.
            strikeOutPrice = price.getStrikeOutPrice() != null ? price.getStrikeOutPrice() : 0;
            mainPrice = price.getSalePrice();

            // Is there an eco tax ?
            if(price.getEcoTax() != 0 && price.getSalePriceWithEcoTax() != 0) {
                // Eco tax is kept only when both the tax and the total with tax are non-zero.
                ecoTax = price.getEcoTax();
                totalWithEcoTax = price.getSalePriceWithEcoTax();
            }

            displayType = price.getDisplayType();

        } else if (associatedProduct != null && associatedProduct.getBestOffer() != null && associatedProduct.getBestOffer().getPrice() != null) {
            // Fallback when no variant is chosen: the best offer's price.
            Price price = associatedProduct.getBestOffer().getPrice();
            strikeOutPrice = price.getStrikeOutPrice() != null ? price.getStrikeOutPrice() : 0;
            mainPrice = price.getSalePrice();

            // Is there an eco tax ?
            if(price.getEcoTax() != 0 && price.getSalePriceWithEcoTax() != 0) {
                ecoTax = price.getEcoTax();
                totalWithEcoTax = price.getSalePriceWithEcoTax();
            }

            displayType = price.getDisplayType();
        }

        // Do not forget the strike-out price
        if (strikeOutPrice > 0) {
            // The strike-through flag is OR-ed in, so the view's other paint flags are kept.
            holder.tvProductPriceStrike.setVisibility(View.VISIBLE);
            holder.tvProductPriceStrike.setText(CDiscountUtils.getSimplePrice(strikeOutPrice));
            holder.tvProductPriceStrike.setPaintFlags(holder.tvProductPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tvProductPriceStrike.setVisibility(View.GONE);
        }

        // Show the "from" label for from-prices or products with multiple prices
        if (holder.tvProductPriceFrom != null) {
            // Shown for from-prices and for products flagged as having several prices.
            if (displayType.equals(PriceDisplayType.FromPrice) || (associatedProduct != null && associatedProduct.getIsMultiplePrice())) {
                holder.tvProductPriceFrom.setVisibility(View.VISIBLE);
            } else {
                holder.tvProductPriceFrom.setVisibility(View.GONE);
            }
        }

        // Display the price, or "free" when there is none
        if (mainPrice != 0) {
            // Any non-zero price is formatted; exactly 0 shows the free label.
            holder.tvProductPrice.setText(CDiscountUtils.getSpannedFormattedPrice(mainPrice));
        } else {
            holder.tvProductPrice.setText(R.string.product_price_free);
        }

        // Eco tax and total with eco tax
        if (holder.tvProductEcoTax != null) {
            // Both values must be positive; the earlier check only excluded zero, so negative
            // values also hide the line.
            if(ecoTax > 0 && totalWithEcoTax > 0) {

                // Each resource string takes one formatted amount; the two labels are joined with
                // a space.
                String lblEcoTax = String.format(mCurrentActivity.getResources().getString(R.string.product_price_ecotax), CDiscountUtils.getSimplePrice(ecoTax));
                String lblTotalWithEcoTax = String.format(mCurrentActivity.getResources().getString(R.string.product_price_totalwithecotax), CDiscountUtils.getSimplePrice(totalWithEcoTax));
                holder.tvProductEcoTax.setText(lblEcoTax +  " " + lblTotalWithEcoTax);
                holder.tvProductEcoTax.setVisibility(View.VISIBLE);
            } else {
                holder.tvProductEcoTax.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stored for subclasses; this class never reads it.
     */
    public float getmImageSize() {
        return mImageSize;
    }

    public void setmImageSize(float mImageSize) {
        this.mImageSize = mImageSize;
    }
}
