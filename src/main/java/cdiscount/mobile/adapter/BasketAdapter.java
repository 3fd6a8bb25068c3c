/*
 * Binds shopping cart lines to rows of a basket list, one row per ShoppingCartLineInput held in
 * mData. Each row shows the product photo, name, seller, stock, price, eco tax, strike price,
 * variant, coupon and saving flag. The lines come from ShoppingCartHelper's local cart or, for
 * accessories, from a sub-list handed to a second instance of this adapter. Changing the quantity
 * spinner or confirming a removal sends an asynchronous cart request with the shared SpiceManager.
 * The returned cart is passed to BasketFragment.loadData. Under each main row, insurance rows from
 * a BasketInsuranceAdapter and accessory rows from a nested adapter flagged as associated are
 * inflated straight into the row's container, and binding a discounted line adds its saving to a
 * total kept on the fragment.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.fragment.basket.BasketFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.ShoppingCartHelper;
import cdiscount.mobile.helpers.enums.ShoppingCartErrorCodeEnum;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.ProductSavingFlag;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.Enums.SavingTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.CommercialOperation;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.InsuranceWarrantyProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Seller;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartOperationStatus;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartProductLineInError;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.Shared.Saving;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;
import cdiscount.mobile.utils.omniture.OmnitureUtils;

import com.bumptech.glide.Glide;
import com.octo.android.robospice.SpiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a raw list; getView casts each element to ShoppingCartLineInput, and a null element
 * leaves its row unbound.
 */
public class BasketAdapter extends BaseAdapter {

    private final static String TAG = BasketAdapter.class.getSimpleName();
    /**
     * Passed to QuantityAdapter as the spinner's bound for main rows; spinner position p stands
     * for quantity p + 1, so quantity 1 is position 0.
     */
    private static final int MAX_QUANTITY = 12;


    /**
     * Backing list of cart lines. setShoppingCartLineInputs can swap it by reference or set it to
     * null, which is why getCount guards against null.
     */
    private ArrayList mData = new ArrayList();
    private Context context;
    /**
     * Width and height in pixels given to Glide's override for the product photo; it stays 0 until
     * setmImageSize is called and is copied to the nested accessory adapter.
     */
    private float mImageSize = 0;
    private LayoutInflater mInflater;
    /**
     * Receives the refreshed cart after quantity changes and removals, and holds the running
     * saving total that binding adds to.
     */
    private BasketFragment basketFragment;
    private SpiceManager spiceManager;
    /**
     * True only on the nested adapter built for one main line's accessories. It hides the spinner,
     * the seller, stock, coupon and condition texts, and shows a zero price as free. It also skips
     * the insurance and accessory section, so nesting stops at one level.
     */
    private boolean isAssociatedProducts = false;

    /**
     * Layout inflated for new rows. The constructor swaps in the tablet layout and setLayout can
     * replace it, but a change reaches only rows inflated afterwards, because recycled rows keep
     * their old views.
     */
    private int mLayout = R.layout.listitem_basket_product;
    /**
     * Main line that owns this adapter's accessory rows; only the nested constructor sets it, and
     * when set its quantity replaces MAX_QUANTITY as the spinner bound.
     */
    private ShoppingCartLineInput mainShoppingCartLineInput;

    /**
     * Shared by the main and the nested creation paths. The cart is loaded before the other fields
     * are assigned, which works because loadShoppingCart touches only mData, initialised at its
     * declaration, and notifyDataSetChanged.
     */
    private BasketAdapter(Context context, boolean loadShoppingCart, SpiceManager spiceManager, BasketFragment basketFragment) {
        if (loadShoppingCart) {
            loadShoppingCart();
        }
        this.context = context;
        this.basketFragment = basketFragment;
        this.spiceManager = spiceManager;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (UIUtils.isTablet(context)) {
            Log.d(TAG, "isTablet");
            mLayout = R.layout.listitem_tablet_basket_product;
        }
    }

    /**
     * Main basket adapter, filled from the local shopping cart while it is being constructed.
     */
    public BasketAdapter(Context context, SpiceManager spiceManager, BasketFragment basketFragment) {
        this(context, true, spiceManager, basketFragment);
    }

    /**
     * Builds the accessory adapter for one main line. It skips the cart load, copies the given
     * accessory lines into mData and keeps the main line for the quantity bound.
     * isAssociatedProducts is set by the caller right after construction, not here.
     */
    private BasketAdapter(Context context, List<ShoppingCartLineInput> associatedProductList, SpiceManager spiceManager, ShoppingCartLineInput mainShoppingCartLineInput, BasketFragment basketFragment) {
        this(context, false, spiceManager, basketFragment);
        mData.addAll(associatedProductList);
        this.mainShoppingCartLineInput = mainShoppingCartLineInput;
    }

