/*
 * Builds Adobe Analytics values for acquisition sources and basket activity. setOrNotSetCid
 * decides whether an incoming campaign id replaces the stored one, using a one-week expiry, a
 * priority number and a campaign comparison, and then hands the result to the
 * NavigationOmnitureDataResolver singleton. The basket methods format products-string entries with
 * Locale.US decimals: one entry per add, or one per cart detail line. addProductToBasket also
 * tracks a 30-minute window between adds in PreferenceHelper. updateUrlForOmniture tags outgoing
 * URLs with the visitor id.
 */
package cdiscount.mobile.utils.omniture;

import android.net.Uri;
import android.text.TextUtils;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.ITTrackingSource;
import cdiscount.mobile.models.Services.Product.Enums.ProductConditionEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartDetailResponse;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartLineItemResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.config.enums.Library;
import cdiscount.mobile.utils.DateTimeUtils;
import cdiscount.mobile.utils.omniture.resolvers.NavigationOmnitureDataResolver;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class OmnitureUtils {

    /**
     * There are three branches. "deleteappsource" (in any case) wipes the stored cid and cm_mmc
     * and both navigation tracks. A null cid before the Branch check only flags that a null cid
     * must be sent. Any other input, including a null cid once Branch is checked, goes through the
     * replacement rules below.
     */
    public static void setOrNotSetCid(final String cid, final String cm_mmc) {
        if (cid != null && cid.equalsIgnoreCase("deleteappsource")) {
            PreferenceHelper.setTrackingCid(null);
            PreferenceHelper.setTrackingCmMmc(null);

            NavigationOmnitureDataResolver.getInstance().removeAcquisitionTrack();
            NavigationOmnitureDataResolver.getInstance().removeUrlSchemeTrack();
        } else if (!PreferenceHelper.getBranchCidChecked() && cid == null) {
            PreferenceHelper.setNullCidToBeSent(true);
        } else {
            // Must check if cid and cm_CMMC must be set in PreferenceHelper or if we can send with the other tracking method
            boolean setInPrefHelper = false;
            // actualCid is built by the no-argument constructor, and its validity and priority
            // drive every comparison below.
            ITTrackingSource actualCid = new ITTrackingSource();
            ITTrackingSource newCid = new ITTrackingSource(cid, cm_mmc);

            Date pushLastUpdate = PreferenceHelper.getTrackingPushDataLastUpdate();
            // if there is not saved lastUpdate, then there was no deep link in effect before
            if (pushLastUpdate == null) {
                setInPrefHelper = true;
            } else {
                // else we check if the saved cid is older than a week
                DateTime lastUpdate = new DateTime(pushLastUpdate);
                // 7 × 24 × 3600 × 1000 = 604800000 ms, one week. The stored source expires only
                // when it is strictly older than this.
                long weekInMillis = 604800000;
                if (DateTimeUtils.GetDurationInMillisOfDiffFromDateToNow(lastUpdate) > weekInMillis || !actualCid.isValid()) {
                    // if the cid is expired (older than a week or invalid), then we overwrite it
                    setInPrefHelper = true;
                }
            }

            if (!setInPrefHelper) {
                // check if new cid is different from the one saved and the priority is greater
                if (newCid.getPriority() < actualCid.getPriority()) {
                    setInPrefHelper = true;
                } else if (newCid.getPriority() == actualCid.getPriority()) {
                    if (!newCid.isSameCampaign(actualCid)) {
                        setInPrefHelper = true;
                    }
                }
            }

            if (setInPrefHelper) {
                PreferenceHelper.setTrackingCid(newCid.getCid());
                PreferenceHelper.setTrackingCmMmc(newCid.getCmmmc());
                // This flag makes OmnitureWrapper.trackPage stamp the tracking date after the next
                // page it sends, which starts the new source's one-week window.
                OmnitureWrapper.setSavedSource(true);
            }

            String cidToSend = null;
            String cidseToSend = null;
            String cm_mmcToSend = newCid.getCmmmc();

            // A replacing source is sent as cid. A non-replacing one is sent as cidse, so the
            // stored source keeps attribution while the new one is still reported. cm_mmc is sent
            // in both cases.
            if (setInPrefHelper) {
                cidToSend = newCid.getCid();
            } else {
                cidseToSend = newCid.getCid();
            }
            NavigationOmnitureDataResolver.getInstance().setAcquisitionTrack(cidToSend, cidseToSend, cm_mmcToSend);
        }
    }

    /**
     * Formats one products-string entry:
     * ";id;qty;price;event8=cartTotal|event9=articleCount;eVar45=node|eVar8=page:zone:reco|[associated]evar51=type:seller:state".
     * For example, id "123", qty 1, price 19.99, total 49.5, 3 articles, origin Product and no
     * associated products give
     * ";123;1;19.99;event8=49.50|event9=3;eVar45=|eVar8=Product:Maitre:Maitre|evar51=CD:Cd:N".
     * shoppingCartResponse must be non-null, and when offer is null with fullProduct set, the
     * product must have a best offer.
     */
    private static String AddProductToBasketInfo(GetShoppingCartResponse shoppingCartResponse,
                                                 Product fullProduct, OfferItem offer, int qty, OmnitureOriginEnum addOrigin, String pID, boolean justUpdateQty)
    {
        int articlecount = shoppingCartResponse.get_articlecount();
        double totalprice = shoppingCartResponse.get_totalorderprice();

        String productID = pID;
        String productType = "";
        double pdtPrice = 0.0;
        String seller = "";
        String state = "";
        String nodeID = "";
        String pageType = "";
        String zone = "Maitre";
        String reco = "Maitre";
        StringBuilder eVar8Associated = new StringBuilder("");

        if (fullProduct != null || offer != null) {
            if (offer != null) {
                // The offer's product id and offer id are concatenated and override pID. With
                // neither a product nor an offer, pID is kept, the price prints as 0.00 and the
                // seller fields stay empty.
                productID = offer.getProductId() + offer.getOfferId();
            }

            // the best offer is only needed when no offer is given, and then fullProduct is set
            OfferItem bestOffer = fullProduct != null ? fullProduct.getOffers().getBestOffer() : null;
            // Without an offer the entry describes the site's own best offer, so the type, seller
            // and state fall back to "CD", "Cd" and "N".
            pdtPrice = offer == null ? bestOffer.getPrice().getSalePriceWithEcoTax() : offer.getPrice().getSalePriceWithEcoTax();
            productType = offer == null ? "CD" : offer.getSeller().getBrand();
            seller = offer == null ? "Cd" : offer.getSeller().getShopName();
            // NewNew and NewRefurbished both count as new ("N"), and every other condition is "O".
            state = offer == null ? "N" : (offer.getProductCondition() == ProductConditionEnum.NewNew || offer.getProductCondition() == ProductConditionEnum.NewRefurbished) ? "N" : "O";
            nodeID = (fullProduct == null) ? "" : "";
        }

        // None, History and AutocompleteList leave pageType empty. Zone and reco stay "Maitre"
        // except on ReturnAddProduct, and on Basket when the call adds a product rather than only
        // updating the quantity; those become "Ass". A null addOrigin throws NullPointerException
        // at this switch.
        switch (addOrigin) {
            case Product:
                pageType = "Product";
                break;
            case ProductOffer:
                pageType = "OfferList";
                break;
            case ProductList:
                pageType = "ProductList";
                break;
            case Bombs:
                pageType = "ProductList";
                break;
            case DealRoom:
                pageType = "ProductList";
                break;
            case Search:
                pageType = "Search";
                break;
            case History:
                break;
            case ReturnAddProduct:
                pageType = "RetourAjout";
                zone = "Ass";
                reco = "Ass";
                break;
            case ScanProduct:
                pageType = "FPScan";
                break;
            case AutocompleteList:
                break;
            case AutocompleteProduct:
                pageType = "Product";
                break;
            case BombsProduct:
                pageType = "Product";
                break;
            case DealRoomProduct:
                pageType = "Product";
                break;
            case Favorites:
                pageType = "Favoris";
                break;
            case FavoritesProduct:
                pageType = "FavorisFP";
                break;
            case Basket:
                pageType = "Panier";
                if (justUpdateQty) {
                    zone = "Maitre";
                    reco = "Maitre";
                } else {
                    zone = "Ass";
                    reco = "Ass";
                }
                break;
        }
        // Adds one "eVar8=<page>:Ass:Ass|" entry per associated product, but not on RetourAjout or
        // Panier pages. Two associated products on a Product page yield
        // "eVar8=Product:Ass:Ass|eVar8=Product:Ass:Ass|".
        if (!pageType.equals("RetourAjout") && !pageType.equals("Panier") && fullProduct != null && fullProduct.getRelatedProducts().getAssociatedProducts() != null) {
            for (int i = 0; i < fullProduct.getRelatedProducts().getAssociatedProducts().size(); i++) {
                eVar8Associated.append(String.format("eVar8=%s:Ass:Ass|", pageType));
            }
        }
        // %.2f uses Locale.US, so the decimal separator is always a dot.
        return String.format(Locale.US, ";%s;%d;%.2f;event8=%.2f|event9=%s;eVar45=%s|eVar8=%s:%s:%s|%sevar51=%s:%s:%s", productID, qty, pdtPrice, totalprice, articlecount, nodeID, pageType, zone, reco, eVar8Associated.toString(), productType, seller, state);
    }

    /**
     * Joins one entry per ShoppingCartDetailResponse line and skips other line types. event8
     * repeats the line's total with taxes, event9 is the line quantity, and the seller fields are
     * fixed to CD, Cd and N. An empty cart returns "".
     */
    public static String GetBasketDetail(GetShoppingCartResponse shoppingCart) {
        String products = "";
        Iterator<ShoppingCartLineItemResponse> i = shoppingCart.get_shoppingcartgrouplist().iterator();
        while (i.hasNext()) {
            ShoppingCartLineItemResponse lineItemResponse = i.next();
            if (lineItemResponse instanceof ShoppingCartDetailResponse) {
                ShoppingCartDetailResponse addedProduct = (ShoppingCartDetailResponse) lineItemResponse;
                // A comma goes only between entries, never before the first.
                if (!products.isEmpty()) {
                    products += ",";
                }
                products += String.format(Locale.US, ";%s;%d;%.2f;event8=%.2f|event9=%d;eVar45=%s|evar51=%s:%s:%s", addedProduct.get_productid(), addedProduct.get_quantity(), addedProduct.get_totalpricewithtaxes(), addedProduct.get_totalpricewithtaxes(), addedProduct.get_quantity(), "", "CD", "Cd", "N");
            }
        }
        return products;
    }


    /**
     * When the library is disabled the URL comes back unchanged. Otherwise an "appvi" query
     * parameter is appended, holding the configured user identifier or, if that is empty, the
     * Analytics tracking identifier. Uri.Builder encodes the value and appends even when an appvi
     * parameter already exists.
     */
    public static String updateUrlForOmniture(String originUrl) {
        if (ConfigHelper.isLibraryEnabled(Library.Omniture)) {
            String userIdentifier = Config.getUserIdentifier();
            String s = !TextUtils.isEmpty(userIdentifier) ? userIdentifier : Analytics.getTrackingIdentifier();
            Uri uri = Uri.parse(originUrl);
            originUrl = uri.buildUpon().appendQueryParameter("appvi", s).toString();
        }
        return originUrl;
    }

    /**
     * sendScOpen is true for the first add or when more than 30 whole minutes have passed since
     * the last one. getStandardMinutes truncates, so a gap of 30 min 59 s gives 30 and false,
     * while 31 minutes gives true. The current time is stored after every add, so each add
     * restarts the window.
     */
    public static void addProductToBasket(GetShoppingCartResponse shoppingCartResponse,
                                                 Product fullProduct, OfferItem offer, int qty, OmnitureOriginEnum addOrigin, String pID, boolean justUpdateQty)
    {
        String product = AddProductToBasketInfo(shoppingCartResponse, fullProduct, offer, qty, addOrigin, pID, justUpdateQty);
        boolean sendScOpen = false;
        DateTime lastAddToBasketDate = PreferenceHelper.getLastAddToBasketDate();
        Interval interval = null;
        DateTime nowDateTime = new DateTime();
        if( lastAddToBasketDate != null) {
            interval = new Interval(lastAddToBasketDate, nowDateTime);
        }

        // Short-circuiting on the null date keeps the unbuilt interval from being dereferenced.
        if (lastAddToBasketDate == null || interval.toDuration().getStandardMinutes() > 30) {
            sendScOpen = true;
        }

        PreferenceHelper.setLastAddToBasketDate(nowDateTime.getMillis());
        NavigationOmnitureDataResolver.getInstance().addToBasket(product, sendScOpen);
    }
}
