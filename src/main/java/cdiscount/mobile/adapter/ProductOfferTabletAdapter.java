/*
 * Binds the tablet rows of a product's offer list, where each row shows either the Cdiscount offer
 * or a marketplace seller's offer above a shared price block. getView inflates or recycles a row
 * and caches its widgets in a ViewHolder. It then calls prepareCDiscountView or prepareSellerView
 * according to the row's view type, and always finishes with initPrice. The Cdiscount branch also
 * builds stacked banners (visitor count, flash sale countdown or markdown) in a container that is
 * emptied on every bind; the running countdown is kept in the holder so the next bind can cancel
 * it. Taps open a web view dialog from the four-times payment label, open a floating
 * shipping-detail panel under the tapped fee, or send the row position to an add-to-basket
 * callback, and a set ordering re-sorts the superclass's filtered list in place.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cdiscount.mobile.BuildConfig;
import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.activity.base.CDiscountTabletBaseActivity;
import cdiscount.mobile.comparator.ProductOffersPriceAndShippingComparator;
import cdiscount.mobile.comparator.ProductOffersPriceComparator;
import cdiscount.mobile.comparator.ProductOffersSellerRatingComparator;
import cdiscount.mobile.fragment.base.CDiscountBaseFrameFragment;
import cdiscount.mobile.fragment.dialog.TabletWebViewDialogFragment;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.Enums.FlashSaleTypeEnum;
import cdiscount.mobile.models.Services.Product.Enums.OffersOrderByEnum;
import cdiscount.mobile.models.Services.Product.Enums.ProductConditionEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Seller;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Shipping;
import cdiscount.mobile.models.Shared.Enums.MarkDownFlagType;
import cdiscount.mobile.models.Shared.FlashSale;
import cdiscount.mobile.models.Shared.Saving;
import cdiscount.mobile.models.buildenums.COUNTRY_DEPLOY;
import cdiscount.mobile.models.config.enums.ConfigUrl;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.widget.product.TabletProductAVolonteView;
import cdiscount.mobile.widget.product.TabletProductShippingDetailView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Extends the base offer adapter with the tablet row layout and its own click handling; it is
 * registered as the click listener of every row's four-times payment label, so onClick must tell
 * views apart by id.
 */
public class ProductOfferTabletAdapter extends ProductOfferAdapter implements View.OnClickListener {

	private static final String				TAG						= ProductOfferTabletAdapter.class.getSimpleName();

	private LayoutInflater					mInflater;
	/**
	 * Host activity, used for resources, strings and banner inflation, and for adding the
	 * shipping-detail fragment when it is a tablet base activity.
	 */
	private Activity						mActivity;
	/**
	 * Used only by onClick, to show the payment web view dialog.
	 */
	private FragmentManager					mFragmentManager;
	/**
	 * Ordering applied after the superclass filters offers; null keeps the superclass order.
	 */
	private OffersOrderByEnum				offersOrderBy;

	/**
	 * Called without a null check on every add-to-basket tap, so the constructor argument must not
	 * be null.
	 */
	private AddToBasketListener 			mAddToBasketListener;
	public interface AddToBasketListener {
		/**
		 * The argument is the row position, read back from the button id that getView sets on each
		 * bind; for example, the button bound to row 4 has id 4 and reports 4.
		 */
		void onAddToBasketClicked(int position);
	}


	/**
	 * The activity also supplies the inflater and resources, so it must stay alive while the
	 * adapter binds rows.
	 */
	public ProductOfferTabletAdapter(CDiscountBaseActivity activity, FragmentManager fragmentManager, ProductVariantContext originalProductVariantContext, int color, boolean isShortVersion, AddToBasketListener addToBasketListener) {
		super(activity, originalProductVariantContext, color, isShortVersion);

		// This runs before mActivity, mFragmentManager and mInflater are assigned below, so at
		// that point those fields are still null.
		generateOffersProductVariantList();

		mActivity = activity;
		mFragmentManager = fragmentManager;
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mAddToBasketListener = addToBasketListener;
	}

