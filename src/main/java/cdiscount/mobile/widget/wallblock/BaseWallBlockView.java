/*
 * Renders one product tile of a wall list from a WallBlock, and turns taps into navigation, basket
 * and favorite actions. bindItem is the entry point: it keeps the block and the adapter, then
 * calls the bind methods in a fixed order. They fill the injected views for name, availability,
 * prices, savings, ratings, favorite, basket button, flash sale, push messages and the check
 * overlay, and can stop early for an out-of-stock product on a smartphone. The methods share the
 * static layoutResID, which picks drawables and behaviour per layout, and the adapter's lists of
 * countdown, flipper and favorite state. setPosition must supply the row index before the
 * checkable mode takes effect.
 */
package cdiscount.mobile.widget.wallblock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.InjectView;
import butterknife.Optional;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.BaseWallBlockAdapter;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.listeners.GenericItemClickListener;
import cdiscount.mobile.models.ProductPushData;
import cdiscount.mobile.models.ProductSavingFlag;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.Enums.PriceDisplayType;
import cdiscount.mobile.models.Shared.Saving;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import java.util.ArrayList;

public class BaseWallBlockView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = BaseWallBlockView.class.getSimpleName();

    /**
     * Shared by every instance of the class, so a single value decides the layout-dependent
     * branches for all tiles at once. Several bind methods compare it with layout ids to choose
     * drawables, flags and focus behaviour.
     */
    static int layoutResID;

    /**
     * Set on each bindItem call. The flash-sale, flipper, favorite, basket and transparency code
     * dereference it, so a non-null adapter has to be passed whenever those views exist in the
     * layout.
     */
    BaseWallBlockAdapter baseWallBlockAdapter;

    @InjectView(R.id.product_tv_title)       TextView tvTitle;
    @InjectView(R.id.product_tv_price)       TextView tvPrice;
    @InjectView(R.id.product_tv_strike)      TextView tvPriceStrike;
    @InjectView(R.id.product_tv_starting_from) TextView tvStartingFrom;

    @Optional
    @InjectView(R.id.product_tv_more_offer)  TextView tvMoreOffer;

    @Optional
    @InjectView(R.id.product_tv_pay4x)       TextView tvPay4x;

    @Optional
    @InjectView(R.id.product_tv_litre_price) TextView tvLitrePrice;

    @Optional
    @InjectView(R.id.product_tv_no_stock)    TextView tvNoStock;

    @InjectView(R.id.product_iv_photo)       ImageView ivImage;

    @Optional
    @InjectView(R.id.product_ratingbar)      RatingBar ratingBar;

    @Optional
    @InjectView(R.id.product_btn_addtobasket) Button btnAddToBasket;

    @Optional
    @InjectView(R.id.product_btn_addtofavorites) ImageButton ibtnFavorite;

    @Optional
    @InjectView(R.id.product_flipper)        ViewFlipper viewFlipper;

    @Optional
    @InjectView(R.id.product_ll_rating_add_basket) LinearLayout llRatingAddBasketSection;

    @Optional
    @InjectView(R.id.product_ll_price_section)   LinearLayout llPriceSection;

    @Optional
    @InjectView(R.id.product_ll_container_bottom) LinearLayout llContainerBottom;

    @Optional
    @InjectView(R.id.product_tv_savings_flag) TextView tvSavingsFlag;

    @Optional
    @InjectView(R.id.product_tv_flashsale)   TextView tvFlashSale;

    @Optional
    @InjectView(R.id.product_tv_description) TextView tvDescription;

    @Optional
    @InjectView(R.id.rlBtAddProduct)         View rlBtAddProduct;

    @Optional
    @InjectView(R.id.listitem_product_transparency)       View vTransparency;

    @Optional
    @InjectView(R.id.listitem_product_delete_picture)     ImageView ivDeletePicture;

    private GenericItemClickListener<WallBlock> mListener;
    /**
     * -1 means no row index has been given. In that state onClick ignores checkable mode and
     * bindTransparency does nothing.
     */
    int position = -1;

    WallBlock wallBlock;

    /**
     * Each constructor registers the view as its own click listener, so a tap anywhere on the tile
     * reaches onClick.
     */
    public BaseWallBlockView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public BaseWallBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    public BaseWallBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    private GenericItemClickListener<WallBlock> getmListener() {
        return mListener;
    }

    public void setmListener(GenericItemClickListener<WallBlock> mListener) {
        this.mListener = mListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing while no listener is set. The listener receives the WallBlock from the
        // last bindItem call. In the adapter's checkable mode a tap checks or unchecks the block.
        if (baseWallBlockAdapter != null && baseWallBlockAdapter.isCheckableMode() && position != -1) {
            // Redrawing the overlay right away updates the cross icon to the new checked state
            // without a full rebind.
            baseWallBlockAdapter.changeItemCheck(position);
            bindTransparency();
        } else if (getmListener() != null) {
            getmListener().onItemClicked(wallBlock);
        }
    }

    /**
     * The order matters. Name and photo are always bound, and availability decides whether the
     * rest runs. Savings only run with a non-null price, and the check overlay is bound last from
     * the stored position.
     */
    public void bindItem(WallBlock currentItem, BaseWallBlockAdapter wallBlockAdapter) {
        WallBlock item = currentItem;
        wallBlock = currentItem;

        baseWallBlockAdapter = wallBlockAdapter;

        // Gestion de l'info produit
        Product produit = item.getProduct();
        // Without a product or product name nothing is bound, and the view keeps whatever a
        // previous bindItem call left in it.
        if (null != produit && null != produit.getName()) {

            bindProductName(produit);

            bindProductPhoto(produit);

            // An out-of-stock product on a smartphone stops after name, photo and the no-stock
            // state, so prices, ratings and buttons are not refreshed. On a tablet binding
            // continues below.
            if (bindProductAvailability(produit)) {
                handleProductTemplateHack();

                if (UIUtils.isSmartPhone(getContext())) {
                    return;
                }
            }

            // A Template product with no variance items is shown as unavailable. Passing null
            // makes bindProductAvailability take its no-stock branch. getProductType() is called
            // without a null check, so it must return a value.
            if (produit.getProductType().equals(ProductTypeEnum.Template) && (produit.getVariance() == null || produit.getVariance().getItems() == null || produit.getVariance().getItems().isEmpty())) {
                bindProductAvailability(null);
                handleProductTemplateHack();
                if (UIUtils.isSmartPhone(getContext())) {
                    return;
                }
            }

            Price price = bindProductPrices(produit);

            if (null != price) {
                bindProductSavings(produit, price);
            }

            bindProductRatings(produit);

            bindProductFavorite(produit);

            bindProductAddToBasket(produit);

            bindProductFlashSale(produit);

            bindProductDescription(produit);

            bindProductViewFlipper(produit);

            bindTransparency();
        }
    }

    /**
     * Empty here. Being package-private and non-final, it can be overridden by a subclass in this
     * package. bindItem calls it each time a product is shown as unavailable.
     */
    void handleProductTemplateHack() {
    }

    /**
     * Empty here, and overridable in the same way as handleProductTemplateHack.
     */
    void bindProductDescription(final Product product) {

    }

    /**
     * The first FlashSale push item drives a countdown through showBombFlashSale, and the label is
     * registered in the adapter's counter list. With push items but no FlashSale item, the first
     * item is shown as plain text instead. With no items, the label is cleared, made transparent
     * and unregistered.
     */
    private void bindProductFlashSale(final Product product) {
        if (null != tvFlashSale) {
            ArrayList<ProductPushData> items = ProductPushData.getPushData(product, getContext().getResources());
            boolean flashSale = false;
            if (null != items && items.size() > 0) {
                for (ProductPushData item : items) {
                    if (item.getType() == ProductPushData.ProductPushDataType.FlashSale) {
                        flashSale = item.showBombFlashSale(tvFlashSale);
                        // The label is registered even when showBombFlashSale returns false. In
                        // that case the fallback below then shows the first item's text.
                        baseWallBlockAdapter.getmCounterList().add(tvFlashSale);
                        break;
                    }
                }

                if (!flashSale) {
                    items.get(0).showText(tvFlashSale, true);
                    flashSale = true;
                }
            }

            if (!flashSale) {
                tvFlashSale.setText("");
                tvFlashSale.setBackgroundColor(Color.TRANSPARENT);
                baseWallBlockAdapter.getmCounterList().remove(tvFlashSale);
            }
        }

        // In the bomb layout the child views cannot take focus.
        if (layoutResID == R.layout.listitem_bomb_product) {
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * The flipper's children are rebuilt on every bind, one inflated TextView per push item.
     * Labels whose showText reports a counter go to the adapter's FlashSale or Price counter list.
     */
    private void bindProductViewFlipper(final Product product) {
        if (null != viewFlipper) {
            viewFlipper.removeAllViews();
            ArrayList<ProductPushData> items = ProductPushData.getPushData(product, getContext().getResources());
            if (null != items && items.size() > 0) {
                for (ProductPushData item : items) {
                    TextView text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_product_push, viewFlipper, false);
                    boolean isUseCounter = item.showText(text);
                    if (isUseCounter) {
                        if (item.getType() == ProductPushData.ProductPushDataType.FlashSale) {
                            baseWallBlockAdapter.getmCounterList().add(text);
                        } else if (item.getType() == ProductPushData.ProductPushDataType.Price) {
                            baseWallBlockAdapter.getmCounterAtCostList().add(text);
                        }
                    }
                    viewFlipper.addView(text);
                }

                // Only a flipper with more than one message is kept in the adapter's stress list.
                // For example, three push items give three children and the flipper is added,
                // while one item removes it. With no items the flipper is emptied and the list is
                // left as it was.
                if (viewFlipper.getChildCount() > 1) {
                    baseWallBlockAdapter.getmStressList().add(viewFlipper);
                } else {
                    baseWallBlockAdapter.getmStressList().remove(viewFlipper);
                }
            }

            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in));

            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out));
        }
    }

    /**
     * Products with variance items get a "choose size/color" button. On a smartphone it opens
     * ProductActivity with the ProductId and OmnitureOrigin extras, and on a tablet it passes the
     * block to the listener. Other products get an add button whose background depends on the
     * layout.
     */
    private void bindProductAddToBasket(final Product produit) {
        // btn
        if (null != btnAddToBasket) {
            if (null != produit.getVariance() && null != produit.getVariance().getItems() && !produit.getVariance().getItems().isEmpty()) {
                btnAddToBasket.setBackgroundResource(R.drawable.bg_button_green);
                btnAddToBasket.setPadding(0, 0, 0, 0);
                btnAddToBasket.setText(getContext().getString(R.string.choose_size_color).toUpperCase(CDiscountUtils.getLocale()));
                btnAddToBasket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UIUtils.isSmartPhone(getContext())) {
                            Intent i = new Intent(getContext(), ProductActivity.class);
                            i.putExtra("ProductId", produit.getProductId());

                            i.putExtra("OmnitureOrigin", baseWallBlockAdapter.getmOmnitureOrigin()
                            );
                            getContext().startActivity(i);
                        } else if (mListener != null) {
                            mListener.onItemClicked(wallBlock);
                        }
                    }
                });
            } else {
                if (layoutResID == R.layout.listitem_product) {
                    btnAddToBasket.setBackgroundResource(R.drawable.selector_btn_product_list_add);
                } else {
                    btnAddToBasket.setBackgroundResource(R.drawable.selector_btn_product_associated_add);
                }
                btnAddToBasket.setText(getContext().getString(R.string.product_button_add));
                btnAddToBasket.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The button is switched to its added, disabled state before the basket
                        // call, and the button itself is handed to addProductToBasket. The context
                        // must be a CDiscountBaseActivity, or the cast fails.
                        btnAddToBasket.setSelected(true);
                        btnAddToBasket.setEnabled(false);
                        btnAddToBasket.setText(R.string.product_button_added);
                        ((CDiscountBaseActivity) getContext()).addProductToBasket(produit, baseWallBlockAdapter.getmOmnitureOrigin(), btnAddToBasket);
                    }
                });
            }
        }
    }

    /**
     * Skipped when the adapter has no favorites list. The favorite flag is computed once from that
     * list and cached on the product, so later binds reuse it. The bomb layout uses the
     * product-page drawables.
     */
    private void bindProductFavorite(final Product produit) {
        // fond favori
        if (null != ibtnFavorite && null != baseWallBlockAdapter.getmFavoriteProductList()) {
            if (produit.isFavorite() == null) {
                produit.setIsFavorite(baseWallBlockAdapter.getmFavoriteProductList().contains(produit.getProductId()));
            }
            int resIDFav = R.drawable.productlist_btn_favorites;
            int resIDNoFav = R.drawable.productlist_btn_add_favorites;
            if (layoutResID == R.layout.listitem_bomb_product) {
                resIDFav = R.drawable.productpage_btn_favorites;
                resIDNoFav = R.drawable.productpage_btn_add_favorites;
            }
            if (produit.isFavorite()) {
                ibtnFavorite.setImageResource(resIDFav);
            } else {
                ibtnFavorite.setImageResource(resIDNoFav);
            }

            final int finalResIDFav = resIDFav;
            final int finalResIDNoFav = resIDNoFav;
            ibtnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the cached flag, the adapter's list and the activity cache together.
                    // Only the add path also writes the list with saveToPreferences.
                    if (produit.isFavorite()) {
                        baseWallBlockAdapter.getmFavoriteProductList().remove(produit.getProductId());
                        ibtnFavorite.setImageResource(finalResIDNoFav);
                        produit.setIsFavorite(false);
                        ((CDiscountBaseActivity) getContext()).removeFavoriteProductFromCache(produit.getProductId());
                    } else {
                        baseWallBlockAdapter.getmFavoriteProductList().add(produit.getProductId());
                        baseWallBlockAdapter.getmFavoriteProductList().saveToPreferences();
                        ibtnFavorite.setImageResource(finalResIDFav);
                        produit.setIsFavorite(true);
                        ((CDiscountBaseActivity) getContext()).saveFavoriteProductToCache(wallBlock);
                    }

                }
            });
            // Tiles shown from the Favorites origin force the button visible. getmOmnitureOrigin()
            // must not be null here.
            if (baseWallBlockAdapter.getmOmnitureOrigin().equals(OmnitureOriginEnum.Favorites)) {
                ibtnFavorite.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A product without a rating hides the bar entirely instead of showing zero stars.
     */
    private void bindProductRatings(final Product product) {
        // ratings
        if (null != ratingBar) {
            if (null != product.getRating()) {
                ratingBar.setRating((float) product.getRating().getAverageOverallRating());
                ratingBar.setVisibility(View.VISIBLE);
            } else {
                ratingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A flag already stored on the wall block is reused. Otherwise one is built from the best
     * offer's saving, and a saving of 0 hides the label. A newly built flag is stored on the
     * block, so the next bind of the same block skips the build.
     */
    private void bindProductSavings(final Product produit, final Price price) {
        // savings economie
        if (null != tvSavingsFlag) {
            ProductSavingFlag savingsFlag = null;
            if (null != wallBlock.getSavingFlag() &&
                    wallBlock.getSavingFlag() instanceof ProductSavingFlag) {
                savingsFlag = (ProductSavingFlag) wallBlock.getSavingFlag();
            } else {
                // getBestOffer() is safe to dereference here only because bindItem calls this
                // method with a price that came from that best offer.
                if (produit.getOffers().getBestOffer().getPrice() != null &&
                        produit.getOffers().getBestOffer().getPrice().getSaving() != null) {
                    Saving saving = produit.getOffers().getBestOffer().getPrice().getSaving();
                    if (saving.getValue() == 0) {
                        savingsFlag = null;
                    } else {
                        savingsFlag = new ProductSavingFlag(getContext().getResources());
                        ProductSavingFlag.ProductSavingFlagType type = ProductSavingFlag.ProductSavingFlagType.ProductList;
                        if (layoutResID == R.layout.listitem_bomb_product) {
                            type = ProductSavingFlag.ProductSavingFlagType.Bombs;
                        }
                        // The last argument marks a "from" price, true when the display type is
                        // FromPrice or the product has multiple prices.
                        savingsFlag.buildString(type, saving, price.getIsMarkedDown(), price.getDisplayType() == PriceDisplayType.FromPrice || produit.getIsMultiplePrice());

                        wallBlock.setSavingFlag(savingsFlag);
                    }
                }
            }

            if (null != savingsFlag) {
                savingsFlag.showText(tvSavingsFlag);
                tvSavingsFlag.setVisibility(VISIBLE);
            } else {
                tvSavingsFlag.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the best offer's price, or null when there is no best offer or it has no price. With
     * no best offer, none of the price views are touched, so they keep their earlier state.
     */
    private Price bindProductPrices(final Product produit) {
        Price price = null;
        // prices
        if (null != produit.getOffers().getBestOffer()) {
            price = produit.getOffers().getBestOffer().getPrice();
            if (null != price) {
                // A missing strike-out price becomes -1, so it never counts as a promotion. With
                // strike 49.99 and sale 39.99 the strike price is shown crossed out, while 39.99
                // against 39.99 hides it.
                final double strikeOutPrice = (null != price.getStrikeOutPrice()) ? price.getStrikeOutPrice() : -1;
                final double salePrice = produit.getSalePrice();

                boolean isPromo = (strikeOutPrice > salePrice);
                if (isPromo)
                {
                    tvPriceStrike.setVisibility(VISIBLE);
                    tvPriceStrike.setText(CDiscountUtils.getSimplePrice(strikeOutPrice));
                    tvPriceStrike.setPaintFlags(tvPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else {
                    tvPriceStrike.setVisibility(GONE);
                }

                if (null != tvPay4x) {
                    if (produit.getPayment().isHas4X()) {
                        tvPay4x.setVisibility(VISIBLE);
                    } else {
                        // On a tablet, INVISIBLE keeps the label's space in the layout, so tiles
                        // stay aligned. On a smartphone the space is removed.
                        tvPay4x.setVisibility(UIUtils.isSmartPhone(getContext()) ? GONE : INVISIBLE);
                    }
                }

                // The displayed price comes from the product's sale price, not the offer's. A sale
                // price of exactly 0 clears the price text and hides both the strike price and the
                // starting-from label.
                if (0D != salePrice) {
                    tvPrice.setText(
                            CDiscountUtils.getSpannedFormattedPrice(
                                    salePrice)
                    );

                    if (produit.getIsMultiplePrice()) {
                        tvStartingFrom.setVisibility(VISIBLE);
                        // In the wall layout a multiple-price product shows only the starting-from
                        // label, hiding any strike price set above.
                        if (layoutResID == R.layout.listitem_wall_product) {
                            tvPriceStrike.setVisibility(GONE);
                        }
                    } else {
                        tvStartingFrom.setVisibility(GONE);
                    }

                    if (null != tvLitrePrice) {
                        tvLitrePrice.setVisibility(GONE);
                    }
                } else {
                    tvStartingFrom.setVisibility(GONE);
                    tvPrice.setText("");
                    tvPriceStrike.setVisibility(GONE);
                }
            } else {
                tvStartingFrom.setVisibility(GONE);
                tvPrice.setText("");
                tvPriceStrike.setVisibility(GONE);
            }

            if (null != tvMoreOffer) {
                // Shown only when there is more than one offer and a price, with the best offer's
                // sale price inserted into an HTML string resource.
                if (produit.getOffers().getCount() > 1 && null != price) {
                    tvMoreOffer.setVisibility(VISIBLE);
                    tvMoreOffer.setText(Html.fromHtml(getResources().getString(R.string.product_more_offer, CDiscountUtils.getSimplePrice(produit.getOffers().getBestOffer().getPrice().getSalePrice()))));
                } else {
                    tvMoreOffer.setVisibility(GONE);
                }
            }
        }

        return price;
    }

    /**
     * Only the four listed layouts show stock state, and any other layout always returns false. A
     * null product, a missing best offer or an unavailable best offer all count as out of stock.
     * That state greys the title, shows the no-stock label and, on a smartphone, hides the bottom
     * container.
     */
    private boolean bindProductAvailability(final Product produit) {
        boolean isNoStock = false;
        if (layoutResID == R.layout.listitem_product || layoutResID == R.layout.listitem_bomb_product ||
                layoutResID == R.layout.listitem_tablet_wall_product || layoutResID == R.layout.listitem_tablet_product_onethird) {
            if (null == produit || null == produit.getOffers().getBestOffer() ||
                    !produit.getOffers().getBestOffer().getIsAvailable()) {
                tvTitle.setTextColor(getContext().getResources().getColor(R.color.product_title_grey));
                if ((null != llContainerBottom) && (null != tvNoStock)) {
                    if (UIUtils.isSmartPhone(getContext()))
                        llContainerBottom.setVisibility(View.GONE);
                    tvNoStock.setVisibility(View.VISIBLE);
                }
                isNoStock = true;
            } else {
                // The in-stock branch resets the title colour and container visibility, so a
                // reused view does not keep the out-of-stock look.
                tvTitle.setTextColor(Color.BLACK);
                if ((null != llContainerBottom) && (null != tvNoStock)) {
                    tvNoStock.setVisibility(View.GONE);
                    llContainerBottom.setVisibility(View.VISIBLE);
                }
            }
        }
        return isNoStock;
    }

    void bindProductPhoto(final Product produit) {

    }

    /**
     * A short description that the config recognises as a state adds the preorder label before the
     * name. Otherwise a brand the config accepts adds the brand label. getBrand() must not be null
     * when the first test fails.
     */
    private void bindProductName(final Product produit) {

        SpannableStringBuilder ss = new SpannableStringBuilder();

        if (null != produit.getDescriptions() &&
                ConfigHelper.isWallBlockShortDescriptionState(produit.getDescriptions().getShort())) {

            ss.append(
                    getContext().getResources().getString(R.string.product_list_state_label,
                            getContext().getResources().getString(R.string.product_list_title_preorder))).append(" ");
        } else if (ConfigHelper.isWallBlockBrandnameState(produit.getBrand().getName())) {
            ss.append(
                    getContext().getResources().getString(R.string.product_list_state_label,
                            produit.getBrand().getName())).append(" ");
        }

        ss.append(produit.getName());
        tvTitle.setText(ss.toString());

        // en fonction du nombre de ligne d'affichage du title, on alimente le nom du produit
        int lineCnt = tvTitle.getLineCount();
        if (2 > lineCnt) {
            String name = tvTitle.getText() + "\n";
            tvTitle.setText(name);
        }
    }


    /**
     * Does nothing without both views or without a position. In checkable mode the overlay and
     * cross are shown, red when the row is checked and grey otherwise. Outside that mode both are
     * hidden.
     */
    public void bindTransparency() {
        if (null != vTransparency && null != ivDeletePicture && position != -1) {
            if (baseWallBlockAdapter.isCheckableMode()) {
                vTransparency.setVisibility(View.VISIBLE);
                ivDeletePicture.setVisibility(View.VISIBLE);
                int pictureId;
                if (baseWallBlockAdapter.isItemChecked(position)) {
                    pictureId = R.drawable.cross_picto_red;
                } else {
                    pictureId = R.drawable.cross_picto_grey_big;
                }
                ivDeletePicture.setImageResource(pictureId);
            } else {
                vTransparency.setVisibility(View.GONE);
                ivDeletePicture.setVisibility(View.GONE);
            }
        }
    }
}