    /**
     * Appends one line and asks the list to redraw.
     */
    public void addItem(ShoppingCartLineInput item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * Adds the whole list and refreshes once rather than once per line.
     */
    private void addAllItem(List<ShoppingCartLineInput> item) {
        mData.addAll(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mData is null only after setShoppingCartLineInputs(null); then the list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getViewTypeCount() {
        // A single view type lets any recycled row be rebound for any position. Nested rows never
        // enter this recycling, because they are added to a LinearLayout instead of a list.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place and shifts when earlier
        // lines are removed.
        return position;
    }

    /**
     * Returns the product id of the line at that position; an element that is not a
     * ShoppingCartLineInput fails the cast.
     */
    public String getShoppingCartLineId(int position) {
        return ((ShoppingCartLineInput) mData.get(position)).getProductId();
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the rows are redrawn only
     * when the caller or another update notifies. Passing null makes getCount return 0.
     */
    public void setShoppingCartLineInputs(ArrayList item) {
        // WARNING : the list previously used will not be destroyed!
        this.mData = item;
    }

    /**
     * Reloads from ShoppingCartHelper's local cart. With no local cart the current rows stay as
     * they are. Otherwise the old rows are cleared first so lines are not duplicated, and the
     * cart's basket line items are then added with one refresh.
     */
    public void loadShoppingCart() {
        if (ShoppingCartHelper.getLocalShoppingCart() == null) {
            Log.w("ProductAssociatedAdapter", "the shopping cart is not initialized or empty!");
            return;
        }

        mData.clear();
        List<ShoppingCartLineInput> shoppingCartLineInputList = ShoppingCartHelper.getLocalShoppingCart().getBasketLineItemList();
        addAllItem(shoppingCartLineInputList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(mLayout, parent, false);
            holder = createHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;
        // The context is cast to Activity here and to CDiscountBaseActivity in the callbacks, so
        // the adapter has to be built with such an activity.
        final Activity activity = (Activity) context;
        final ShoppingCartLineInput shoppingCartLineInput = (ShoppingCartLineInput) mData.get(position);
        // A null line or a line without a product returns the row as it was inflated or last
        // bound.
        if (shoppingCartLineInput != null && shoppingCartLineInput.getProduct() != null) {
            final Product basketProduct = shoppingCartLineInput.getProduct();
            ProductVariantContext variantContext = shoppingCartLineInput.getProductVariantContext();
            double lineItemPrice = 0;
            double lineItemStrikePrice = 0;

            // Without a main media the image is cleared, so a recycled row does not keep showing
            // the previous product's photo.
            if (basketProduct.getMedias().getMainMedia() != null) {
                Glide.with(context).load(shoppingCartLineInput.getProduct().getMedias().
                            getMainMedia().getUrl())
                    .override((int) mImageSize, (int) mImageSize)
					    .into(finalHolder.ivProductPhoto);
            } else {
                finalHolder.ivProductPhoto.setImageDrawable(null);
            }

            if (!StringUtils.isNullOrEmpty(basketProduct.getName())) {
                holder.tvProductName.setText(basketProduct.getName());
                // On tablets accessory names use the default font size and main names the title
                // size; on phones the size from the layout is kept.
                if (UIUtils.isTablet(context)) {
                    holder.tvProductName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                context.getResources()
                                    .getDimensionPixelSize(isAssociatedProducts ?
                                                R.dimen.basket_font_size_default : R.dimen.basket_font_size_title));
                }
                // Accessory names keep at least two lines, main names at least one.
                if (isAssociatedProducts) {
                    holder.tvProductName.setMinLines(2);
                }
                else {
                    holder.tvProductName.setMinLines(1);
                }
            }


            // Main rows use MAX_QUANTITY. The nested adapter would take its bound from the main
            // line's quantity, but its rows never enter the spinner branch.
            int maxQuantity = MAX_QUANTITY;
            if (mainShoppingCartLineInput != null) {
                maxQuantity = mainShoppingCartLineInput.getQuantity();
            }
            if (isAssociatedProducts) {
                holder.spProductQuantity.setVisibility(View.INVISIBLE);
            }
            else {
                holder.spProductQuantity.setVisibility(View.VISIBLE);
                // A new QuantityAdapter is set on every bind. The selection is applied before the
                // listener is attached, so quantity 3 starts the spinner at position 2.
                QuantityAdapter quantityAdapter = new QuantityAdapter(activity, R.layout.spinner_quantity_dropdown_item, maxQuantity, false);
                holder.spProductQuantity.setAdapter(quantityAdapter);
                holder.spProductQuantity.setSelection(shoppingCartLineInput.getQuantity() - 1);
                // The listener is replaced on each bind so it captures this row's line. A callback
                // that reports the line's current quantity, such as the one right after binding,
                // sends nothing.
                holder.spProductQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int newQuantityPosition, long id) {
                        // Converts the zero-based position back to a quantity: position 4 is
                        // quantity 5.
                        final int newQuantity = newQuantityPosition + 1;
                        if (shoppingCartLineInput.getQuantity() != newQuantity) {
                            // Size of the change reported to analytics: going from 2 to 5 or from
                            // 5 to 2 both give 3.
                            final int nbUpdates = Math.abs(shoppingCartLineInput.getQuantity() - newQuantity);
                            ((CDiscountBaseActivity) activity).showProgressDialog();
                            // Sends the new quantity for the line's cart detail. The progress
                            // dialog shown just before stays up until one of the two callbacks
                            // hides it.
                            ShoppingCartHelper.updateQuantityProductToShoppingCart(shoppingCartLineInput.getShoppingCartDetailResponse(), newQuantity, spiceManager, new SyncedTaskListener<GetShoppingCartResponse>() {
                                @Override
                                public void onSyncedTaskSuccess(GetShoppingCartResponse getShoppingCartResponse) {
                                    ((CDiscountBaseActivity) activity).hideProgressDialog();
                                    // The fragment receives the cart returned by the service; the
                                    // toast and the analytics call follow it.
                                    basketFragment.loadData(getShoppingCartResponse);
                                    Toast.makeText(context, R.string.basket_quantity_updated, Toast.LENGTH_SHORT).show();
                                    // Reports the change with nbUpdates as the count, using the
                                    // line's product, the variant's current offer and the basket
                                    // origin.
                                    OmnitureUtils.addProductToBasket(getShoppingCartResponse,
                                                shoppingCartLineInput.getProduct(),
                                                shoppingCartLineInput.getProductVariantContext().getProductVariantItem().getCurrentOffer(),
                                                nbUpdates, OmnitureOriginEnum.Basket, shoppingCartLineInput.getProductId(), true);
                                }

                                @Override
                                public void onSyncedTaskFailed(Object errorObject) {
                                    ((CDiscountBaseActivity) activity).hideProgressDialog();
                                    // Errors are handled by type. A String is shown as is, an
                                    // operation status gives one toast per line in error, and null
                                    // gives the generic add-to-basket error. Any other type shows
                                    // no message.
                                    if (errorObject != null) {
                                        if (errorObject instanceof String) {
                                            String errorMsg = (String) errorObject;
                                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                        }
                                        else if (errorObject instanceof ShoppingCartOperationStatus) {
                                            ShoppingCartOperationStatus shoppingCartOperationStatus = (ShoppingCartOperationStatus) errorObject;
                                            List<ShoppingCartProductLineInError> shoppingCartLineInErrorList = shoppingCartOperationStatus.getProductAddedInErrorList();
                                            // Maps each line's error code to a message: accessory
                                            // limit, not enough stock or maximum quantity (with
                                            // the product id), or the generic error. With several
                                            // lines in error, several toasts are queued one after
                                            // another.
                                            for(ShoppingCartProductLineInError shoppingCartProductLineInError: shoppingCartLineInErrorList) {
                                                if (ShoppingCartErrorCodeEnum.MaxAccessoryQuantityAssociatedReached.getValue() == shoppingCartProductLineInError.getErrorCode()) {
                                                    Toast.makeText(context, R.string.basket_error_maxaccessoryquantityreached, Toast.LENGTH_SHORT).show();
                                                }
                                                else if (ShoppingCartErrorCodeEnum.NotEnoughStock.getValue() == shoppingCartProductLineInError.getErrorCode() ||
                                                        ShoppingCartErrorCodeEnum.MaximalQuantityReached.getValue() == shoppingCartProductLineInError.getErrorCode()) {
                                                    Toast.makeText(context, context.getResources().getString(R.string.basket_error_maxquantityreached, shoppingCartProductLineInError.getProductId()), Toast.LENGTH_SHORT).show();
                                                }
                                                else {
                                                    Toast.makeText(context, R.string.basket_error_addtobasket, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        Toast.makeText(context, R.string.basket_error_addtobasket, Toast.LENGTH_SHORT).show();
                                    }
                                    // Restore the spinner to the current quantity (positions are zero-based)
                                    finalHolder.spProductQuantity.setSelection(shoppingCartLineInput.getQuantity() - 1);
                                }
                            });
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
            }

            // Null-checked because the inflated layout may lack the button. A tap opens a
            // confirmation dialog before anything is removed.
            if (holder.btnRemove != null) {
                holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        askDeleteProductFromBasket(activity, shoppingCartLineInput);
                    }
                });
            }



            // The offer shown comes from the variant context's current offer, not from a lookup by
            // the line's offer id.
            OfferItem currentOffer = variantContext.getProductVariantItem().getCurrentOffer();

            // Without an offer the row falls back to the sold-and-shipped-by text built from the
            // cdiscount string resource, coloured through CDiscountUtils.
            if (currentOffer != null) {
                Seller seller = currentOffer.getSeller();
                // An empty shop name or an accessory row hides the seller line. Offers with
                // isSellerCdiscount or isFbc get text coloured by
                // CDiscountUtils.colorCDiscountText, while other offers get the plain seller text.
                if (StringUtils.isNullOrEmpty(seller.getShopName()) || isAssociatedProducts){
                    holder.tvProductSoldAndShippedBy.setVisibility(View.GONE);
                }
                else{
                    if (currentOffer.isSellerCdiscount()) {
                        holder.tvProductSoldAndShippedBy.setText(context.getString(R.string.product_seller_by, seller.getShopName()));
                        CDiscountUtils.colorCDiscountText(holder.tvProductSoldAndShippedBy);
                    }
                    else if (currentOffer.isFbc()) {
                        String cdiscountName = context.getString(R.string.cdiscount);
                        String soldBy = context.getString(R.string.product_sold_by_x_shipped_by_cds, seller.getShopName(), cdiscountName);
                        holder.tvProductSoldAndShippedBy.setText(soldBy);
                        CDiscountUtils.colorCDiscountText(holder.tvProductSoldAndShippedBy);
                    }
                    else {
                        holder.tvProductSoldAndShippedBy.setText(context.getString(R.string.product_seller_by, seller.getShopName()));
                    }
                    holder.tvProductSoldAndShippedBy.setVisibility(View.VISIBLE);
                }
                // Builds the seller info from up to three parts: the first three characters of the
                // seller type, then the new or used label, then the upper-case in-stock label. The
                // stock label is added only for main rows with an available offer and starts a new
                // line when text precedes it.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(seller.getType())) {
                    ssb.append(context.getString(R.string.product_seller_profile, seller.getType().substring(0, 3)));
                    ssb.append(" ");
                }
                if (currentOffer.getProductCondition() != null) {
                    if (currentOffer.isNewOffer()){
                        ssb.append(context.getResources().getString(R.string.basket_product_new));
                        ssb.append(" ");
                    }
                    else if (currentOffer.isUsedOffer()){
                        ssb.append(context.getResources().getString(R.string.basket_product_used));
                        ssb.append(" ");
                    }
                }
                if (currentOffer.getIsAvailable() && !isAssociatedProducts) {
                    if (!TextUtils.isEmpty(ssb.toString())) {
                        ssb.append("\n");
                    }
                    ssb.append(context.getString(R.string.stock_instock).toUpperCase());
                }
                // Shown only on main rows where some text was built; otherwise the field is
                // hidden.
                if (!TextUtils.isEmpty(ssb.toString()) && holder.tvProductSellerInfo != null && !isAssociatedProducts) {
                    holder.tvProductSellerInfo.setVisibility(View.VISIBLE);
                    holder.tvProductSellerInfo.setText(ssb.toString());
                }
                else {
                    holder.tvProductSellerInfo.setVisibility(View.GONE);
                }
            }
            else {
                holder.tvProductSoldAndShippedBy.setText(context.getString(R.string.basket_sold_and_shipped_by_cdiscount, context.getString(R.string.cdiscount)));
                CDiscountUtils.colorCDiscountText(holder.tvProductSoldAndShippedBy);
                holder.tvProductSoldAndShippedBy.setVisibility(View.VISIBLE);
            }


            // Offer prices are per unit and are multiplied by the line quantity. The configuration
            // flag picks the net price plus eco tax or the sale price that already includes it, so
            // a net 10.00 with eco tax 0.50 at quantity 3 gives 31.50.
            if (currentOffer != null) {
                // Line price including the eco tax

                if (ConfigHelper.getCdiscountConfig().getPriceParams().isPriceHTEnabled()) {
                    // Net price + eco tax
                    lineItemPrice = currentOffer.getPrice().getSaleNetPrice() + currentOffer.getPrice().getEcoTax();
                    lineItemPrice *= shoppingCartLineInput.getQuantity();
                } else {

                    // Sale price already including the eco tax
                    lineItemPrice = currentOffer.getPrice().getSalePriceWithEcoTax();
                    lineItemPrice *= shoppingCartLineInput.getQuantity();
                }

                // Only accessory rows turn a zero total into the free label; a zero main line
                // shows the formatted zero price.
                if (isAssociatedProducts && lineItemPrice == 0) {
                    holder.tvProductPrice.setText(R.string.product_price_free);
                }
                else {
                    holder.tvProductPrice.setText(CDiscountUtils.getSpannedFormattedPrice(lineItemPrice));
                }

                // The strike price may be absent, in which case lineItemStrikePrice stays 0 and
                // the struck-out field is hidden. A strike price of 15.00 at quantity 3 gives
                // 45.00.
                Double strikeOutPrice = currentOffer.getPrice().getStrikeOutPrice();

                // Eco tax is also per unit, so 0.50 at quantity 3 shows 1.50, and a zero eco tax
                // hides the field.
                double ecoTaxPrice = currentOffer.getPrice().getEcoTax() * shoppingCartLineInput.getQuantity();

                if (strikeOutPrice != null) {
                    lineItemStrikePrice = strikeOutPrice * shoppingCartLineInput.getQuantity();
                }

                if (lineItemStrikePrice > 0) {
                    holder.tvProductPriceStrike.setVisibility(View.VISIBLE);
                    holder.tvProductPriceStrike.setText(CDiscountUtils.getSimplePrice(lineItemStrikePrice));
                    // The strike-through flag is or-ed into the current paint flags, so the other
                    // flags are kept.
                    holder.tvProductPriceStrike.setPaintFlags(holder.tvProductPriceStrike.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.tvProductPriceStrike.setVisibility(View.GONE);
                }

                // Set ECO-TAX field
                if (ecoTaxPrice > 0) {
                    String lblEcoTax = String.format(activity.getResources().getString(R.string.product_price_part_ecotax), CDiscountUtils.getSimplePrice(ecoTaxPrice));
                    holder.tvProductEcoTax.setText(lblEcoTax);
                    holder.tvProductEcoTax.setVisibility(View.VISIBLE);
                } else {
                    holder.tvProductEcoTax.setVisibility(View.GONE);
                }

                // Set variant field
                if (!variantContext.isProductTypeNoVariance()) {
                    // The label depends on the variant type. Variant types show the main unit as a
                    // size, Packaged shows the property name with the main unit, and Template
                    // needs both the main and the secondary unit. A missing unit or any other type
                    // leaves the string empty and hides the field.
                    String variantString = "";
                    if (variantContext.getVariantType() == ProductTypeEnum.Variant || variantContext.getVariantType() == ProductTypeEnum.VariantWithMultiplePrices) {
                        if (variantContext.getProductVariantItem().getSelectedMainVarianceUnit() != null) {
                            variantString = context.getString(R.string.product_size, variantContext.getProductVariantItem().getSelectedMainVarianceUnit().getName());
                        }
                    } else if (variantContext.getVariantType() == ProductTypeEnum.Packaged) {
                        if (variantContext.getProductVariantItem().getSelectedMainVarianceUnit() != null) {
                            variantString = context.getString(R.string.product_property, variantContext.getPropertyDisplayName(),
                                    variantContext.getProductVariantItem().getSelectedMainVarianceUnit().getName());
                        }
                    } else if (variantContext.getVariantType() == ProductTypeEnum.Template) {
                        if (variantContext.getProductVariantItem().getSelectedMainVarianceUnit() != null
                                && variantContext.getProductVariantItem().getSelectedSecondaryVarianceUnit() != null) {
                            variantString = context.getString(R.string.product_size_property,  variantContext.getPropertyDisplayName(),
                                    variantContext.getProductVariantItem().getSelectedMainVarianceUnit().getName(),
                                    variantContext.getProductVariantItem().getSelectedSecondaryVarianceUnit().getName());
                        }
                    }
                    if (!TextUtils.isEmpty(variantString)) {
                        holder.tvProductVariant.setText(variantString);
                        holder.tvProductVariant.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvProductVariant.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvProductVariant.setVisibility(View.GONE);
                }
            } else {
                // Without an offer the price text is blanked and the strike, eco tax and variant
                // fields are hidden, so a recycled row shows nothing stale.
                holder.tvProductPrice.setText("");
                holder.tvProductPriceStrike.setVisibility(View.GONE);
                holder.tvProductEcoTax.setVisibility(View.GONE);
                holder.tvProductVariant.setVisibility(View.GONE);
            }


            //Set commercial operation (coupon) field
            if (isAssociatedProducts || currentOffer == null) {
                holder.tvCommercialOperation.setVisibility(View.GONE);
            } else {
                // The coupon name is shown only when the offer has a commercial operation with a
                // non-empty name.
                CommercialOperation commercialOperation = currentOffer.getCommercialOperation();
                boolean showCommercialOperation = true;
                if (commercialOperation == null || TextUtils.isEmpty(commercialOperation.getCommercialOperationName())) {
                    showCommercialOperation = false;
                }
                if (showCommercialOperation) {
                    holder.tvCommercialOperation.setText(commercialOperation.getCommercialOperationName());
                    holder.tvCommercialOperation.setVisibility(View.VISIBLE);
                }
                else {
                    holder.tvCommercialOperation.setVisibility(View.GONE);
                }
            }


            // Set SAVING FLAG
            if (lineItemStrikePrice > lineItemPrice && lineItemStrikePrice != 0 && currentOffer.getPrice().getSaving() != null) {
                // A saving flag needs a strike price above the line price and a saving on the
                // offer. When there is no offer both prices stay 0, so the first test fails before
                // getPrice is reached.
                ProductSavingFlag savingFlag = new ProductSavingFlag(context.getResources());
                double savingAmount = lineItemStrikePrice - lineItemPrice;
                // Adds this line's saving to the fragment's total each time the row is bound; a
                // strike price of 45.00 against a line price of 31.50 adds 13.50.
                basketFragment.setBasketSavingTotalAmount(basketFragment.getBasketSavingTotalAmount() + savingAmount);

                //Build the saving
                boolean isOnSale = currentOffer.isOnSale();
                // Copies the offer's saving and rewrites its value for the whole line. An Amount
                // saving gets the line difference, and a Percentage saving gets the truncated
                // ratio, so 10.00 off 40.00 gives 25 and 39.9 would become 39.
                Saving lineItemSaving = new Saving(currentOffer.getPrice().getSaving());
                if (lineItemSaving.getType() == SavingTypeEnum.Amount) {
                    lineItemSaving.setValue(savingAmount);
                }
                else if (lineItemSaving.getType() == SavingTypeEnum.Percentage) {
                    int savingPercentage = (int) (100.0 * ((lineItemStrikePrice - lineItemPrice) / lineItemStrikePrice));
                    lineItemSaving.setValue(savingPercentage);
                }

                // The flag builds its basket-style text from the rewritten saving and the on-sale
                // state, then writes it into tvProductSaving.
                savingFlag.buildString(ProductSavingFlag.ProductSavingFlagType.Basket, lineItemSaving, isOnSale, false);
                savingFlag.showText(holder.tvProductSaving);
                if (holder.tvProductSaving.getVisibility() == View.VISIBLE) {
                    holder.tvProductSaving.setVisibility(View.VISIBLE);
                }
            } else {
                // Without a saving, tablets keep the flag's space with INVISIBLE while phones
                // remove it with GONE.
                if (UIUtils.isTablet(context)) {
                    holder.tvProductSaving.setVisibility(View.INVISIBLE);
                } else {
                    holder.tvProductSaving.setVisibility(View.GONE);
                }
            }

            // Handle associated products section
            if (holder.llOtherProducts != null) {
                // Cleared first because a recycled row's container still holds the previous line's
                // insurance and accessory views.
                holder.llOtherProducts.removeAllViews();
            }
            if (holder.llOtherProducts != null) {
                if (currentOffer != null) {
                    // Test if we have associated products or just insurances

                    if(!isAssociatedProducts) {

                        // A line with an associated group splits it. Entries with an insurance
                        // product become insurance rows and their types are noted, entries flagged
                        // as associated products become accessory rows, and any other entry is
                        // dropped.
                        if(shoppingCartLineInput.getAssociatedGroup() != null){
                            List<ShoppingCartLineInput> associatedGroup = shoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList();

                            if (associatedGroup != null && !associatedGroup.isEmpty()){
                                BasketInsuranceAdapter insuranceAdapter = new BasketInsuranceAdapter(activity, spiceManager, shoppingCartLineInput,basketFragment);
                                List<ProductTypeEnum> insuranceTypeInBasketList = new ArrayList<>();
                                List<ShoppingCartLineInput> associatedProductList = new ArrayList<>();
                                for (ShoppingCartLineInput shoppingCartLineInput2 : associatedGroup) {
                                    if (shoppingCartLineInput2.getInsuranceProduct() != null) {
                                        insuranceAdapter.addItem(shoppingCartLineInput2);
                                        insuranceTypeInBasketList.add(shoppingCartLineInput2.getInsuranceProduct().getProductType());
                                    }
                                    else if (shoppingCartLineInput2.isAssociatedProduct()){
                                        associatedProductList.add(shoppingCartLineInput2);
                                    }
                                }

                                // If there is only insurances and we have no associated accessory it's the last item
                                if (associatedProductList.size() == 0){
                                    // With no accessories the insurance rows are the last ones
                                    // under the product, so the insurance adapter is told to hide
                                    // its final separator.
                                    insuranceAdapter.setShowLastSeparator(false);
                                }

                                // Get All the possible insurances
                                Map<ProductTypeEnum, List<InsuranceWarrantyProduct>> insuranceProductTypeMap = new HashMap<>();
                                // Groups the product's offered warranties by product type, and
                                // every warranty goes into the map handed to the insurance
                                // adapter. Only the first warranty of a type gets a row, and only
                                // when no insurance of that type is already in the cart. For types
                                // A, A, B with A in the cart, the map holds two A items and one B
                                // item, and one row is added for B.
                                if (basketProduct.getRelatedProducts() != null && basketProduct.getRelatedProducts().getInsuranceWarrantyProducts() != null &&
                                        !basketProduct.getRelatedProducts().getInsuranceWarrantyProducts().isEmpty()) {
                                    for (InsuranceWarrantyProduct insuranceWarrantyProduct : basketProduct.getRelatedProducts().getInsuranceWarrantyProducts()) {
                                        if (!insuranceProductTypeMap.containsKey(insuranceWarrantyProduct.getProductType())) { // Does not exist in the map
                                            // Create a new list and add element
                                            List<InsuranceWarrantyProduct> insuranceProductByTypeList = new ArrayList<>();
                                            insuranceProductByTypeList.add(insuranceWarrantyProduct);
                                            insuranceProductTypeMap.put(insuranceWarrantyProduct.getProductType(), insuranceProductByTypeList);

                                            // Display the item if it's not already in the shopping cart
                                            if (!insuranceTypeInBasketList.contains(insuranceWarrantyProduct.getProductType())) {
                                                insuranceAdapter.addItem(insuranceWarrantyProduct, 0);
                                            }
                                        }
                                        else {
                                            // Add the item to the list
                                            List<InsuranceWarrantyProduct> updatedInsuranceList = insuranceProductTypeMap.get(insuranceWarrantyProduct.getProductType());
                                            updatedInsuranceList.add(insuranceWarrantyProduct);
                                            insuranceProductTypeMap.put(insuranceWarrantyProduct.getProductType(), updatedInsuranceList);
                                        }
                                    }
                                    insuranceAdapter.setInsuranceProductTypeMap(insuranceProductTypeMap);
                                }


                                // Loop insurances
                                int count = insuranceAdapter.getCount();
                                // Rows are requested with no convertView, so each is a fresh view
                                // added straight into the container rather than a recycled one.
                                for (int i = 0; i < count; i++) {
                                    View v = insuranceAdapter.getView(i, null, holder.llOtherProducts);
                                    holder.llOtherProducts.addView(v);
                                }

                                // if we have associated products to the main product
                                if(associatedProductList.size() > 0){
                                    // A nested adapter draws the accessories with this adapter's
                                    // image size and the associated flag; its freshly inflated
                                    // rows are added under the insurance rows.
                                    final BasketAdapter associatedProductsAdapter = new BasketAdapter(context, associatedProductList, spiceManager, shoppingCartLineInput, basketFragment);
                                    associatedProductsAdapter.setmImageSize(mImageSize);
                                    associatedProductsAdapter.isAssociatedProducts = true;

                                    count = associatedProductsAdapter.getCount();
                                    for (int i = 0; i < count; i++) {
                                        View v = associatedProductsAdapter.getView(i, null, holder.llOtherProducts);
                                        holder.llOtherProducts.addView(v);
                                    }
                                }
                            }
                        }
                        else{
                            // Without an associated group no insurance type is excluded, so the
                            // first warranty of each type always gets a row, and the last
                            // insurance row hides its separator.
                            final BasketInsuranceAdapter insuranceAdapter = new BasketInsuranceAdapter(activity, spiceManager, shoppingCartLineInput, basketFragment);

                            // Get All the possible insurances
                            Map<ProductTypeEnum, List<InsuranceWarrantyProduct>> insuranceProductTypeMap = new HashMap<>();
                            if (basketProduct.getRelatedProducts() != null && basketProduct.getRelatedProducts().getInsuranceWarrantyProducts() != null &&
                                    !basketProduct.getRelatedProducts().getInsuranceWarrantyProducts().isEmpty()) {

                                for (InsuranceWarrantyProduct insuranceWarrantyProduct : basketProduct.getRelatedProducts().getInsuranceWarrantyProducts()) {
                                    if (!insuranceProductTypeMap.containsKey(insuranceWarrantyProduct.getProductType())) { // Does not exist in the map

                                        // Create a new list and add element
                                        List<InsuranceWarrantyProduct> insuranceProductByTypeList = new ArrayList<>();
                                        insuranceProductByTypeList.add(insuranceWarrantyProduct);
                                        insuranceProductTypeMap.put(insuranceWarrantyProduct.getProductType(), insuranceProductByTypeList);

                                        insuranceAdapter.addItem(insuranceWarrantyProduct, 0);
                                    }
                                    else {
                                        // Add the item to the list
                                        List<InsuranceWarrantyProduct> updatedInsuranceList = insuranceProductTypeMap.get(insuranceWarrantyProduct.getProductType());
                                        updatedInsuranceList.add(insuranceWarrantyProduct);
                                        insuranceProductTypeMap.put(insuranceWarrantyProduct.getProductType(), updatedInsuranceList);
                                    }
                                }
                                insuranceAdapter.setInsuranceProductTypeMap(insuranceProductTypeMap);
                            }

                            insuranceAdapter.setShowLastSeparator(false);

                            int count = insuranceAdapter.getCount();
                            for (int i = 0; i < count; i++) {
                                // Unlike the grouped branch, these rows are requested with a null
                                // parent as well as a null convertView.
                                View v = insuranceAdapter.getView(i, null, null);
                                holder.llOtherProducts.addView(v);
                            }
                        }
                    }
                }
            }

            // Set product condition
            if (holder.tvProductCondition != null && shoppingCartLineInput.getProductState() != null && !isAssociatedProducts) {
                // Condition text applies to main rows with a known product state. New and Used
                // show their label, while other states blank the text but keep its space.
                switch (shoppingCartLineInput.getProductState()){
                    case New:
                        holder.tvProductCondition.setText(context.getString(R.string.basket_product_new));
                        holder.tvProductCondition.setVisibility(View.VISIBLE);
                        break;
                    case Used:
                        holder.tvProductCondition.setText(context.getString(R.string.basket_product_used));
                        holder.tvProductCondition.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.tvProductCondition.setText("");
                        holder.tvProductCondition.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            // The accessory container and its dotted separator show only when the section above
            // added at least one view.
            if (holder.llOtherProducts != null) {
                if (holder.llOtherProducts.getChildCount() == 0) {
                    holder.llOtherProductsContainer.setVisibility(View.GONE);
                    holder.vwSeparatorDotted.setVisibility(View.GONE);
                }
                else {
                    holder.llOtherProductsContainer.setVisibility(View.VISIBLE);
                    holder.vwSeparatorDotted.setVisibility(View.VISIBLE);
                }
            }

            // The last row hides its bottom separator. getCount is this adapter's own count, so in
            // the nested adapter this is the last accessory.
            if (position == getCount() - 1) {
                holder.vwSeparator.setVisibility(View.GONE);
            }
            else {
                holder.vwSeparator.setVisibility(View.VISIBLE);
            }

            // A tap passes the bound product to redirectToProduct when the context is a
            // CDiscountBaseActivity; in any other context the tap does nothing.
            holder.vwProductContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof CDiscountBaseActivity) {
                        ((CDiscountBaseActivity)context).redirectToProduct(basketProduct);
                    }
                }
            });
        }

        return convertView;
    }

//region getters & setters
    public float getmImageSize() {
        return mImageSize;
    }

    public void setmImageSize(float mImageSize) {
        // Applies only to rows bound after the call, and is what the main adapter copies into its
        // nested accessory adapter.
        this.mImageSize = mImageSize;
    }

    public void setLayout(int mLayout) {
        // Takes effect only for rows inflated after the call.
        this.mLayout = mLayout;
    }
//endregion

    private OfferItem findRightOffer(ShoppingCartLineInput shoppingCartLineInput) {
        // Scans every offer of the line's product and keeps the last one whose id matches the
        // line's offer id. It returns null when the line has no offer id, the product has no
        // offers or nothing matches.
        OfferItem currentOffer = null;
        if (shoppingCartLineInput.getOfferId() != null && shoppingCartLineInput.getProduct().getOffers() != null &&
            shoppingCartLineInput.getProduct().getOffers().getItems() != null && !shoppingCartLineInput.getProduct().getOffers().getItems().isEmpty()) {
            for (OfferItem offer : shoppingCartLineInput.getProduct().getOffers().getItems()) {
                if (offer.getOfferId() == shoppingCartLineInput.getOfferId()) {
                    currentOffer = offer;
                }
            }
        }
        return currentOffer;
    }

    /**
     * Only the positive button sends the removal; the negative button just dismisses the dialog,
     * and nothing changes in the cart.
     */
    private void askDeleteProductFromBasket(final Activity activity, final ShoppingCartLineInput shoppingCartLineInput) {
        //Open a dialog for removing product from the shopping cart or not.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.basket_delete_title))
                .setMessage(activity.getResources().getString(R.string.basket_delete_message))
                .setPositiveButton(activity.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ((CDiscountBaseActivity) activity).showProgressDialog();
                        // Removes the line's cart detail asynchronously. The progress dialog shown
                        // just before is hidden in both callbacks.
                        ShoppingCartHelper.removeLineFromShoppingCart(shoppingCartLineInput.getShoppingCartDetailResponse(), spiceManager, new SyncedTaskListener<GetShoppingCartResponse>() {
                            @Override
                            public void onSyncedTaskSuccess(GetShoppingCartResponse response) {
                                if (activity != null) {
                                    ((CDiscountBaseActivity) activity).hideProgressDialog();
                                    // When the returned cart has an article count of 0, one
                                    // tracking event is recorded through the activity's getA4S
                                    // before the fragment reloads.
                                    if (response != null && response.get_articlecount() == 0) {
                                            ((CDiscountBaseActivity) activity).getA4S().trackEvent(1001L, "annul");
                                    }
                                    basketFragment.loadData(response);
                                    // The toast names the removed product, read from the line
                                    // captured when the row was bound.
                                    Toast.makeText(context, context.getString(R.string.basket_toast_product_removed, shoppingCartLineInput.getProduct().getName()), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onSyncedTaskFailed(Object errorObject) {
                                ((CDiscountBaseActivity) activity).hideProgressDialog();
                                Toast.makeText(context, context.getString(R.string.basket_toast_error_remove, shoppingCartLineInput.getProduct().getName()), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Keeps a row's subviews, looked up once per inflated row so rebinding avoids repeated
     * findViewById calls. getView checks btnRemove, llOtherProducts and tvProductCondition for
     * null, so a layout may leave those out.
     */
    public static class ViewHolder {
        public View vwProductContainer;
        public ImageView ivProductPhoto;
        public TextView tvProductName;
        public TextView tvProductSoldAndShippedBy;
        public TextView tvProductSellerInfo;
        public TextView tvProductPrice;
        public TextView tvProductPriceStrike;
        public TextView tvProductVariant;
        public TextView tvCommercialOperation;
        public TextView tvProductSaving;
        public TextView tvProductEcoTax;
        public TextView tvProductCondition;
        public Spinner spProductQuantity;
        public ImageButton btnRemove;
        public View vwSeparator;
        public View vwSeparatorDotted;
        public LinearLayout llOtherProducts;
        public LinearLayout llOtherProductsContainer;
    }


    /**
     * Looks up each subview by id and stores the holder as the row's tag; findViewById gives null
     * for any id the inflated layout lacks.
     */
    private ViewHolder createHolder(View convertView) {
        ViewHolder holder = new ViewHolder();

        holder.vwProductContainer = convertView.findViewById(R.id.listitem_product_container);
        holder.ivProductPhoto = (ImageView) convertView.findViewById(R.id.listitem_product_iv_photo);
        holder.tvProductName = (TextView) convertView.findViewById(R.id.listitem_product_tv_title);
        holder.tvProductSoldAndShippedBy = (TextView) convertView.findViewById(R.id.listitem_product_tv_description);
        holder.tvProductSellerInfo = (TextView) convertView.findViewById(R.id.listitem_product_tv_offer_details);
        holder.tvProductPrice = (TextView) convertView.findViewById(R.id.listitem_product_tv_price);
        holder.tvProductPriceStrike = (TextView) convertView.findViewById(R.id.listitem_product_tv_price_strike);
        holder.tvProductVariant = (TextView) convertView.findViewById(R.id.listitem_product_tv_variant);
        holder.tvCommercialOperation = (TextView) convertView.findViewById(R.id.listitem_product_tv_commercial_operation);
        holder.tvProductSaving = (TextView) convertView.findViewById(R.id.listitem_product_tv_savings_flag);
        holder.tvProductEcoTax = (TextView) convertView.findViewById(R.id.listitem_product_tv_price_ecotax);
        holder.spProductQuantity = (Spinner) convertView.findViewById(R.id.listitem_product_spinner_quantity);
        holder.btnRemove = (ImageButton) convertView.findViewById(R.id.listitem_product_btn_remove);
        holder.vwSeparator = convertView.findViewById(R.id.view_separator);
        holder.vwSeparatorDotted = convertView.findViewById(R.id.view_separator_dotted);
        holder.llOtherProducts = (LinearLayout) convertView.findViewById(R.id.listitem_product_ll_other);
        holder.llOtherProductsContainer= (LinearLayout) convertView.findViewById(R.id.listitem_product_ll_other_container);

        // getView reads this tag back for recycled rows, so without it a recycled row would give
        // it no holder.
        convertView.setTag(holder);

        return holder;
    }


}
