/*
 * Builds a product summary card with a photo, description, prices, saving flag, visitor count,
 * flash-sale countdown, variant spinners and an add-to-basket button. Nothing is shown until
 * assignProduct stores the hosting activity and variant context; it then calls bindProduct, which
 * fills each block and wires the button and spinners. Every later rebind reads the same
 * mProductVariantContext, so it must be assigned first. Spinner selections rebind only the prices.
 * The flash-sale CountDownTimer is cancelled on detach and rebuilt on attach, so only one runs at
 * a time.
 */
package cdiscount.mobile.widget.product;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.catalog.ProductActivity;
import cdiscount.mobile.adapter.ProductVariantSpinnerAdapter;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.ProductSavingFlag;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Medias;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Shared.Enums.PriceDisplayType;
import cdiscount.mobile.models.Shared.FlashSale;
import cdiscount.mobile.models.Shared.Saving;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.ProductUtils;
import cdiscount.mobile.utils.StringUtils;

import com.bumptech.glide.Glide;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ProductSummaryView extends LinearLayout {

    private ImageView mIvProduct;
    private TextView mTvProductDescription;
    private TextView mTvPriceStrike;
    private TextView mTvPriceStartingFrom;
    private TextView mTvPrice;
    private TextView mTvSavingFlag;

    private Button mBtnAddToBasket;
    private Spinner mSpSize;
    private Spinner mSpProperty;

    private TextView mTvStressVisitorViewCount;
    private TextView mTvFlashSale;

    private ProductActivity mActivity;
    /**
     * True when the current offer carries an offer id; bindPrices then appends "*" to the
     * struck-out price.
     */
    private boolean mOfferMode;
    /**
     * Number of one-second steps left before the button is enabled again; the handler resets it to
     * 1 after each cycle.
     */
    private int addToBasketDelay = 1;

    /**
     * Lock flags for the size and property spinners, read and written only through the
     * VariantSpinnersListener built in initSpinners.
     */
    private boolean mLockSpinnerSize = false;
    private boolean mLockSpinnerProperty = false;


    private ProductVariantContext mProductVariantContext;

    /**
     * The running flash-sale countdown, or null; bindStressMessages and onDetachedFromWindow
     * cancel it so no stale timer keeps writing to mTvFlashSale.
     */
    private CountDownTimer mFlashSaleTimer;

    public ProductSummaryView(Context context) {
        this(context, null);
    }

    public ProductSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's children children of this
        // LinearLayout, which is what lets the findViewById calls below resolve.
        inflater.inflate(R.layout.view_product_summary, this, true);
        mIvProduct = (ImageView) findViewById(R.id.product_summary_iv_photo);
        mTvProductDescription = (TextView) findViewById(R.id.product_summary_tv_tech_description_summary);
        mTvPriceStrike = (TextView) findViewById(R.id.product_summary_tv_strike);
        mTvPriceStartingFrom = (TextView) findViewById(R.id.product_summary_tv_starting_from);
        mTvPrice = (TextView) findViewById(R.id.product_summary_tv_price);
        mTvSavingFlag = (TextView) findViewById(R.id.product_summary_tv_saving_flag);
        mBtnAddToBasket = (Button) findViewById(R.id.product_summary_btn_add_to_basket);
        mSpSize = (Spinner) findViewById(R.id.product_summary_spinner_size);
        mSpProperty = (Spinner) findViewById(R.id.product_summary_spinner_property);
        mTvStressVisitorViewCount = (TextView) findViewById(R.id.product_tv_stress_visitorviewnumber);
        mTvFlashSale = (TextView) findViewById(R.id.product_tv_flashsale);

    }

    public void assignProduct(ProductActivity activity, ProductVariantContext productVariantContext) {
        this.mActivity = activity;
        this.mProductVariantContext = productVariantContext;
        // The current offer is dereferenced here, so the variant item must already have one. Offer
        // mode must be set before bindProduct, because bindPrices reads it.
        this.mOfferMode = mProductVariantContext.getProductVariantItem().getCurrentOffer().getOfferId() != null;
        this.bindProduct();
    }

    /**
     * Drives the temporary "added" state. With addToBasketDelay at 1, the first message lowers it
     * to 0 and re-posts itself 1000 ms later. The second message sees 0, re-enables the button,
     * restores its label and resets the counter to 1, so the button comes back about one second
     * after the click.
     */
    private Handler mHdAddToBasketDelayer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (addToBasketDelay > 0) {
                addToBasketDelay--;
                mHdAddToBasketDelayer.sendEmptyMessageDelayed(0, 1000);
            } else {
                mBtnAddToBasket.setEnabled(true);
                mBtnAddToBasket.setText(R.string.product_button_addtobasket);
                addToBasketDelay = 1;
            }
        }
    };

    private void bindProduct() {
        //Photo
        Medias imagelist = mProductVariantContext.getFullProduct().getMedias();
        // The image is loaded only when a main media entry exists; otherwise mIvProduct keeps
        // whatever it showed before.
        if (imagelist != null && imagelist.getMainMedia() != null) {
            String mFullProductUri = imagelist.getMainMedia().getUrl();
            Glide.with(this.getContext()).load(mFullProductUri).into(mIvProduct);
        }

        if (mProductVariantContext.getFullProduct().getDescriptions().getFull() != null) {
            mTvProductDescription.setText(mProductVariantContext.getFullProduct().getDescriptions().getFull());
        }

        bindPrices();

        bindSavings();

        bindStressMessages();

        initSpinners();

        // Each bindProduct call replaces the previous listener. Disabling the button right after
        // the add keeps it from being tapped again until the handler restores it.
        mBtnAddToBasket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.addProductToBasket(mProductVariantContext, mActivity.getOmnitureOrigin());
                mBtnAddToBasket.setEnabled(false);
                mBtnAddToBasket.setText(R.string.product_button_added);
                mHdAddToBasketDelayer.sendEmptyMessage(0);
            }
        });
    }

    private void bindPrices() {
        //Price
        OfferItem currentOffer = mProductVariantContext.getProductVariantItem().getCurrentOffer();
        Double strikeOutPrice = mProductVariantContext.getProductVariantItem().getStrikeOutPrice();
        String strikeOutPriceString = null;
        // Both null and 0 hide the struck-out price. For example, a strike price of 0 takes the
        // GONE branch even in offer mode.
        if (strikeOutPrice != null && strikeOutPrice != 0) {
            mTvPriceStrike.setVisibility(View.VISIBLE);
            strikeOutPriceString = CDiscountUtils.getSimplePrice(strikeOutPrice);
            if (mOfferMode) {
                strikeOutPriceString += "*";
            }
            mTvPriceStrike.setText(strikeOutPriceString);
            // OR-ing keeps the TextView's existing paint flags and adds strike-through; assigning
            // the flag alone would drop the others.
            mTvPriceStrike.setPaintFlags(mTvPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mTvPriceStrike.setVisibility(View.GONE);
        }

        // The "starting from" label appears only while no valid variant is chosen, and only for a
        // from-price display or a multiple-price product. bindSavings computes the same condition
        // as isVariant, so the two must change together.
        if ((currentOffer.getPrice().getDisplayType().equals(PriceDisplayType.FromPrice) || mProductVariantContext.getFullProduct().getIsMultiplePrice()) && !mProductVariantContext.isVarianceValid()) {
            mTvPriceStartingFrom.setVisibility(View.VISIBLE);
        } else {
            mTvPriceStartingFrom.setVisibility(View.GONE);
        }

        // The displayed price is the variant item's sale price, not the offer price, so a spinner
        // change that alters the variant changes it.
        Spanned formattedPrice = CDiscountUtils.getSpannedFormattedPrice(mProductVariantContext.getProductVariantItem().getSalePrice());
        mTvPrice.setText(formattedPrice);
    }

    private void bindSavings() {
        OfferItem currentOffer = mProductVariantContext.getProductVariantItem().getCurrentOffer();
        // With no current offer there is nothing to build a flag from, so the flag is hidden.
        if (currentOffer == null) {
            mTvSavingFlag.setVisibility(GONE);
        } else {
            boolean isVariant = (currentOffer.getPrice().getDisplayType().equals(PriceDisplayType.FromPrice) || mProductVariantContext.getFullProduct().getIsMultiplePrice()) && !mProductVariantContext.isVarianceValid();
            boolean isOnSale = currentOffer.getPrice().getIsMarkedDown();
            Saving saving = currentOffer.getPrice().getSaving();
            if (saving != null) {
                ProductSavingFlag savingFlag = new ProductSavingFlag(this.getResources());
                // The flag text depends on the saving plus whether the price is marked down and
                // whether a variant choice is still pending.
                savingFlag.buildString(ProductSavingFlag.ProductSavingFlagType.ProductSub, saving, isOnSale, isVariant);
                savingFlag.showText(mTvSavingFlag);
                mTvSavingFlag.setVisibility(VISIBLE);
            } else {
                mTvSavingFlag.setVisibility(GONE);
            }
        }
    }

    private void cancelFlashSaleTimer() {
        // The flash-sale text is hidden only when a timer existed; if no timer ran, its visibility
        // is left as it is.
        if (mFlashSaleTimer != null) {
            mFlashSaleTimer.cancel();
            mFlashSaleTimer = null;
            mTvFlashSale.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach can happen before assignProduct; the null check avoids binding without a context,
        // and a later attach restarts the countdown that detach cancelled.
        if (mProductVariantContext != null) {
            bindStressMessages();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before detaching stops ticks from updating a view that is off screen.
        cancelFlashSaleTimer();
        super.onDetachedFromWindow();
    }

    private void bindStressMessages() {
        // Called both from bindProduct and on attach, so any earlier timer is cancelled first to
        // avoid two countdowns updating the same label.
        cancelFlashSaleTimer();
        OfferItem currentOffer = mProductVariantContext.getProductVariantItem().getCurrentOffer();

        if(currentOffer.getStress() != null){
            // The visitor count is shown only for a positive count; null and 0 leave the view
            // untouched.
            if(currentOffer.getStress().getVisitCount() != null && currentOffer.getStress().getVisitCount() > 0){
                mTvStressVisitorViewCount.setBackgroundColor(this.getResources().getColor(R.color.stress_darkblue));
                mTvStressVisitorViewCount.setText(String.format(this.getResources().getString(R.string.product_stress_visitorviewcount), currentOffer.getStress().getVisitCount()));
                mTvStressVisitorViewCount.setVisibility(View.VISIBLE);
            }
        }

        // Check flash sale only if there is no best offer and product is not on sale
        if(mProductVariantContext.getBestOffer() == null){
            String pattern = "yyyy-MM-dd'T'HH:mm:ss";
            FlashSale flashSale = currentOffer.getPrice().getFlashSale();
            // A flash sale counts only when the offer is not on sale and has a non-empty end time.
            // The end time must match the pattern above, otherwise the Joda parser throws.
            if (!currentOffer.isOnSale() && flashSale != null && !StringUtils.isNullOrEmpty(flashSale.getEndTime())) {
                final DateTimeFormatter dtf = DateTimeFormat.forPattern(pattern);
                final DateTime date = dtf.parseDateTime(flashSale.getEndTime());
                final long countDownEnd = DateTimeUtils.GetDurationInMillisOfDiffFromNow(date);

                // A zero or negative remaining duration means the sale has ended, so no timer
                // starts and the label stays hidden. For example, an end 90 s away gives 90000 ms
                // and about 90 one-second ticks.
                if (countDownEnd > 0) {
                    final String formatResource = this.getResources().getString(R.string.product_flashsale);
                    // The label is filled from the end date right away, so it is not blank before
                    // the timer's first tick.
                    mTvFlashSale.setText(String.format(formatResource, DateTimeUtils.getTimestampDiffFromNow(date)));

                    mFlashSaleTimer = new CountDownTimer(countDownEnd, 1000) { // adjust the milli seconds here
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mTvFlashSale.setText(String.format(formatResource, DateTimeUtils.getTimestampFromMilliseconds(millisUntilFinished)));
                        }

                        @Override
                        public void onFinish() {
                            mTvFlashSale.setVisibility(View.GONE);
                        }
                    }.start();
                    // The label is shown only after the timer is started; onFinish hides it again
                    // when the countdown reaches zero.
                    mTvFlashSale.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Initializes spinners for variants (size, color, etc.)
     */
    private void initSpinners(){
        // Both adapters use the same dropdown item layout; ProductUtils fills them, with the first
        // serving the size spinner and the second the property spinner.
        ProductVariantSpinnerAdapter mSpinnerAdapterVariantSize = new ProductVariantSpinnerAdapter(mActivity, R.layout.spinner_simple_dropdown_item);
        ProductVariantSpinnerAdapter mSpinnerAdapterVariantProperty = new ProductVariantSpinnerAdapter(mActivity, R.layout.spinner_simple_dropdown_item);

        // The map pairs the size spinner, as the main spinner, with the property spinner as its
        // secondary. LinkedHashMap keeps insertion order for ProductUtils.
        Map<Spinner, Spinner> mapSpinners = new LinkedHashMap<Spinner, Spinner>();
        mapSpinners.put(mSpSize, mSpProperty);

        ProductUtils.initSpinners(mActivity, mProductVariantContext, mapSpinners, mSpinnerAdapterVariantSize, mSpinnerAdapterVariantProperty, new ProductUtils.VariantSpinnersListener() {
            @Override
            public void onMainItemSelected(int position) {
                // A selection rebinds only the price block; the saving flag and stress messages
                // keep their earlier state.
                bindPrices();
            }

            @Override
            public void onSecondaryItemSelected(int position) {
                bindPrices();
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
            public void setSpinnerMainLocked(boolean isLocked) {
                mLockSpinnerSize = isLocked;
            }

            @Override
            public void setSpinnerSecondaryLocked(boolean isLocked) {
                mLockSpinnerProperty = isLocked;
            }
        });
    }
}