	@Override
	public void onClick(View v) {
		// Only the four-times payment label is wired to this listener; any other id falls through
		// to default and does nothing.
		switch (v.getId()) {
			case R.id.listitem_product_seller_row_tv_price_pay4x:
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				// The URL builder receives the "ANCOR" key with an empty value as its only
				// parameter.
				paramsMap.put("ANCOR", "");
				String url = ConfigHelper.getWebviewUrl(ConfigUrl.ShippingFeesMean, paramsMap);
				TabletWebViewDialogFragment webViewDialogFragment = TabletWebViewDialogFragment.newInstance(url);
				// The dialog is shown through the fragment manager passed to the constructor,
				// under the dialog's own TAG.
				webViewDialogFragment.show(mFragmentManager, TabletWebViewDialogFragment.TAG);
				break;
			default:
				break;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProductVariantContext variantContext = getItem(position);

		ProductOfferTabletAdapter.ViewHolder holder = null;
		// A recycled view is reused only if its tag is this class's ViewHolder; any other view is
		// replaced by a fresh inflation, so the casts on the holder's widgets always hold.
		if (convertView != null && convertView.getTag() instanceof ProductOfferTabletAdapter.ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ProductOfferTabletAdapter.ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_product_seller_row_tablet, parent, false);
			holder.mTvSellerName = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_seller_name);
			holder.mTvSellerIsPro = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_seller_pro);
			holder.mLlCDiscount = convertView.findViewById(R.id.listitem_product_seller_row_ll_cdiscount);
			holder.mTvCDiscountDescription = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_cdiscount_description);
			holder.mTvCDiscountLegal = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_cdiscount_legal);
			holder.mLlSeller = convertView.findViewById(R.id.listitem_product_seller_row_ll_seller);
			holder.mRbSellerRatingBar = (RatingBar) convertView.findViewById(R.id.listitem_product_seller_row_rb_rating);
			holder.mTvSellerRating = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_rating);
			holder.mTvSellerNbRating = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_number_of_rating);
			holder.mTvSellerNbSales = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_number_of_sale);
			holder.mTvSellerDescription = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_description);
			holder.mTvProductCondition = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_condition);
			holder.mLlProductShippingFee = (LinearLayout) convertView.findViewById(R.id.listitem_product_seller_row_ll_shipping_fee);
			holder.mTvProductShippingFee = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_shipping_fee);
			holder.mTvProductAvailability = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_availability);
			holder.mTvProductShipping = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_shipping);
			holder.mTvProductSenderCountry = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_sender_country);
			holder.mLlProductSenderCountry = (LinearLayout) convertView.findViewById(R.id.listitem_product_seller_row_ll_sender_country);
			holder.mTvProductSender = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_sender);
			holder.mLlProductSender = (LinearLayout) convertView.findViewById(R.id.listitem_product_seller_row_ll_sender);
			holder.mLytProductSaving = (LinearLayout) convertView.findViewById(R.id.listitem_product_seller_row_saving);
			holder.mLytProductFlashSale = (LinearLayout) convertView.findViewById(R.id.listitem_parent_seller_row_flashsale);
			holder.mTvProductSaving = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_saving);
			holder.mTvPriceStike = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_price_strike);
			holder.mTvPrice = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_price);
			holder.mTvPriceEcotax = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_price_ecotax);
			holder.mTvPay4x = (TextView) convertView.findViewById(R.id.listitem_product_seller_row_tv_price_pay4x);
			// Every row shares this adapter as the label's listener, which is why onClick
			// dispatches on the view id.
			holder.mTvPay4x.setOnClickListener(this);

			holder.mBtnAddToBasket = (Button) convertView.findViewById(R.id.listitem_product_seller_row_btn_addtobasket);
			// Attached once per inflated row; it reads the position from the button id when
			// tapped, so it stays correct after the row is recycled for another position.
			holder.mBtnAddToBasket.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mAddToBasketListener.onAddToBasketClicked(view.getId());
				}
			});

			convertView.setTag(holder);
		}
		// The button id carries the row position, so it must follow recycled rows
		holder.mBtnAddToBasket.setId(position);
		// Only seller rows install a shipping-fee listener; clearing it first stops a recycled
		// seller row, rebound as a Cdiscount row, from opening the previous seller's shipping
		// detail.
		holder.mLlProductShippingFee.setOnClickListener(null);

		// The superclass view type picks the branch; a non-Cdiscount row is filled only when its
		// best offer and that offer's seller exist, and otherwise only the price block below is
		// refreshed.
		if (getItemViewType(position) == TYPE_CDISCOUNT) {
			prepareCDiscountView(holder, variantContext);
		} else if (variantContext != null && variantContext.getBestOffer() != null && variantContext.getBestOffer().getSeller() != null) {
			prepareSellerView(holder, variantContext);
		}

		// Strike-out price, sale price, ecotax and payment label are filled for every row after
		// the branch-specific part.
		initPrice(holder, variantContext);

		return convertView;
	}

	/**
	 * Fills a Cdiscount row from the full product's best offer rather than the variant's own best
	 * offer, then rebuilds the banner stack; it expects that offer, its price and its best
	 * shipping to be present.
	 */
	private void prepareCDiscountView(ViewHolder holder, ProductVariantContext variantContext) {
		holder.mTvSellerName.setText("Cdiscount");
		CDiscountUtils.colorCDiscountText(holder.mTvSellerName);

		// The professional-seller badge and the seller block are hidden because a recycled seller
		// row may have shown them.
		holder.mTvSellerIsPro.setVisibility(View.GONE);
		holder.mTvCDiscountDescription.setText(Html.fromHtml(mActivity.getResources().getString(R.string.listitem_seller_cdiscount_comment)));

		holder.mLlCDiscount.setVisibility(View.VISIBLE);
		holder.mLlSeller.setVisibility(View.GONE);

		// New / used
		String productCondition;
		ProductConditionEnum pse = variantContext.getProductVariantItem().getProductCondition();
		// Two new states map to the "new" label, four used states to the "used" label, and any
		// other condition to an empty string, which blanks a recycled label.
		if (pse.equals(ProductConditionEnum.NewNew) || pse.equals(ProductConditionEnum.NewRefurbished)) {
			productCondition = mActivity.getString(R.string.product_seller_segmented_new);
		} else if (pse.equals(ProductConditionEnum.UsedGoodCondition) || pse.equals(ProductConditionEnum.UsedLikeNew) || pse.equals(ProductConditionEnum.UsedSatisfactoryCondition) || pse.equals(ProductConditionEnum.UsedVeryGoodCondition)) {
			productCondition = mActivity.getString(R.string.product_seller_segmented_used);
		} else {
			productCondition = "";
		}
		holder.mTvProductCondition.setText(productCondition);

		// shipping fee
		Shipping shipping = variantContext.getFullProduct().getOffers().getBestOffer().getBestShipping();
		// Only the delivery dates are read from the best shipping above; the fee text is always
		// the fixed free-shipping string.
		String shippingCost;
		//shipping costs is always free for cdiscount version
		shippingCost = mActivity.getString(R.string.view_product_offer_other_offers_free_shipping);
		holder.mTvProductShippingFee.setText(shippingCost);
		holder.mLlProductShippingFee.setVisibility(View.VISIBLE);
		// Passing zero for all four sides removes any drawable around the fee text.
		holder.mTvProductShippingFee.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// shipping date
		if (shipping.getMinDeliveryDate() == null || shipping.getMaxDeliveryDate() == null || shipping.getMaxDeliveryDate().compareTo(shipping.getMinDeliveryDate()) == 0) {
			// Reached when either bound is missing or both dates are equal: 03/05 and 03/05 give
			// the single-date text with 03/05, and with a null minimum the text is left unchanged.
			if (shipping.getMinDeliveryDate() != null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", CDiscountUtils.getLocale());
				holder.mTvProductShipping.setText(mActivity.getString(R.string.view_product_offer_other_offers_shipping_under_date, dateFormat.format(shipping.getMinDeliveryDate())));
			}
		} else {
			// Both dates exist and differ here, so 03/05 and 07/05 give the range text with both
			// values.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", CDiscountUtils.getLocale());
			holder.mTvProductShipping.setText(mActivity.getString(R.string.view_product_offer_other_offers_shipping_between, dateFormat.format(shipping.getMinDeliveryDate()), dateFormat.format(shipping.getMaxDeliveryDate())));
		}

		// stock
		if (variantContext.getFullProduct().getOffers().getBestOffer().getIsAvailable()) {
			holder.mTvProductAvailability.setVisibility(View.VISIBLE);
			holder.mTvProductAvailability.setText(R.string.stock_instock);
			holder.mTvProductAvailability.setTextColor(mActivity.getResources().getColor(R.color.bright_green));
		} else {
			// INVISIBLE rather than GONE, so the row keeps its layout when the offer is out of
			// stock.
			holder.mTvProductAvailability.setVisibility(View.INVISIBLE);
		}

		// Cdiscount is always the sender on this row, so no sender country is shown.
		holder.mLlProductSenderCountry.setVisibility(View.GONE);
		holder.mTvProductSender.setText(holder.mTvProductSender.getContext().getString(R.string.cdiscount));
		holder.mTvProductSender.setTextColor(Color.parseColor("#000000"));
		CDiscountUtils.colorCDiscountText(holder.mTvProductSender);

		// saving
		Saving saving = null;
		OfferItem bestOffer = variantContext.getFullProduct().getOffers().getBestOffer();

		// The saving comes ready-made from the offer price, unlike seller rows, which compute it
		// from the strike-out and sale prices.
		if (bestOffer.getPrice().getSaving() != null) {
			saving = bestOffer.getPrice().getSaving();
		}

		if (saving != null) {
			String strSaving = CDiscountUtils.getSimplePrice(saving.getValue(), false);
			holder.mTvProductSaving.setText(strSaving);
			holder.mTvProductSaving.setVisibility(View.VISIBLE);
			holder.mLytProductSaving.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the saving block's space when there is nothing to show.
			holder.mLytProductSaving.setVisibility(View.INVISIBLE);
		}

		// The previous bind's countdown is stopped before its banner is removed; without this a
		// recycled row would keep an old timer writing into a detached view while a new one
		// starts.
		if (holder.countDownTimer != null) {
			holder.countDownTimer.cancel();
			holder.countDownTimer = null;
		}
		// Every bind rebuilds the banner stack from empty, so the container can hold a visitor
		// banner followed by a flash sale or markdown banner.
		holder.mLytProductFlashSale.removeAllViews();

		// Stress visitor view count
		if (bestOffer.getStress() != null && bestOffer.getStress().getVisitCount() != null && bestOffer.getStress().getVisitCount() > 0) {
			// Get a layout inflater to create our views
			LinearLayout lytStressVisitorViewCount = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_product_offer_stressmessage, null);
			// Reached only for a positive visit count, so a missing stress block or a count of
			// zero adds nothing. Each banner is full width with a small bottom margin, which
			// spaces out stacked banners.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int bottom = mActivity.getResources().getDimensionPixelSize(R.dimen.product_vertical_spacing_small);
			lp.setMargins(0, 0, 0, bottom);
			lytStressVisitorViewCount.setLayoutParams(lp);
			// Change the background for the visitor view count
			LinearLayout lytInner = (LinearLayout)lytStressVisitorViewCount.findViewById(R.id.product_offer_stressmessage_lyt);
			lytInner.setBackgroundColor(mActivity.getResources().getColor(R.color.stress_darkblue));

			// Get the visitor view count text
			TextView tvStressVisitorViewCount = (TextView)lytStressVisitorViewCount.findViewById(R.id.product_offer_stressmessage_tv_title);
			tvStressVisitorViewCount.setText(String.format(mActivity.getResources().getString(R.string.product_stress_visitorviewcount), bestOffer.getStress().getVisitCount()));

			holder.mLytProductFlashSale.addView(lytStressVisitorViewCount);
			holder.mLytProductSaving.setVisibility(View.VISIBLE);//make sure saving section is visible even for at cost/AOC
			holder.mLytProductFlashSale.setVisibility(View.VISIBLE);
		}

		// Flash sale
		if (!bestOffer.isOnSale()) {
			// Reached only when the offer is not on sale; on-sale offers get the markdown banner
			// in the else branch instead.
			FlashSale flashSale = bestOffer.getPrice().getFlashSale();
			// An end time is required because this banner is driven by the time left until it.
			if (flashSale != null && !StringUtils.isNullOrEmpty(flashSale.getEndTime())) {

				// Get a layout inflater to create our views
				final LinearLayout lytFlashSale = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_product_offer_stressmessage, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				int bottom = mActivity.getResources().getDimensionPixelSize(R.dimen.product_vertical_spacing_small);
				lp.setMargins(0, 0, 0, bottom);
				lytFlashSale.setLayoutParams(lp);
				// Get the flash sale text title
				LinearLayout lytInner = (LinearLayout)lytFlashSale.findViewById(R.id.product_offer_stressmessage_lyt);
				final TextView tvFlashSale = (TextView) lytFlashSale.findViewById(R.id.product_offer_stressmessage_tv_title);

				DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
				// The end time must match the pattern exactly, since parseDateTime throws on any
				// other shape.
				final DateTime date = dtf.parseDateTime(flashSale.getEndTime());
				long countDownEnd = DateTimeUtils.GetDurationInMillisOfDiffFromNow(date);

				// A sale that has already ended (zero or negative time left) adds no banner at
				// all.
				if (countDownEnd > 0) {
					// Final because the countdown callbacks below read it.
					final String formatResource;
					// A quantity sale with stock left shows a static yellow banner with the
					// remaining count and no timer; a quantity sale with no count left falls
					// through to the timed variants.
					if (flashSale.getFlashSaleType().equals(FlashSaleTypeEnum.RegularQuantity) && flashSale.getRemainingQuantity() != null && flashSale.getRemainingQuantity() > 0) {
						formatResource = mActivity.getResources().getString(R.string.product_flashsale_atcostquantity);

						// Change the background for the flash sale set of text (At cost quantity)
						lytInner.setBackgroundColor(mActivity.getResources().getColor(R.color.product_banner_yellow));
						// Get the flash sale text title color
						tvFlashSale.setTextColor(mActivity.getResources().getColor((android.R.color.black)));
						// Update the total remaining for At cost quantity
						tvFlashSale.setText(String.format(formatResource, String.valueOf(flashSale.getRemainingQuantity())));
					} else {
						// Time-limited at-cost sales get a red banner and every other type gets
						// the orange flash sale banner, both with a live countdown.
						if (flashSale.getFlashSaleType().equals(FlashSaleTypeEnum.AtCostTime)) {
							formatResource = mActivity.getResources().getString(R.string.product_flashsale_atcosttime);
							// Change the background for the flash sale set of text (at cost time)
							lytInner.setBackgroundColor(mActivity.getResources().getColor(R.color.product_banner_red));
						} else {
							formatResource = mActivity.getResources().getString(R.string.product_flashsale);
							// Change the background for the flash sale set of text (flash sale)
							lytInner.setBackgroundColor(mActivity.getResources().getColor(R.color.product_banner_orange));
						}

						// Update the countdown timer text
						tvFlashSale.setText(String.format(formatResource, DateTimeUtils.getTimestampDiffFromNow(date)));

						// The text set just above shows the time left before the first tick. The
						// timer runs countDownEnd milliseconds in 1000 ms steps, so an end 90
						// seconds away gives a 90000 ms timer. Each tick recomputes the text from
						// the end date rather than from millisUntilFinished, and on finish the
						// banner hides itself. The holder keeps the timer so the next bind can
						// cancel it.
						holder.countDownTimer = new CountDownTimer(countDownEnd, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								tvFlashSale.setText(String.format(formatResource, DateTimeUtils.getTimestampDiffFromNow(date)));
							}

							@Override
							public void onFinish() {
								lytFlashSale.setVisibility(View.GONE);
							}
						}.start();
					}

					// Added for both the static quantity banner and the timed variants.
					holder.mLytProductFlashSale.addView(lytFlashSale);
					holder.mLytProductSaving.setVisibility(View.VISIBLE);//make sure saving section is visible even for at cost/AOC
					holder.mLytProductFlashSale.setVisibility(View.VISIBLE);
				}
			}

		} else {

			// Get a layout inflater to create our views
			LinearLayout lytMarkedDown = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_product_offer_stressmessage, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int bottom = mActivity.getResources().getDimensionPixelSize(R.dimen.product_vertical_spacing_small);
			lp.setMargins(0, 0, 0, bottom);
			lytMarkedDown.setLayoutParams(lp);
			// Get the marked down text title
			LinearLayout lytInner = (LinearLayout)lytMarkedDown.findViewById(R.id.product_offer_stressmessage_lyt);
			TextView tvMarkedDown = (TextView) lytMarkedDown.findViewById(R.id.product_offer_stressmessage_tv_title);
			TextView tvMarkedDownSecondary = (TextView) lytMarkedDown.findViewById(R.id.product_offer_stressmessage_tv_subtitle);

			// Change the background for the marked down set of text
			lytInner.setBackgroundColor(mActivity.getResources().getColor(R.color.product_banner_yellow));
			// Get the marked down text title color
			tvMarkedDown.setTextColor(mActivity.getResources().getColor((R.color.product_banner_red_text)));

			String mainText = null;
			String secondaryText = "";
			// Only the Sales and LossSelling flags produce a banner title; any other flag leaves
			// mainText null, and no markdown banner is added.
			if (bestOffer.getPrice().getMarkDownFlagType() == MarkDownFlagType.Sales) {
                mainText = mActivity.getResources().getString(R.string.push_text_marked_down);
			} else if (bestOffer.getPrice().getMarkDownFlagType() == MarkDownFlagType.LossSelling) {
                mainText = mActivity.getResources().getString(R.string.push_text_marked_down_loss);
			}
			// The markdown type only picks the subtitle; a null type keeps the title with no
			// subtitle, while None clears the title and so drops the banner.
			if (mainText != null && bestOffer.getPrice().getMarkDownType() != null) {
				switch (bestOffer.getPrice().getMarkDownType()) {
					case MarkDown1:
						secondaryText = "";
						break;
					case MarkDown2:
						secondaryText = mActivity.getResources().getString(R.string.mark_down_type2);
						break;
					case MarkDown3:
						secondaryText = mActivity.getResources().getString(R.string.mark_down_type3);
						break;
					case CheapFireSale:
						secondaryText = mActivity.getResources().getString(R.string.cheap_fire_sale);
						break;
					case None:
						mainText = null;
						break;
					default:
						secondaryText = "";
						break;
				}
			}

			// The title is upper-cased with the app's locale, and the subtitle view is made
			// visible only when there is subtitle text.
			if (!TextUtils.isEmpty(mainText)) {
				tvMarkedDown.setText(mainText.toUpperCase(CDiscountUtils.getLocale()));
				if (!TextUtils.isEmpty(secondaryText)) {
					tvMarkedDownSecondary.setText(secondaryText);
					tvMarkedDownSecondary.setVisibility(View.VISIBLE);
				}

				holder.mLytProductFlashSale.addView(lytMarkedDown);
				holder.mLytProductSaving.setVisibility(View.VISIBLE);//make sure saving section is visible even for at cost/AOC
				holder.mLytProductFlashSale.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills a marketplace row from the variant's best offer and its seller; getView calls it only
	 * when both are non-null.
	 */
	private void prepareSellerView(final ViewHolder holder, final ProductVariantContext variantContext) {
		// Seller
		final Seller seller = variantContext.getBestOffer().getSeller();
		holder.mTvSellerName.setText(seller.getShopName());
		if (seller.getType() != null) {
			// The profile label takes the first three characters of the seller type, so "ABCDEF"
			// becomes "ABC"; the type needs at least three characters.
			String sellerProfile = mActivity.getString(R.string.product_seller_profile, seller.getType().substring(0, 3));
			holder.mTvSellerIsPro.setText(sellerProfile);
		}
		holder.mTvSellerIsPro.setVisibility(View.VISIBLE);

		//layout
		holder.mLlCDiscount.setVisibility(View.GONE);
		holder.mLlSeller.setVisibility(View.VISIBLE);

		// Ratings
		if (seller.getRating() != null) {
			// Rating bar, rating text and rating count are filled only when the seller has a
			// rating; the count comes from getTotalRatingsCount12Months and is formatted into the
			// ratings resource.
			holder.mRbSellerRatingBar.setVisibility(View.VISIBLE);
			holder.mTvSellerRating.setVisibility(View.VISIBLE);
			holder.mTvSellerNbRating.setVisibility(View.VISIBLE);
			holder.mRbSellerRatingBar.setRating(seller.getRating().floatValue());
			holder.mTvSellerRating.setText(mActivity.getString(R.string.product_ratings_ratingvalue, seller.getRating()));
			int ratingCount = seller.getTotalRatingsCount12Months();
			holder.mTvSellerNbRating.setText(mActivity.getResources().getString(R.string.product_ratings_totalnbratings, ratingCount));
		}
		// A sales count of -1 is treated as no value, and nothing is written.
		if (seller.getSalesCount() != -1) {
			holder.mTvSellerNbSales.setText(String.valueOf(seller.getSalesCount()));
		}

		// Seller comments are rendered as HTML, and the block is collapsed with GONE when they are
		// null or empty.
		if (!TextUtils.isEmpty(seller.getComments())) {
			holder.mTvSellerDescription.setText(Html.fromHtml(seller.getComments()));
			holder.mTvSellerDescription.setVisibility(View.VISIBLE);
		} else {
			holder.mTvSellerDescription.setVisibility(View.GONE);
		}
		// Get condition
		String productCondition;
		ProductConditionEnum pse = variantContext.getProductVariantItem().getProductCondition();
		if (pse.equals(ProductConditionEnum.NewNew) || pse.equals(ProductConditionEnum.NewRefurbished)) {
			productCondition = mActivity.getString(R.string.product_seller_segmented_new);
		} else if (pse.equals(ProductConditionEnum.UsedGoodCondition) || pse.equals(ProductConditionEnum.UsedLikeNew) || pse.equals(ProductConditionEnum.UsedSatisfactoryCondition) || pse.equals(ProductConditionEnum.UsedVeryGoodCondition)) {
			productCondition = mActivity.getString(R.string.product_seller_segmented_used);
		} else {
			productCondition = "";
		}
		holder.mTvProductCondition.setText(productCondition);

		// Get shipping fee
		Shipping shippingInformation = variantContext.getBestOffer().getBestShipping();
		// Fee text, tap listener and delivery dates are set only when the best offer has a best
		// shipping entry.
		if (shippingInformation != null) {
			double price = shippingInformation.getPrice();

			String priceString;
			// The free-shipping label is used when the offer flags free shipping or the fee is
			// exactly 0; otherwise the fee, say 4.9, is formatted by getSimplePrice.
			if (variantContext.getBestOffer().isHasFreeShipping() || price == 0) {
				priceString = mActivity.getString(R.string.listitem_seller_free_shipping);
			} else {
				priceString = CDiscountUtils.getSimplePrice(price);
			}
			holder.mTvProductShippingFee.setText(priceString);
            // The listener captures this holder and context, which is why getView clears it on
            // each bind before choosing a branch.
            holder.mLlProductShippingFee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShippingDetailFrameFragment(holder.mLlProductShippingFee, variantContext);
                }
            });


			// Date
			Date minDate = shippingInformation.getMinDeliveryDate();
			// Same date rule as the Cdiscount row: one date when a bound is missing or both are
			// equal, and a range when they differ.
			Date maxDate = shippingInformation.getMaxDeliveryDate();
			if (minDate == null || maxDate == null || maxDate.compareTo(minDate) == 0) {
				if (minDate != null) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", CDiscountUtils.getLocale());
					holder.mTvProductShipping.setText(mActivity.getString(R.string.view_product_offer_other_offers_shipping_under_date, dateFormat.format(minDate)));
				}
			} else {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", CDiscountUtils.getLocale());
				holder.mTvProductShipping.setText(mActivity.getString(R.string.view_product_offer_other_offers_shipping_between, dateFormat.format(minDate), dateFormat.format(maxDate)));
			}

		}

		// Get availability
		if (variantContext.getProductVariantItem().getCurrentOffer().getIsAvailable()) {
			// Availability is read from the variant's current offer, not from the best offer used
			// elsewhere in this method.
			holder.mTvProductAvailability.setText(R.string.stock_instock);
			holder.mTvProductAvailability.setTextColor(mActivity.getResources().getColor(R.color.bright_green));
		} else {
			holder.mTvProductAvailability.setText(R.string.stock_outofstock);
			holder.mTvProductAvailability.setTextColor(Color.parseColor("#000000"));

		}

		// Get sender
		if (variantContext.getBestOffer().isFbc()) {
			// Fulfilled offers show Cdiscount as sender with no country; other offers show the
			// seller's country and shop name.
			holder.mTvProductSender.setText(holder.mTvProductSender.getContext().getString(R.string.cdiscount));
			CDiscountUtils.colorCDiscountText(holder.mTvProductSender);
			holder.mLlProductSenderCountry.setVisibility(View.GONE);
		} else {
			holder.mLlProductSenderCountry.setVisibility(View.VISIBLE);
			holder.mTvProductSenderCountry.setText(seller.getCountry());
			holder.mTvProductSender.setText(seller.getShopName());
		}

		// Get Saving
		double saving = 0;
		// A saving is shown only when a strike-out price above the sale price exists; generatePrice
		// stores 0 when there is none.
		if (variantContext.getProductVariantItem().getStrikeOutPrice() != null && variantContext.getProductVariantItem().getStrikeOutPrice() > variantContext.getProductVariantItem().getSalePrice()) {
			// For example, a strike-out price of 59.99 and a sale price of 49.99 give a saving of
			// 10.00.
			saving = variantContext.getProductVariantItem().getStrikeOutPrice() - variantContext.getProductVariantItem().getSalePrice();
		}

		if (saving != 0) {
			String strSaving = CDiscountUtils.getSimplePrice(saving, false);
			holder.mTvProductSaving.setText(strSaving);
			holder.mTvProductSaving.setVisibility(View.VISIBLE);
			holder.mLytProductSaving.setVisibility(View.VISIBLE);
		} else {
			// With no saving the text is collapsed and the block made invisible, so the block
			// keeps its space.
			holder.mTvProductSaving.setVisibility(View.GONE);
			holder.mLytProductSaving.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills the price block shared by both row types from the variant item and the full product's
	 * payment data, both of which must be non-null.
	 */
	private void initPrice(final ProductOfferTabletAdapter.ViewHolder holder, ProductVariantContext variantContext) {
		// Strikeout price
		Double strikeOutPrice = variantContext.getProductVariantItem().getStrikeOutPrice();

		// The strike-out price is shown only when it is positive; null or 0 hides it but keeps its
		// space.
		if (strikeOutPrice != null && strikeOutPrice > 0) {
			String priceStrike = CDiscountUtils.getSimplePrice(strikeOutPrice.doubleValue());
			if (BuildConfig.COUNTRY_DEPLOY_2 == COUNTRY_DEPLOY.FRANCE) {
				// The French build appends an asterisk to the formatted strike-out price.
				priceStrike += "*";
			}
			holder.mTvPriceStike.setVisibility(View.VISIBLE);
			holder.mTvPriceStike.setText(priceStrike);
			// The strike-through flag is OR-ed into the existing paint flags so the view's other
			// flags are preserved.
			holder.mTvPriceStike.setPaintFlags(holder.mTvPriceStike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.mTvPriceStike.setVisibility(View.INVISIBLE);
		}

		// Price
		double productTotalPrice = variantContext.getProductVariantItem().getSalePrice();
		holder.mTvPrice.setText(CDiscountUtils.getSpannedFormattedPrice(productTotalPrice));

		// Ecotax
		double ecoTax = variantContext.getProductVariantItem().getEcoTax();
		// Ecotax is shown only when positive, formatted into the product_price_ecotax resource.
		if (ecoTax > 0) {
			String lblEcoTax = String.format(mActivity.getResources().getString(R.string.product_price_ecotax), CDiscountUtils.getSimplePrice(ecoTax));
			holder.mTvPriceEcotax.setText(lblEcoTax);
			holder.mTvPriceEcotax.setVisibility(View.VISIBLE);
		} else {
			holder.mTvPriceEcotax.setVisibility(View.INVISIBLE);
		}

		// Pay4x
		if (variantContext.getFullProduct().getPayment().isHas4X()) {
			// Visibility follows the product's payment flag; taps on this label are handled by
			// onClick.
			holder.mTvPay4x.setVisibility(View.VISIBLE);
		} else {
			holder.mTvPay4x.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs the superclass filtering first, then re-sorts mProductVariantContextFilteredList in
	 * place. Collections.sort is stable, so offers the comparator ranks equal keep the superclass
	 * order. A null ordering, or a value without a matching comparator, leaves the list as
	 * filtered.
	 */
	@Override
	public void generateFilteredProductVariantContexts() {
		super.generateFilteredProductVariantContexts();

		if (offersOrderBy != null) {
			Comparator<ProductVariantContext> comparator = null;
			if (offersOrderBy == OffersOrderByEnum.PriceAndShipping) {
				comparator = new ProductOffersPriceAndShippingComparator();
			} else if (offersOrderBy == OffersOrderByEnum.Price) {
				comparator = new ProductOffersPriceComparator();
			} else if (offersOrderBy == OffersOrderByEnum.SellerRating) {
				comparator = new ProductOffersSellerRatingComparator();
			}

			if (comparator != null) {
				Collections.sort(mProductVariantContextFilteredList, comparator);
			}
		}
	}

	public OffersOrderByEnum getOffersOrderBy() {
		return offersOrderBy;
	}

	/**
	 * Only stores the value; the list is re-sorted the next time
	 * generateFilteredProductVariantContexts runs.
	 */
	public void setOffersOrderBy(OffersOrderByEnum offersOrderBy) {
		this.offersOrderBy = offersOrderBy;
	}

	/**
	 * Opens a floating panel that lists all shippings of the best offer, anchored under the tapped
	 * fee layout.
	 */
	private void showShippingDetailFrameFragment(LinearLayout mLlProductShippingFee, ProductVariantContext variantContext) {
		if (mLlProductShippingFee != null) {
			// Get the shipping fee layout location
			int[] location = new int[2];
			// x and y are copied out of the array before it is reused for the content view's
			// position below.
			mLlProductShippingFee.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];

			mActivity.findViewById(android.R.id.content).getLocationInWindow(location);
			// Subtracting the content view's top makes the panel's bottom edge relative to the
			// content area. For an anchor at screen x 100 and y 500, with width 200 and height 40,
			// under a content top of 80, the fragment receives 100, 300 and 460.
			int windowTopOffset = location[1];

			// Create frame fragment
			CDiscountBaseFrameFragment fragment = CDiscountBaseFrameFragment.newInstance(x, x + mLlProductShippingFee.getWidth(), (y - windowTopOffset) + (mLlProductShippingFee.getHeight()));

			// Only a tablet base activity can host the panel; the fragment is added under the TAG
			// of TabletProductAVolonteView.
			if (mActivity != null && mActivity instanceof CDiscountTabletBaseActivity) {
				((CDiscountTabletBaseActivity) mActivity).addFragment(fragment, true, TabletProductAVolonteView.TAG, false);
			}

			// Create the view to add in fragment
			TabletProductShippingDetailView tabletProductShippingDetailView = new TabletProductShippingDetailView(mActivity, null, variantContext.getBestOffer().getShippings());

			// Update frame view with this
			FrameLayout flContainer = ((FrameLayout)fragment.getView().findViewById(R.id.fragment_base_frame_container));
			// The fragment's view must exist right after addFragment returns, because the detail
			// view is added straight into its frame container over a transparent background.
			flContainer.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
			flContainer.addView(tabletProductShippingDetailView);
		}
	}

	/**
	 * Caches a row's widgets and is stored as the row's tag, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	public static class ViewHolder {
		TextView mTvSellerName;
		TextView mTvSellerIsPro;
		View mLlCDiscount;
		TextView mTvCDiscountDescription;
		TextView mTvCDiscountLegal;
		View mLlSeller;
		RatingBar mRbSellerRatingBar;
		TextView mTvSellerRating;
		TextView mTvSellerNbRating;
		TextView mTvSellerNbSales;
		TextView mTvSellerDescription;
		TextView mTvProductCondition;
		LinearLayout mLlProductShippingFee;
		TextView mTvProductShippingFee;
		TextView mTvProductAvailability;
		TextView mTvProductShipping;
		TextView mTvProductSenderCountry;
		LinearLayout mLlProductSenderCountry;
		TextView mTvProductSender;
		LinearLayout mLlProductSender;

		LinearLayout mLytProductSaving;
		LinearLayout mLytProductFlashSale;
		TextView mTvProductSaving;
		TextView mTvPriceStike;
		TextView mTvPrice;
		TextView mTvPriceEcotax;
		TextView mTvPay4x;

		Button mBtnAddToBasket;

		/**
		 * Countdown started by this row's last Cdiscount bind, or null; the next Cdiscount bind
		 * cancels it before rebuilding the banners.
		 */
		CountDownTimer countDownTimer;
	}
}
