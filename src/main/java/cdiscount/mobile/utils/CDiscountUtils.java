/*
 * Static helpers shared across screens: dp and pixel conversion, price formatting driven by the
 * price configuration from ConfigHelper, legal-mention text built from product prices, dialogs,
 * keyboard and WebView shims for older Android versions, and customer logout. Every price method
 * funnels into getFormattedPrice, which reads currency, separators, decimal switches and currency
 * position on each call, so a configuration change applies to the next format. The three public
 * refreshLegalMentions variants compute flags and delegate to one private method that writes the
 * TextView. Logout clears the Facebook session, member fields sent through getA4S(), cached
 * history and favorites, and then the current customer.
 */
package cdiscount.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.CustomerHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.FavoriteProductList;
import cdiscount.mobile.models.NavigationHistoryList;
import cdiscount.mobile.models.Services.Product.Enums.SavingTypeEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.MediaItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Price;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.Enums.PriceDisplayType;
import cdiscount.mobile.models.Shared.Saving;
import cdiscount.mobile.models.config.enums.CurrencyPosition;
import cdiscount.mobile.utils.googleanalytics.GoogleAnalyticsUtils;

import com.facebook.Session;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CDiscountUtils
{
    private static final String TAG = "CDiscountUtils";

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     * 
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 gives the scale against the 160 dpi baseline; on a 480 dpi screen 10 dp
        // becomes 10 * 3 = 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
    
    /**
     * This method converts device specific pixels to density independent pixels.
     * 
     * @param px A value in px (pixels) unit. Which we need to convert into db
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public static float convertPixelsToDp(float px, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel: on a 480 dpi screen 30 px becomes 30 / 3 = 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Default HTML form with superscript cents allowed and decimals always shown; Html.fromHtml
     * turns the sup and small tags into spans.
     */
    public static Spanned getSpannedFormattedPrice(double price)
    {
        return getSpannedFormattedPrice(price, true, true);
    }

    public static Spanned getSpannedFormattedPrice(double price, boolean withSuperscript, boolean withDecimals)
    {
        return Html.fromHtml(getFormattedPrice(price, withSuperscript, withDecimals));
    }

    /**
     * Plain text price with no HTML markup, with two decimals whenever the configuration enables
     * decimals.
     */
    public static String getSimplePrice(double price)
    {
        return getFormattedPrice(price, false, true);
    }

    /**
     * With showDecimalsZero false a whole amount such as 12.0 prints without decimals, while 12.5
     * still prints two.
     */
    public static String getSimplePrice(double price, boolean showDecimalsZero)
    {
        return getFormattedPrice(price, false, showDecimalsZero);
    }

    /**
     * Formats with DecimalFormat for the default locale, overrides its separators with the
     * configured ones, then places the currency; withSuperscript yields HTML meant for
     * Html.fromHtml, otherwise plain currency plus number.
     */
    private static String getFormattedPrice(double price, boolean withSuperscript, boolean withDecimals)
    {
        // Fractional part of the price, e.g. 12.5 % 1 = 0.5; a nonzero value forces decimals even
        // when withDecimals is false.
        double centDecimals = price % 1;
        
        String currency = ConfigHelper.getPriceConfig().getCurrency();
        String decimalSeparator = ConfigHelper.getPriceConfig().getDecimalSeparator();
        String groupingSeparator = ConfigHelper.getPriceConfig().getGroupingSeparator();
        String priceString;

        // Decimals need the configuration switch on, and then either the caller asks for them or
        // the price has cents.
        boolean showCentsDecimals = ConfigHelper.getPriceConfig().isShowDecimals() && (withDecimals || centDecimals != 0);

        NumberFormat priceFormat = DecimalFormat.getInstance(Locale.getDefault());
        // Minimum and maximum are both 2 or both 0, so 12.5 prints as 12,50 with a comma separator
        // and never as 12,5; with 0 the value is rounded to a whole number.
        priceFormat.setMaximumFractionDigits(showCentsDecimals ? 2 : 0);
        priceFormat.setMinimumFractionDigits(showCentsDecimals ? 2 : 0);

        DecimalFormatSymbols formattingSymbols = ((DecimalFormat) priceFormat).getDecimalFormatSymbols();
        // Clears the locale currency symbol so only the configured currency string, added below,
        // appears.
        formattingSymbols.setCurrencySymbol("");

        // An empty configured separator falls back to a space character.
        char decimalSeparatorChar = TextUtils.isEmpty(decimalSeparator) ? ' ' : decimalSeparator.charAt(0);
        char groupingSeparatorChar = TextUtils.isEmpty(groupingSeparator) ? ' ' : groupingSeparator.charAt(0);

        formattingSymbols.setDecimalSeparator(decimalSeparatorChar);
        formattingSymbols.setMonetaryDecimalSeparator(decimalSeparatorChar);
        formattingSymbols.setGroupingSeparator(groupingSeparatorChar);
        ((DecimalFormat) priceFormat).setDecimalFormatSymbols(formattingSymbols);

        String originalPrice = priceFormat.format(price);

        if (withSuperscript)
        {
            String integralPart;
            String decimalPart;
            String tempPrice = originalPrice;
            String currencySymbol = currency;
            // Splits on the configured separator taken literally through Pattern.quote; e.g.
            // 1234.5 with comma and space separators formats as 1 234,50 and splits into 1 234 and
            // 50.
            String[] priceSplit = tempPrice.split(Pattern.quote(decimalSeparator));

            // Fallbacks for split results without enough parts: a missing decimal part becomes 00.
            if (priceSplit.length >= 1)
            {
                integralPart = priceSplit[0];
            }
            else
            {
                integralPart = "0";
            }
            
            if (priceSplit.length >= 2)
            {
                decimalPart = priceSplit[1];
            }
            else
            {
                decimalPart = "00";
            }

            // Currency on the left keeps the decimal separator inside the superscript, e.g. C1
            // 234<sup><small>,50</small></sup> for currency string C.
            if (ConfigHelper.getPriceConfig().getCurrencyPosition() == CurrencyPosition.Left)
            {
                if (showCentsDecimals && ConfigHelper.getPriceConfig().isShowDecimalsUpperFormat())
                {
                    priceString = String.format("%1$s%2$s<sup><small>%3$s%4$s</small></sup>", currencySymbol, integralPart,
                            decimalSeparator, decimalPart);
                }
                else
                {
                    // Without shown cents or upper format, the whole formatted number simply
                    // follows the currency.
                    priceString = String.format("%1$s%2$s", currencySymbol, originalPrice);
                }
            }
            else
            {
                // Currency on the right takes the place of the decimal separator: 1 234,50 with
                // currency C gives 1 234C50, or 1 234 followed by superscript C50 under the upper
                // format.
                if (showCentsDecimals)
                {
                    if (ConfigHelper.getPriceConfig().isShowDecimalsUpperFormat())
                    {
                        priceString = String.format("%1$s<sup><small>%2$s%3$s</small></sup>", integralPart, currencySymbol, decimalPart);
                    }
                    else
                    {
                        priceString = String.format("%1$s%2$s%3$s", integralPart, currencySymbol, decimalPart);
                    }
                }
                else
                {
                    if (ConfigHelper.getPriceConfig().isShowDecimalsUpperFormat())
                    {
                        // Whole amount under upper format: only the currency is raised, e.g. 1 234
                        // followed by superscript C.
                        priceString = String.format("%1$s<sup><small>%2$s</small></sup>", integralPart, currencySymbol);
                    }
                    else
                    {
                        priceString = String.format("%1$s%2$s", originalPrice, currencySymbol);
                    }
                }
            }
        }
        else
        {
            // Plain form joins currency and formatted number in the configured order with no space
            // added.
            if (ConfigHelper.getPriceConfig().getCurrencyPosition() == CurrencyPosition.Left)
            {
                priceString = String.format("%1$s%2$s", currency, originalPrice);
            }
            else
            {
                priceString = String.format("%1$s%2$s", originalPrice, currency);
            }
        }

        return priceString;
    }

    /**
     * Keeps, in input order, the items whose size string contains productImgUriSize as a
     * substring; no match yields an empty list.
     */
    public static List<MediaItem> generateMediaItemListBySize(List<MediaItem> flatMediaItemList, String productImgUriSize)
    {
        List<MediaItem> mediaItemList = new ArrayList<>();
        
        for (MediaItem mediaItem : flatMediaItemList)
        {
            if (mediaItem.getSize().contains(productImgUriSize))
            {
                mediaItemList.add(mediaItem);
            }
        }
        
        return mediaItemList;
    }

    public static String getBestProductImageURIForDpDimen(Context context, Product product, int dpDimen)
    {
        float pixelsDimen = convertDpToPixel(dpDimen, context);
        // The URL comes from the product's main media, so it is the same whatever dpDimen is
        // passed.
        return getBestProductImageURIForPixelDimen(product);
    }

    // Returns the URL of the product's main media
    private static String getBestProductImageURIForPixelDimen(Product product)
    {
        return product.getMedias().getMainMedia().getUrl();
    }

    /**
     * Returns the display size in pixels, or a 0,0 point when activity is null.
     */
    public static Point getWindowSize(Activity activity)
    {
        Point size = new Point();
        if (activity != null)
        {
            Display display = activity.getWindowManager().getDefaultDisplay();
            // Display.getSize only exists from API 13, so older devices use getWidth and
            // getHeight.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                size.set(display.getWidth(), display.getHeight());
            }
            else
            {
                display.getSize(size);
            }
        }
        return size;
    }

    /**
     * Replaces each pipe with a hyphen and each carriage return with a space, e.g. a|b becomes
     * a-b; null is returned as null.
     */
    public static String getStringCleanedPipes(String text)
    {
        String cleanedText = text;
        if (text != null)
        {
            cleanedText = text.replaceAll("\\|", "-");
            cleanedText = cleanedText.replaceAll("\r", " ");
        }
        return cleanedText;
    }

    public static boolean isNullOrEmpty(String theString)
    {
        if (theString == null || theString.length() == 0)
            return true;
        else
            return false;
    }

    /**
     * Amount savings go through getSimplePrice into the amount string; percentage savings are
     * truncated to an int, so 12.9 shows as 12; a null or other type yields an empty string.
     */
    public static String getStringSaving(Context context, Saving saving)
    {
        String savingString = "";
        if (saving.getType() != null)
        {
            if (saving.getType().equals(SavingTypeEnum.Amount))
            {
                savingString = String.format(context.getString(R.string.product_saving_amount), getSimplePrice(saving.getValue()));
            }
            else if (saving.getType().equals(SavingTypeEnum.Percentage))
            {
                savingString = String.format(context.getString(R.string.product_saving_pourcentage), (int) saving.getValue());
            }
        }
        return savingString;
    }

    /**
     * Resolves the three string resources and delegates to the String overload.
     */
    public static void showErrorAlertDialog(Context context, int alertTitleId, int alertMessageId, int alertCloseBtnId,
            DialogInterface.OnClickListener onClickCloseListener)
    {
        showErrorAlertDialog(context, context.getString(alertTitleId), context.getString(alertMessageId),
                context.getString(alertCloseBtnId), onClickCloseListener);
    }

    public static void showErrorAlertDialog(Context context, String alertTitle, String alertMessage, String alertCloseButton,
            DialogInterface.OnClickListener onClickCloseListener)
    {
        // Without a listener the close button still dismisses the dialog.
        if (onClickCloseListener == null)
        {
            onClickCloseListener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.dismiss();
                }

            };
        }

        // Builds and shows the dialog at once with a single neutral button.
        new AlertDialog.Builder(context)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setNeutralButton(alertCloseButton, onClickCloseListener)
                .show();
    }

    /**
     * Applies textColor to the whole text unless it is -1, then recolors the first occurrence of
     * the cdiscount string resource: orange on its first character and dark blue from startIndex +
     * 1 up to startIndex + 9.
     */
    public static void colorCDiscountText(TextView textView, int textColor)
    {
        if (textView.getText() != null && textView.getContext() != null)
        {
            Resources resources = textView.getContext().getResources();
            int cdOrange = resources.getColor(R.color.cdiscount_orange);
            int cdBlue = resources.getColor(R.color.cdiscount_dark_blue);
            String cdiscount = resources.getString(R.string.cdiscount);

            String text = textView.getText().toString();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            if (textColor != -1)
            {
                spannableString.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Lower-casing both sides makes the match case-insensitive; only the first occurrence
            // is colored.
            int startIndex = text.toLowerCase().indexOf(cdiscount.toLowerCase());

            if (startIndex > -1)
            {
                // Color first letter
                spannableString.setSpan(new ForegroundColorSpan(cdOrange), startIndex, startIndex + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Color the rest
                spannableString.setSpan(new ForegroundColorSpan(cdBlue), startIndex + 1, startIndex + 9,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Write it in the TextView
            textView.setText(spannableString);
        }
        else
        {
            Log.e(TAG, "TextView text is null or context is null");
        }
    }

    /**
     * Passing -1 leaves the base text color unchanged so only the matched word is recolored.
     */
    public static void colorCDiscountText(TextView textView)
    {
        CDiscountUtils.colorCDiscountText(textView, -1);
    }

    /**
     * Passes no price subtype name, so at most the starting-price and sales lines can appear.
     */
    public static void refreshLegalMentions(TextView tvLegalMentions, List<WallBlock> wallBlocks, boolean showLegalStartingPrice,
            boolean showLegalSales, Activity activity)
    {
        CDiscountUtils.refreshLegalMentions(tvLegalMentions, wallBlocks, showLegalStartingPrice, showLegalSales, null, activity);
    }

    /**
     * Builds up to three lines (starting-price mention, sales mention, subtype name) in that
     * order, joined by newlines, and hides the view when none apply. The flags passed in can only
     * be switched on here, never off.
     */
    private static void refreshLegalMentions(TextView tvLegalMentions, List<WallBlock> wallBlocks, boolean showLegalStartingPrice,
            boolean showLegalSales, String priceSubTypeName, Activity activity)
    {
        boolean isMarkedDown = ResourceUtils.getIsMarkedDown();
        
        // Wall blocks are scanned only while a flag can still change: the starting price is not
        // yet shown, or markdown is active and the sales line is not yet shown.
        if (!showLegalStartingPrice || (isMarkedDown && !showLegalSales))
        {
            if (wallBlocks != null)
            {
                for (WallBlock wallBlock : wallBlocks)
                {
                    // Each link of the chain is checked, so blocks without product, offers, best
                    // offer or price are skipped.
                    if (wallBlock != null && wallBlock.getProduct() != null && wallBlock.getProduct().getOffers() != null
                            && wallBlock.getProduct().getOffers().getBestOffer() != null
                            && wallBlock.getProduct().getOffers().getBestOffer().getPrice() != null)
                    {
                        // A from price or a multi-price product needs the starting-price mention.
                        if (wallBlock.getProduct().getOffers().getBestOffer().getPrice().getDisplayType() == PriceDisplayType.FromPrice
                                || wallBlock.getProduct().getIsMultiplePrice())
                        {
                            showLegalStartingPrice = true;
                        }

                        // The sales mention is possible only while ResourceUtils reports markdown
                        // as active.
                        if (isMarkedDown && wallBlock.getProduct().getOffers().getBestOffer().getPrice().getIsMarkedDown())
                        {
                            showLegalSales = true;
                        }
                    }
                }
            }
        }

        // Up to 3 lines
        StringBuilder mentions = new StringBuilder();
        if (showLegalStartingPrice)
        {
            mentions.append(activity.getString(R.string.product_list_legal_starting_from));
        }
        if (showLegalSales)
        {
            if (mentions.length() > 0)
            {
                mentions.append("\n");
            }
            mentions.append(activity.getString(R.string.product_list_legal_sales));
        }
        if (!TextUtils.isEmpty(priceSubTypeName))
        {
            if (mentions.length() > 0)
            {
                mentions.append("\n");
            }
            mentions.append(priceSubTypeName);
        }

        if (mentions.length() > 0)
        {
            tvLegalMentions.setText(mentions.toString());
            tvLegalMentions.setVisibility(View.VISIBLE);
        }
        else
        {
            tvLegalMentions.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the associated products and delegates with no wall blocks, so the private method only
     * assembles text from these flags.
     */
    public static void refreshLegalMentions(TextView mTvLegalMentions, List<AssociatedProduct> mAssociatedProducts, FragmentActivity activity)
    {
        boolean isMarkedDown = ResourceUtils.getIsMarkedDown();
        boolean showLegalStartingPrice = false;
        boolean showLegalSales = false;
        
        String priceSubTypeName = null;
        
        if (mAssociatedProducts != null)
        {
            for (AssociatedProduct associatedProduct : mAssociatedProducts)
            {
                if (associatedProduct != null && associatedProduct.getBestOffer() != null && associatedProduct.getBestOffer().getPrice() != null)
                {
                    Price price = associatedProduct.getBestOffer().getPrice();
                    
                    if (price.getDisplayType() == PriceDisplayType.FromPrice || associatedProduct.getIsMultiplePrice())
                    {
                        showLegalStartingPrice = true;
                    }

                    if (isMarkedDown && price.getIsMarkedDown())
                    {
                        showLegalSales = true;
                    }

                    // When several products carry a subtype name, the last one in the list wins.
                    if (!StringUtils.isNullOrEmpty(price.getPriceSubTypeName()))
                    {
                        priceSubTypeName = price.getPriceSubTypeName();
                    }
                }
            }
        }
        CDiscountUtils.refreshLegalMentions(mTvLegalMentions, null, showLegalStartingPrice, showLegalSales, priceSubTypeName, activity);
    }

    /**
     * Computes the same flags for a single product; a null product leaves every flag off, so the
     * view is hidden.
     */
    public static void refreshLegalMentions(TextView mTvLegalMentions, Product product, Activity activity)
    {
        boolean isMarkedDown = ResourceUtils.getIsMarkedDown();
        boolean showLegalStartingPrice = false;
        boolean showLegalSales = false;
        
        String priceSubTypeName = null;
        
        if (product != null && product.getOffers().getBestOffer().getPrice() != null)
        {
            Price price = product.getOffers().getBestOffer().getPrice();
            
            if (price.getDisplayType() == PriceDisplayType.FromPrice || product.getIsMultiplePrice())
            {
                showLegalStartingPrice = true;
            }
            
            if (isMarkedDown && price.getIsMarkedDown())
            {
                showLegalSales = true;
            }
            
            if (!TextUtils.isEmpty(price.getPriceSubTypeName()))
            {
                priceSubTypeName = price.getPriceSubTypeName();
            }
        }
        CDiscountUtils.refreshLegalMentions(mTvLegalMentions, null, showLegalStartingPrice, showLegalSales, priceSubTypeName, activity);
    }
    
    /**
     * Sets the alpha of the specified view to be consistent across versions of Android
     * 
     * @param alpha the value to set ( 0.0f to 1.0f )
     */
    public static void setAlpha(View v, float alpha)
    {
        // From API 11 View.setAlpha exists; earlier versions use a zero-length animation whose
        // fillAfter keeps the alpha applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            v.setAlpha(alpha);
        }
        else
        {
            AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
            alphaAnim.setDuration(0);
            alphaAnim.setFillAfter(true);
            v.startAnimation(alphaAnim);
        }
    }

    /**
     * Order: closes any open Facebook session, blanks member fields through getA4S(), clears
     * navigation history, search history and favorites, drops the current customer, logs out
     * through CustomerHelper, then sends the disconnected analytics event.
     */
    public static void logOutCustomer(CDiscountBaseActivity activity)
    {
        Session session = Session.getActiveSession();
        if (session != null && !session.isClosed())
        {
            session.closeAndClearTokenInformation();
        }

        // Each member key is sent as an empty string through updateDeviceInfo.
        Bundle bundleLogOut = new Bundle();
        bundleLogOut.putString("IdMember", "");
        bundleLogOut.putString("statut", "");
        bundleLogOut.putString("prenom", "");
        bundleLogOut.putString("date_ins", "");

        activity.getA4S().updateDeviceInfo(bundleLogOut);
        
        eraseNavHistory(activity);
        PreferenceHelper.setSearchHistoryList(null);
        eraseFavorites(activity);
        CDiscountApplicationContext.setCurrentCustomer(null);
        CustomerHelper.logOut();
        
        GoogleAnalyticsUtils.sendGADisconnectedEvent();
    }
    
    /**
     * Cache entries are removed first, while the list still holds their ids, then the stored
     * history list is cleared.
     */
    public static void eraseNavHistory(CDiscountBaseActivity activity)
    {
        NavigationHistoryList productHistoryList = NavigationHistoryList.getNavigationHistoryList();
        
        for (String productHistoryId : productHistoryList)
        {
            activity.removeHistoryProductFromCache(productHistoryId);
        }
        
        PreferenceHelper.setNavigationHistoryList(null);
    }
    
    /**
     * Same pattern as eraseNavHistory: each favorite id is dropped from the activity cache before
     * the stored favorites list is cleared.
     */
    public static void eraseFavorites(CDiscountBaseActivity activity)
    {
        FavoriteProductList favoriteProductList = FavoriteProductList.getFavoriteProductList();
        for (String favoriteProductId : favoriteProductList)
        {
            activity.removeFavoriteProductFromCache(favoriteProductId);
        }

        PreferenceHelper.setFavoriteProductList(null);
    }
    
    /**
     * Hide the virtual keyboard of the devices
     */
    public static void hideKeyboard(FragmentActivity activity)
    {
        // Hiding needs a window token, so nothing happens when no view has focus.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        View focusView = activity.getCurrentFocus();
        if (focusView != null)
        {
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Show the virtual keyboard of the devices
     */
    public static void showKeyboard(FragmentActivity activity)
    {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is shown
        // hides it.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
    
    public static void evaluateJavascript(WebView webView, String script)
    {
        // Before API 19 the script goes through loadUrl, which runs it only when given as a
        // javascript: URL; later versions use evaluateJavascript without a result callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            webView.loadUrl(script);
        }
        else
        {
            webView.evaluateJavascript(script, null);
        }
    }
    
    public static Locale getLocale()
    {
        // Built on each call from the configured language and country, e.g. fr and FR give the
        // fr_FR locale.
        Locale locale = new Locale(ConfigHelper.getCurrentLanguage(), ConfigHelper.getCdiscountConfig().getCountry());
        return locale;
    }
    
    public static String capitalizeFirstLetter(String value)
    {
        // Upper-cases the first character with the configured locale and keeps the rest, e.g.
        // bonjour becomes Bonjour; an empty string is returned unchanged.
        return value.length() > 0 ? value.substring(0, 1).toUpperCase(getLocale()) + value.substring(1) : value;
    }
}
