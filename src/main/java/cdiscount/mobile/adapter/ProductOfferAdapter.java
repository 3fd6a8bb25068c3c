/*
 * Builds the rows of a product's offer list, one row per seller offer, from a single product
 * variant context. The constructor turns the product's offers into an available list of contexts,
 * or only the best offer in the short version, and counts distinct new and used sellers.
 * generateFilteredProductVariantContexts then narrows that list by the selected variance units,
 * the new/used flag, the free-shipping flag and the unit rules for packaged products. getCount,
 * getItem and getView read only the filtered list, so it must be regenerated after a flag changes.
 * Offers sold by Cdiscount get their own freshly inflated cell; other sellers get a recycled row
 * cached through ViewHolder.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.fragment.catalog.product.ProductOfferFragment;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Seller;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Shipping;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceUnit;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.UIUtils;
import cdiscount.mobile.utils.omniture.OmnitureOriginEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to populate the offer fragment's list with sellers. It is
 * possible to display short version of each seller row. It is also possible to
 * filter the seller list to show only new, used offers, and/or offers with free
 * shipping.
 */
public class ProductOfferAdapter extends BaseAdapter {

    /**
     * Not read anywhere in this adapter.
     */
    private static final String TAG = ProductOfferAdapter.class.getSimpleName();
    /**
     * View type returned by getItemViewType when the row's best offer is sold by Cdiscount; it
     * selects getCDiscountCell in getView.
     */
    static final int TYPE_CDISCOUNT = 0;
    /**
     * View type for every other row, including positions past the end of the filtered list.
     */
    private static final int TYPE_SELLER = 1;

    /**
     * Colour applied to seller names and to the row border on phones.
     */
    private int mColor;

    /**
     * Only read and written through getmImageSize and setmImageSize; no row uses it.
     */
    private float mImageSize = 0;
    /**
     * Read both when building the available list and when filtering and binding, so changing it
     * through setShortVersion only affects list contents after the lists are regenerated.
     */
    private boolean mIsShortVersion = false;
    /**
     * Filter on new offers (true) or used offers (false). It may change through
     * switchToUsedOffers / switchToNewOffers.
     */
    private boolean mShowNewOffers = true;
    /**
     * When true, the filter drops offers whose best shipping has a non-zero price and is not
     * flagged as free shipping.
     */
    private boolean mShowOnlyFreeShipping = false;
    /**
     * Number of distinct seller ids with a used offer, counted in
     * generateOffersProductVariantList.
     */
    private int mUsedOffersCount;
    /**
     * Number of distinct seller ids with a new offer, counted in generateOffersProductVariantList.
     */
    private int mNewOffersCount;
    private LayoutInflater mInflater;
    private CDiscountBaseActivity mActivity;
    /**
     * Source of the full product, its offers, the variance selection and the variant type copied
     * into every generated context.
     */
    private ProductVariantContext mOriginalProductVariantContext;
    /**
     * Every offer context kept after the packaged and availability checks, before any user filter.
     */
    private List<ProductVariantContext> mProductVariantContextAvailableList;
    /**
     * Contexts actually shown; it stays empty until generateFilteredProductVariantContexts runs,
     * so getCount returns 0 right after construction.
     */
    List<ProductVariantContext> mProductVariantContextFilteredList;

    /**
     * Constructor: uses the given product variant context and its offers to
     * initialize adapter content
     *
     * @param activity                      the activity hosting the list
     * @param originalProductVariantContext the product variant context considered to create the offers lists
     * @param color                         the color used for seller names and borders
     * @param isShortVersion                whether the short version of the rows is displayed
     */
    public ProductOfferAdapter(CDiscountBaseActivity activity, ProductVariantContext originalProductVariantContext, int color,
                               boolean isShortVersion) {
        mActivity = activity;
        mOriginalProductVariantContext = originalProductVariantContext;
        mColor = color;
        mIsShortVersion = isShortVersion;
        // Runs before the inflater is obtained; it only needs the fields assigned just above.
        generateOffersProductVariantList();
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Value fixed by the last generateOffersProductVariantList call; it does not change when the
     * new/used filter is switched.
     */
    public int getNewOffersCount() {
        return mNewOffersCount;
    }

    public int getUsedOffersCount() {
        return mUsedOffersCount;
    }

    /**
     * Returns the internal list itself, so changes made by the caller are seen by the adapter.
     */
    public List<ProductVariantContext> getProductVariantContextAvailableList() {
        return mProductVariantContextAvailableList;
    }

    /**
     * Returns the same list instance that the filter clears and refills, so a caller's reference
     * follows every regeneration.
     */
    public List<ProductVariantContext> getProductVariantContextFilteredList() {
        return mProductVariantContextFilteredList;
    }

    /**
     * Generate the available Offers from the originalProductVariant
     */
    void generateOffersProductVariantList() {
        // Both lists are replaced rather than cleared, so references previously handed out by the
        // getters stop tracking the adapter.
        mProductVariantContextAvailableList = new ArrayList<>();
        mProductVariantContextFilteredList = new ArrayList<>();
        // To avoid several new offers for the sale seller, we have to keep all the already presents semllers
        List<String> newOfferSellerIdList = new ArrayList<>();
        // Separate lists let one seller be counted once as a new seller and once as a used seller.
        List<String> usedOfferSellerIdList = new ArrayList<>();
        // Counters restart at zero, so calling this method again does not add to earlier totals.
        mUsedOffersCount = 0;
        mNewOffersCount = 0;
        // Short version with a best offer: at most one context is built, from the best offer, so
        // each counter ends at 0 or 1. A short version without a best offer falls through to the
        // full loop below.
        if (mIsShortVersion && mOriginalProductVariantContext.getBestOffer() != null) {
            OfferItem offer = mOriginalProductVariantContext.getBestOffer();
            // Pour un produit package, on ne garde que les offres ayant une unite
            if (!mOriginalProductVariantContext.getFullProduct().getProductType().equals(ProductTypeEnum.Packaged)
                    || offer == null || offer.getUnit() != null) {
                // A seller is counted only when it has a non-empty id that is not already in the
                // list; offers with no seller or an empty seller id add a context but are never
                // counted.
                if (offer != null && offer.isNewOffer() && offer.getSeller() != null
                        && !TextUtils.isEmpty(offer.getSeller().getId())
                        && !newOfferSellerIdList.contains(offer.getSeller().getId())) {
                    mOriginalProductVariantContext.generateOffersSellerList(newOfferSellerIdList, offer);
                    mNewOffersCount++;
                }
                if (offer != null && offer.isUsedOffer() && offer.getSeller() != null
                        && !TextUtils.isEmpty(offer.getSeller().getId())
                        && !usedOfferSellerIdList.contains(offer.getSeller().getId())) {
                    mOriginalProductVariantContext.generateOffersSellerList(usedOfferSellerIdList, offer);
                    mUsedOffersCount++;
                }
                // The context is added whether or not the seller was counted, so a seller with two
                // new offers gives two contexts but a count of 1.
                ProductVariantContext variantContext = new ProductVariantContext(
                        mOriginalProductVariantContext.getFullProduct(), offer, mOriginalProductVariantContext.getVariantType());
                mProductVariantContextAvailableList.add(variantContext);
            }
        } else {
            // Builds one context per product offer; each shares the full product and variant type
            // but carries its own offer.
            for (OfferItem offer : mOriginalProductVariantContext.getFullProduct().getOffers().getItems()) {
                // Pour un produit package, on ne garde que les offres ayant une unite ; les offres indisponibles sont ignorees
                if (mOriginalProductVariantContext.getFullProduct().getProductType().equals(ProductTypeEnum.Packaged)
                        && offer != null && offer.getUnit() == null || offer != null && !offer.getIsAvailable()) {
                    continue;
                }

                if (offer != null && offer.isNewOffer() && offer.getSeller() != null
                        && !TextUtils.isEmpty(offer.getSeller().getId())
                        && !newOfferSellerIdList.contains(offer.getSeller().getId())) {
                    // The list returned by generateOffersSellerList replaces the local one, and
                    // the next contains check runs against it; e.g. two new offers from seller
                    // "S1" count once only if "S1" is in the returned list after the first.
                    newOfferSellerIdList = mOriginalProductVariantContext.generateOffersSellerList(newOfferSellerIdList, offer);
                    mNewOffersCount++;
                }
                if (offer != null && offer.isUsedOffer() && offer.getSeller() != null
                        && !TextUtils.isEmpty(offer.getSeller().getId())
                        && !usedOfferSellerIdList.contains(offer.getSeller().getId())) {
                    usedOfferSellerIdList = mOriginalProductVariantContext.generateOffersSellerList(usedOfferSellerIdList, offer);
                    mUsedOffersCount++;
                }
                // Reached for every offer that survived the skip above, counted or not.
                ProductVariantContext variantContext = new ProductVariantContext(
                        mOriginalProductVariantContext.getFullProduct(), offer, mOriginalProductVariantContext.getVariantType());
                mProductVariantContextAvailableList.add(variantContext);
            }
        }
    }

    /**
     * Generate the filtered offer list giving the product variant information
     * selected: main / secondary
     */
    public void generateFilteredProductVariantContexts() {
        // Clears in place instead of reallocating, keeping the instance given out by
        // getProductVariantContextFilteredList.
        mProductVariantContextFilteredList.clear();
        // Main and secondary units currently selected on the original product; either may be null
        // when nothing is selected.
        VarianceUnit selectedMainKey = mOriginalProductVariantContext.getProductVariantItem().getSelectedMainVarianceUnit();
        VarianceUnit selectedSecondaryKey = mOriginalProductVariantContext.getProductVariantItem().getSelectedSecondaryVarianceUnit();
        // Compared with == here while generateOffersProductVariantList uses equals; both test the
        // same enum constant.
        boolean isPackagedOffers = mOriginalProductVariantContext.getFullProduct().getProductType() == ProductTypeEnum.Packaged;
        // Seller ids already placed in the filtered list, used only for packaged products.
        List<String> uniqueSellerListForPackaged = new ArrayList<>();
        for (ProductVariantContext variantContext : mProductVariantContextAvailableList) {
            // Checked against Template below, so the secondary variance test only applies to
            // template contexts.
            ProductTypeEnum variantType = variantContext.getVariantType();

            // If the display current version belongs to a variant product: select products from advanced which have the variant
            // selected.
            if ((mIsShortVersion || (!variantContext.isProductTypeSimpleVariance() || selectedMainKey == null
                        || variantContext.getCurrentMainVariance().containsKey(selectedMainKey)))
                        && (mIsShortVersion || variantType != ProductTypeEnum.Template || selectedSecondaryKey == null
                            || variantContext.getCurrentSecondaryVariance().containsKey(selectedSecondaryKey))) {
                // Called before the remaining checks, so every context passing the variance test
                // gets its item regenerated even if it is skipped afterwards.
                variantContext.generateProductVariantItem(selectedMainKey, selectedSecondaryKey);
                // For packaged products only the first context per seller id is kept. The id is
                // recorded only once a context passes the new/used, free-shipping and unit checks
                // below, so a seller's later contexts are still considered when an earlier one fails.
                if (isPackagedOffers && variantContext.getBestOffer().getSeller() != null) {
                    if (uniqueSellerListForPackaged.contains(variantContext.getBestOffer().getSeller().getId())) {
                        continue;
                    }
                }
                //On short version, or without variance, select the best offer available
                if (mIsShortVersion || variantContext.isProductTypeNoVariance()) {
                    // The short version and products without variance use the best offer as
                    // current offer, so the new/used test below runs on it.
                    variantContext.getProductVariantItem().setCurrentOffer(variantContext.getBestOffer());
                }
                // On n'ajoute que ceux qui correspondent au displaynewOffers
                if (variantContext.getProductVariantItem().getCurrentOffer() != null) {
                    // Outside the short version, showing new offers skips used current offers and
                    // showing used offers skips new ones; the short version keeps both kinds.
                    if (!mIsShortVersion && (mShowNewOffers && variantContext.getProductVariantItem().getCurrentOffer().isUsedOffer()
                            || !mShowNewOffers && variantContext.getProductVariantItem().getCurrentOffer().isNewOffer())) {
                        continue;
                    }
                } else if (variantContext.getBestOffer().isSellerCdiscount() && !mShowNewOffers) {
                    // Without a current offer, the cdiscount offer is not shown with the used offers
                    continue;
                }
                // The test only applies when the flag is on and a best offer exists; e.g. best
                // shipping priced 4.99 and not flagged free is skipped, a price of 0 or a missing
                // best shipping is kept.
                if (mShowOnlyFreeShipping && variantContext.getBestOffer() != null) {
                    Shipping shippingInformation = variantContext.getBestOffer().getBestShipping();
                    if (shippingInformation != null && !variantContext.getBestOffer().isHasFreeShipping()
                            && shippingInformation.getPrice() != 0) {
                        continue;
                    }
                }
                // Le current unit n'est pas null, et on ne fait afficher que les offres dont l'id est identique à celui de la main varianceunit selectionnee.
                if (!isPackagedOffers || variantContext.getBestOffer().getUnit() != null && (selectedMainKey == null || variantContext.getProductVariantItem().getSelectedMainVarianceUnit() == null || selectedMainKey.getId().equalsIgnoreCase(variantContext.getProductVariantItem().getSelectedMainVarianceUnit().getId()))) {
                    // Add the new ItemOffer The filters conditions were verified.
                    mProductVariantContextFilteredList.add(variantContext);
                    if (isPackagedOffers && variantContext.getBestOffer().getSeller() != null) {
                        uniqueSellerListForPackaged.add(variantContext.getBestOffer().getSeller().getId());
                    }
                }
            }
        }
    }

    /**
     * Only sets the flag and redraws; the filtered list keeps its contents until
     * generateFilteredProductVariantContexts runs again.
     */
    public void switchToUsedOffers() {
        setShowNewOffers(false);
        notifyDataSetChanged();
    }

    /**
     * Like switchToUsedOffers, it leaves regenerating the filtered list to the caller.
     */
    public void switchToNewOffers() {
        setShowNewOffers(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Guards against a null list, which the constructor never leaves behind.
        return mProductVariantContextFilteredList == null ? 0 : mProductVariantContextFilteredList.size();
    }

    @Override
    public ProductVariantContext getItem(int position) {
        // Positions at or past the end return null rather than throwing; negative positions are
        // not guarded.
        return position < getCount() ? mProductVariantContextFilteredList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids are not stable across regenerations of the filtered
        // list.
        return position;
    }

    /**
     * 0 : cdiscount 1 : seller
     */
    @Override
    public int getItemViewType(int position) {
        ProductVariantContext variantContext = getItem(position);
        // A null item, e.g. a position beyond the count, falls back to the seller type.
        return variantContext != null && variantContext.getBestOffer().isSellerCdiscount() ? TYPE_CDISCOUNT : TYPE_SELLER;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants, 0 and 1, or list recycling would hand out views of
        // the wrong type.
        return 2;
    }

    /**
     * Only stores the flag; already generated lists keep the shape built under the old value.
     */
    public void setShortVersion(boolean isShortVersion) {
        mIsShortVersion = isShortVersion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cDiscountCell;
        // Cdiscount cells ignore convertView and are inflated again on every call.
        if (getItemViewType(position) == TYPE_CDISCOUNT) {
            cDiscountCell = getCDiscountCell(position, parent);
        } else {
            final CDiscountBaseActivity activity = mActivity;

            ProductVariantContext variantContext = getItem(position);

            final ViewHolder holder;
            final ViewHolder finalHolder;
            // A recycled view is reused only if it carries a ViewHolder tag; Cdiscount cells set
            // no tag, so they are never reused as seller rows.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.listitem_product_seller_row, parent, false);

                holder.tvProductSellerName = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_title);
                holder.tvProductSellerProfile = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_seller_profile);
                holder.tvProductDescription = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_description);
                holder.tvProductPrice = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_price);
                holder.tvProductPriceStrike = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_price_strike);
                holder.tvProductRating = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_rating);
                holder.tvProductRatingCount = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_rating_count);
                holder.tvProductSales = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_sales);
                holder.tvProductShippingType = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_shipping_forms);
                holder.tvProductShippingCountry = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_shipping_country);
                holder.tvProductShippingBy = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_shipping_by);
                holder.tvProductShippingDate = (TextView) convertView.findViewById(R.id.listitem_product_sellers_tv_shipping_date);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.listitem_product_sellers_rb_medium);
                holder.btnProductAddToBasket = (Button) convertView.findViewById(R.id.listitem_product_sellers_btn_add_to_basket);
                // Keeps the button's original label in its tag so a recycled row that showed the
                // "added" text can restore it when bound again.
                holder.btnProductAddToBasket.setTag(holder.btnProductAddToBasket.getText());
                holder.rlBottomBlock = (RelativeLayout) convertView.findViewById(R.id.listitem_product_sellers_rl_bottom_block);
                holder.mViewBorder = convertView.findViewById(R.id.listitem_product_sellers_view_bdr);
                holder.mViewSeparator = convertView.findViewById(R.id.view_separator);
                holder.mViewRating = convertView.findViewById(R.id.listitem_product_sellers_ll_rating);
                holder.mViewSales = convertView.findViewById(R.id.listitem_product_sellers_ll_sales);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            finalHolder = holder;
            // Without a context or a seller the row is returned unbound, showing whatever it was
            // inflated or last bound with.
            if (variantContext != null && variantContext.getBestOffer().getSeller() != null) {
                Seller seller = variantContext.getBestOffer().getSeller();

                if (!TextUtils.isEmpty(seller.getShopName())) {
                    holder.tvProductSellerName.setText(seller.getShopName());
                    if (UIUtils.isTablet(activity))
                        holder.tvProductSellerName.setTypeface(null, Typeface.BOLD);
                    holder.tvProductSellerName.setTextColor(mColor);
                } else {
                    // Cleared explicitly because a recycled row may still hold the previous
                    // seller's name.
                    holder.tvProductSellerName.setText("");
                }

                String sellerType;
                if (!TextUtils.isEmpty(seller.getType())) {
                    // Keeps at most the first three characters; e.g. a 12-character type yields
                    // its first 3, and a 2-character type is kept whole.
                    sellerType = seller.getType().substring(0, Math.min(seller.getType().length(), 3));
                } else {
                    sellerType = "";
                }

                holder.tvProductSellerProfile.setText(activity.getString(R.string.product_seller_profile, sellerType));

                // A null or zero rating hides both the rating block and the bar, so unrated
                // sellers show no stars.
                if (seller.getRating() == null || seller.getRating() == 0) {
                    holder.mViewRating.setVisibility(View.GONE);
                    holder.ratingBar.setVisibility(View.GONE);
                } else {
                    holder.mViewRating.setVisibility(View.VISIBLE);
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.tvProductRating.setText(activity.getString(R.string.product_ratings_ratingvalue,
                                    seller.getRating()));
                    // The count of ratings from the last twelve months is shown with the rating
                    // value.
                    int ratingCount = seller.getTotalRatingsCount12Months();
                    holder.tvProductRatingCount.setText(activity.getResources().getString(R.string.product_ratings_totalnbratings,
                            ratingCount));
                    holder.ratingBar.setRating(seller.getRating().floatValue());
                }

                // Sales appear only for a positive count; zero hides both the text and its
                // container.
                if (seller.getSalesCount() > 0) {
                    holder.mViewSales.setVisibility(View.VISIBLE);
                    holder.tvProductSales.setVisibility(View.VISIBLE);
                    holder.tvProductSales.setText(String.valueOf(seller.getSalesCount()));
                } else {
                    holder.tvProductSales.setVisibility(View.GONE);
                    holder.mViewSales.setVisibility(View.GONE);
                }

                // Seller comments are parsed as HTML before display.
                if (!StringUtils.isNullOrEmpty(seller.getComments())) {
                    holder.tvProductDescription.setText(Html.fromHtml(seller.getComments()));
                    holder.tvProductDescription.setVisibility(View.VISIBLE);
                } else {
                    holder.tvProductDescription.setVisibility(View.GONE);
                }

                List<Shipping> shippingInformationList = variantContext.getBestOffer().getShippings();

                // With no shipping modes the modes line is hidden and the date cleared; country
                // and shipped-by are still handled below.
                if (shippingInformationList == null || shippingInformationList.isEmpty()) {
                    holder.tvProductShippingType.setVisibility(View.GONE);
                    holder.tvProductShippingDate.setText("");
                } else {
                    // Offers with isFbc set hide the delivery-modes line.
                    if (!variantContext.getBestOffer().isFbc()) {
                        StringBuilder sb = new StringBuilder();

                        // Make ShippingTypeString
                        for (Shipping shippingInformation : shippingInformationList) {
                            if (sb.length() > 0) {
                                sb.append(", ");
                            }
                            sb.append(shippingInformation.getName());
                        }

                        String label = activity.getString(R.string.product_seller_delivery_modes);
                        SpannableString spannableStringMode = new SpannableString(label + sb.toString());
                        // Bold starts at label.length(), so only the joined mode names are bold,
                        // not the label.
                        spannableStringMode.setSpan(new StyleSpan(Typeface.BOLD), label.length(), spannableStringMode.length(),
                                0);
                        holder.tvProductShippingType.setText(spannableStringMode);
                        holder.tvProductShippingType.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvProductShippingType.setVisibility(View.GONE);
                    }

                    // -- Shipping
                    SpannableString deliveryTime = null;
                    // Delay and price are taken from the best shipping only, not from the other
                    // modes listed above.
                    Shipping firstShipping = variantContext.getBestOffer().getBestShipping();

                    // Defaults to 0 when there is no best shipping, which on its own selects the
                    // free-shipping label.
                    double price = 0;

                    if (firstShipping != null) {
                        price = firstShipping.getPrice();
                    }

                    // Check if price == 0, and call for Free delivery as
                    // price for shipping
                    String priceString = (variantContext.getBestOffer().isHasFreeShipping() || (price == 0)) ? activity
                            .getString(R.string.listitem_seller_free_shipping) : CDiscountUtils.getSimplePrice(price);

                    if (firstShipping != null) {
                        // Distinct min and max dates give a "between" range; a missing max, or a
                        // max equal to min, uses "under date" with min; no min at all falls back
                        // to the display delay in days.
                        if (firstShipping.getMinDeliveryDate() != null && firstShipping.getMaxDeliveryDate() != null
                                && !firstShipping.getMinDeliveryDate().equals(firstShipping.getMaxDeliveryDate())) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");
                            deliveryTime = new SpannableString(Html.fromHtml(activity.getString(
                                    R.string.listitem_seller_shipping_between, priceString,
                                    dateFormat.format(firstShipping.getMinDeliveryDate()),
                                    dateFormat.format(firstShipping.getMaxDeliveryDate()))));
                        } else if (firstShipping.getMinDeliveryDate() != null) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");
                            deliveryTime = new SpannableString(Html.fromHtml(
                                    activity.getString(R.string.listitem_seller_shipping_under_date, priceString,
                                            dateFormat.format(firstShipping.getMinDeliveryDate()))));
                        } else {
                            deliveryTime = new SpannableString(Html.fromHtml(
                                    activity.getString(R.string.listitem_seller_shipping_under_days, priceString,
                                            firstShipping.getDisplayDelay())));
                        }
                    }

                    // Stays null when there is no best shipping, which clears the date text.
                    if (deliveryTime != null) {
                        holder.tvProductShippingDate.setText(deliveryTime);
                    } else {
                        holder.tvProductShippingDate.setText("");
                    }
                }

                // Hidden when no country is given and for offers with isFbc set.
                if (TextUtils.isEmpty(seller.getCountry()) || variantContext.getBestOffer().isFbc()) {
                    holder.tvProductShippingCountry.setVisibility(View.GONE);
                } else {
                    String country = seller.getCountry();

                    String label = activity.getString(R.string.product_seller_shipping_country);
                    SpannableString spannableString = new SpannableString(label + country);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), label.length(), spannableString.length(), 0);
                    holder.tvProductShippingCountry.setText(spannableString);
                    holder.tvProductShippingCountry.setVisibility(View.VISIBLE);
                }

                // For offers with isFbc set, the row states shipping by Cdiscount and colours that
                // text.
                if (variantContext.getBestOffer().isFbc()) {
                    holder.tvProductShippingBy.setText(activity.getString(R.string.product_seller_shipping_by,
                            activity.getString(R.string.cdiscount)));
                    CDiscountUtils.colorCDiscountText(holder.tvProductShippingBy);
                    holder.tvProductShippingBy.setVisibility(View.VISIBLE);
                } else {
                    holder.tvProductShippingBy.setVisibility(View.GONE);
                }

                // -- Color
                if (holder.mViewBorder != null) {
                    if (!UIUtils.isTablet(activity)) {
                        holder.mViewBorder.setBackgroundColor(mColor);
                    } else {
                        holder.mViewBorder.setVisibility(View.INVISIBLE);
                    }
                }

                // The short version hides prices and the basket button and returns early, skipping
                // the code below.
                if (mIsShortVersion) {
                    holder.rlBottomBlock.setVisibility(View.GONE);
                    holder.mViewSeparator.setVisibility(View.INVISIBLE);
                    return convertView;
                } else {
                    holder.rlBottomBlock.setVisibility(View.VISIBLE);

                    String strikeOutText = null;
                    // A positive strike-out price is formatted; zero or below leaves no struck-out
                    // price.
                    double strikeOutPriceValue = variantContext.getProductVariantItem().getStrikeOutPrice();

                    if (strikeOutPriceValue > 0) {
                        strikeOutText = CDiscountUtils.getSimplePrice(strikeOutPriceValue);
                        // The asterisk depends on the original product's best offer being not
                        // marked down, not on this row's offer.
                        if (!mOriginalProductVariantContext.getFullProduct().getOffers().getBestOffer().getPrice().getIsMarkedDown()) {
                            strikeOutText += "*";
                        }
                    }
                    double productTotalPrice = variantContext.getProductVariantItem().getSalePrice();

                    holder.tvProductPrice.setText(CDiscountUtils.getSpannedFormattedPrice(productTotalPrice));

                    // An empty text hides the struck-out price but keeps its space, since
                    // INVISIBLE is used rather than GONE.
                    if (!TextUtils.isEmpty(strikeOutText)) {
                        holder.tvProductPriceStrike.setVisibility(View.VISIBLE);
                        holder.tvProductPriceStrike.setText(strikeOutText);
                        holder.tvProductPriceStrike.setPaintFlags(holder.tvProductPriceStrike.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.tvProductPriceStrike.setText("");
                        holder.tvProductPriceStrike.setVisibility(View.INVISIBLE);
                    }

                    // The button is shown for products without variance, or when the main variance
                    // is valid and either the product is not a template or the secondary variance
                    // is also valid.
                    if (variantContext.isProductTypeNoVariance() || (variantContext.isMainVarianceValid() && (!variantContext
                                    .getFullProduct().getProductType().equals(ProductTypeEnum.Template)
                                    || variantContext.isSecondaryVarianceValid()))) {
                        holder.btnProductAddToBasket.setVisibility(View.VISIBLE);
                        holder.btnProductAddToBasket.setSelected(false);
                        holder.btnProductAddToBasket.setText((CharSequence) holder.btnProductAddToBasket.getTag());
                        // A new listener replaces the old one on every bind, so a recycled row
                        // adds the context it now shows.
                        holder.btnProductAddToBasket.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                activity.addProductToBasket(variantContext, OmnitureOriginEnum.ProductOffer);
                                // The "added" state lives on the view only; rebinding the row
                                // restores the original label from the tag.
                                finalHolder.btnProductAddToBasket.setSelected(true);
                                finalHolder.btnProductAddToBasket.setText(R.string.product_button_added);
                            }
                        });
                    } else {
                        // Hidden rows keep their previous label and listener; they come back only
                        // through the branch above.
                        holder.btnProductAddToBasket.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Seller rows return the recycled or freshly inflated view.
            cDiscountCell = convertView;
        } // end if
        return cDiscountCell;
    }

    /**
     * Builds the cell of an offer sold by Cdiscount.
     */
    private View getCDiscountCell(final int position, ViewGroup parent) {
        // Only called for positions that getItemViewType maps to the Cdiscount type, so the item
        // is not null here.
        ProductVariantContext variantContext = getItem(position);
        View v = mInflater.inflate(R.layout.listitem_product_seller_row_cdiscount, parent, false);

        TextView view = (TextView) v.findViewById(R.id.listitem_product_sellers_tv_legal);
        TextView tvDescription = (TextView) v.findViewById(R.id.listitem_product_sellers_tv_description);
        TextView tvProductSellerName = (TextView) v.findViewById(R.id.listitem_product_sellers_tv_title);
        TextView tvProductPrice = (TextView) v.findViewById(R.id.listitem_product_sellers_tv_price);
        TextView tvProductPriceStrike = (TextView) v.findViewById(R.id.listitem_product_sellers_tv_price_strike);
        TextView tvProductShippingDate = (TextView) v.findViewById(R.id.listitem_product_sellers_tv_shipping_date);
        ViewFlipper viewFlipper = (ViewFlipper) v.findViewById(R.id.listitem_product_sellers_vf_stress);
        final Button btnProductAddToBasket = (Button) v.findViewById(R.id.listitem_product_sellers_btn_add_to_basket);
        View mViewBorder = v.findViewById(R.id.listitem_product_sellers_view_bdr);

        Double strikeOutPrice = variantContext.getProductVariantItem().getStrikeOutPrice();

        // Unlike seller rows, the Cdiscount strike price always gets an asterisk when it is
        // positive.
        if (strikeOutPrice != null && strikeOutPrice > 0) {
            tvProductPriceStrike.setVisibility(View.VISIBLE);
            tvProductPriceStrike.setText(CDiscountUtils.getSimplePrice(strikeOutPrice) + "*");
            tvProductPriceStrike
                    .setPaintFlags(tvProductPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvProductPriceStrike.setVisibility(View.INVISIBLE);
        }
        double productTotalPrice = variantContext.getProductVariantItem().getSalePrice();

        tvProductPrice.setText(CDiscountUtils.getSpannedFormattedPrice(productTotalPrice));

        tvProductSellerName.setTextColor(mColor);
        // Colors the Cdiscount text
        CDiscountUtils.colorCDiscountText(tvProductSellerName);

        mViewBorder.setBackgroundColor(mColor);

        // Sets the cdiscount comment text
        tvDescription
                .setText(Html.fromHtml(mActivity.getResources().getString(R.string.listitem_seller_cdiscount_comment)));

        // Shipping comes from the full product's best offer rather than from this row's context.
        Shipping shipping = variantContext.getFullProduct().getOffers().getBestOffer().getBestShipping();

        if (shipping != null) {

            // Delivery price
            String shippingCost;

            // Only the free-shipping flag selects the free label here; a zero price is formatted
            // as a price, unlike seller rows.
            if (variantContext.getFullProduct().getOffers().getBestOffer().isHasFreeShipping()) {
                shippingCost = mActivity.getString(R.string.listitem_seller_free_shipping);
            } else {
                shippingCost = CDiscountUtils.getSimplePrice(shipping.getPrice());
            }

            // Distinct min and max dates show a range, a min date alone shows "under date"; with
            // no min date the layout's own text is left in place.
            if (shipping.getMinDeliveryDate() != null && shipping.getMaxDeliveryDate() != null
                            && shipping.getMaxDeliveryDate().compareTo(shipping.getMinDeliveryDate()) != 0) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", CDiscountUtils.getLocale());
                tvProductShippingDate.setText(Html.fromHtml(mActivity
                                .getString(R.string.listitem_seller_shipping_between, shippingCost,
                                                dateFormat.format(shipping.getMinDeliveryDate()),
                                                dateFormat.format(shipping.getMaxDeliveryDate()))));

            } else if (shipping.getMinDeliveryDate() != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", CDiscountUtils.getLocale());
                tvProductShippingDate.setText(Html.fromHtml(mActivity.getResources().getString(
                        R.string.listitem_seller_shipping_under_date, shippingCost,
                        dateFormat.format(shipping.getMinDeliveryDate()))));
            }
        }

        // viewFlipper animations
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_up_in));
        // Push-up in and out animations are loaded for the flipper each time a cell is built.
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_up_out));

        // Stricter than the seller row: both variances must be valid unless the product has no
        // variance, whatever the product type.
        if (variantContext.isProductTypeNoVariance()
                || (variantContext.isMainVarianceValid() && variantContext.isSecondaryVarianceValid())) {
            btnProductAddToBasket.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mActivity.addProductToBasket(variantContext, OmnitureOriginEnum.ProductOffer);
                    btnProductAddToBasket.setSelected(true);
                    btnProductAddToBasket.setText(R.string.product_button_added);
                }
            });
        } else {
            // GONE removes the button from the layout, where seller rows use INVISIBLE.
            btnProductAddToBasket.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * View Holder for the product offer list item
     *
     */
    public static class ViewHolder {

        /**
         * Caches the views of one seller row so getView looks them up once per inflated row;
         * getView fills every field when it inflates the layout.
         */
        public RelativeLayout rlBottomBlock;
        public View mViewBorder;
        public TextView tvProductPrice;
        public TextView tvProductPriceStrike;
        public View mViewRating;
        public TextView tvProductRating;
        public TextView tvProductRatingCount;
        public RatingBar ratingBar;
        public View mViewSales;
        public TextView tvProductSales;
        public TextView tvProductShippingBy;
        public TextView tvProductShippingCountry;
        public TextView tvProductShippingDate;
        public TextView tvProductShippingType;
        public Button btnProductAddToBasket;
        public TextView tvProductSellerProfile;
        public TextView tvProductSellerName;
        public View mViewSeparator;
        public TextView tvProductDescription;
    }

    /**
     * Returns the stored value; no row uses it.
     */
    public float getmImageSize() {
        return mImageSize;
    }

    public void setmImageSize(float mImageSize) {
        this.mImageSize = mImageSize;
    }

    public boolean isShowNewOffers() {
        return mShowNewOffers;
    }

    /**
     * Takes effect only at the next generateFilteredProductVariantContexts call.
     */
    public void setShowNewOffers(boolean showNewOffers) {
        this.mShowNewOffers = showNewOffers;
    }

    public boolean ismShowOnlyFreeShipping() {
        return mShowOnlyFreeShipping;
    }

    /**
     * Read only by the free-shipping test in generateFilteredProductVariantContexts, so the list
     * must be regenerated afterwards.
     */
    public void setmShowOnlyFreeShipping(boolean mShowOnlyFreeShipping) {
        this.mShowOnlyFreeShipping = mShowOnlyFreeShipping;
    }

    /**
     * The method body is empty and the fragment is not stored.
     */
    public void setOfferFragment(ProductOfferFragment productOfferFragment) {
    }
}
