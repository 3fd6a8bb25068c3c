/*
 * Keeps one shopping cart for the whole process in static state, persists it as JSON in
 * preferences, and keeps it in step with the server through RoboSpice requests. Each public cart
 * operation first loads the current cart with getShoppingCart, from the spice cache or the
 * network. It then rebuilds line inputs from that cart, edits the matching line and hands the
 * result to pushShoppingCart, which chains a push request and a get-cart request on one
 * CDiscountSyncedRequestManager. A successful get caches the reply, records its cache key in
 * preferences and rebuilds the local cart; when asked, getFullShoppingCart then fetches product
 * details line by line and attaches variant, accessory and insurance data. A not-found fault, or
 * the empty guid in a push reply, clears the stored guid and pushes the same lines again.
 */
package cdiscount.mobile.helpers;

import android.text.TextUtils;

import cdiscount.mobile.models.Custom.AccessorySample;
import cdiscount.mobile.models.Custom.LocalShoppingCart;
import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.Enums.ProductConditionEnum;
import cdiscount.mobile.models.Services.Product.Enums.ProductStateEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.InsuranceWarrantyProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.OfferItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.Response.GetProductResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Enums.ShoppingCartAssociationTypeEnum;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineGroupInput;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request.ShoppingCartLineInput;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartDetailResponse;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartOperationStatus;
import cdiscount.mobile.models.Services.ShoppingCart.Request.PushShoppingCartLineListRequest;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Response.PushShoppingCartLineListResponse;
import cdiscount.mobile.network.Base.CDiscountRequestListener;
import cdiscount.mobile.network.Base.CDiscountSyncedRequestManager;
import cdiscount.mobile.network.Base.InnerModels.SyncedRequestTask;
import cdiscount.mobile.network.Base.InnerModels.SyncedTaskListener;
import cdiscount.mobile.network.Services.Product.GetProductSpiceRequest;
import cdiscount.mobile.network.Services.ShoppingCart.GetShoppingCartSpiceRequest;
import cdiscount.mobile.network.Services.ShoppingCart.PushShoppingCartLineListSpiceRequest;
import cdiscount.mobile.utils.JsonUtils;
import cdiscount.mobile.utils.Log;
import cdiscount.mobile.utils.StringUtils;
import cdiscount.mobile.utils.constants.ServerErrorConstants;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Used through static methods; the static localShoppingCart is shared by every caller and by the
 * request callbacks that rebuild it.
 */
public class ShoppingCartHelper {

    private static final String TAG = ShoppingCartHelper.class.getSimpleName();
    private static final ExecutorService pool = Executors.newFixedThreadPool(10);

    /**
     * In-memory cart. It stays null until getLocalShoppingCart loads it from preferences or
     * saveLocalShoppingCart(response) replaces it. resetShoppingCart and refreshObsoleteBasket
     * clear its guid but keep the object and its lines.
     */
    private static LocalShoppingCart localShoppingCart ;
    /**
     * Sentinel guid. pushShoppingCart sends it in place of a null guid, and a push reply whose
     * guid equals it sends the flow to refreshObsoleteBasket.
     */
    private static final String GUID_EMPTY = "00000000-0000-0000-0000-000000000000";
    private final String identifier = "uniqueCart";


    private static PushShoppingCartLineListRequest requestToBePushed;

    private static boolean currentProductIdsChanged;


    /**
     * Reads the static field directly, without the lazy load. Precondition: getLocalShoppingCart
     * or a save must already have set localShoppingCart, otherwise this dereference throws
     * NullPointerException.
     */
    public static String getLocalShoppingCartGuid() {
        return ShoppingCartHelper.localShoppingCart.getShoppingCartGuid();
    }

    /**
     * Lazy loader. It returns the cached field when it is set, otherwise it deserializes the JSON
     * kept in preferences. It returns null when nothing is stored, when "{}" is stored, or when
     * parsing fails.
     */
    public static LocalShoppingCart getLocalShoppingCart() {

        if(ShoppingCartHelper.localShoppingCart==null) {

            String localSerializedShoppingCart = PreferenceHelper.getLocalShoppingCart();
            // A bare "{}" is skipped, so an empty JSON object in preferences leaves the field null
            // rather than producing an empty LocalShoppingCart.
            if(!StringUtils.isNullOrEmpty(PreferenceHelper.getLocalShoppingCart()) && !localSerializedShoppingCart.trim().equals("{}")) {
                try  {
                    ShoppingCartHelper.localShoppingCart = JsonUtils.deserializeJson(localSerializedShoppingCart, LocalShoppingCart.class);
                    Log.d(ShoppingCartHelper.TAG, "Retrieved Local ShoppingCart!");
                }
                catch (IOException ex) {
                    Log.e(ShoppingCartHelper.TAG, "Impossible to load Local ShoppingCart from Preferences");
                    // Clearing the stored value means the broken JSON is not parsed again on the
                    // next call; that call returns null instead.
                    PreferenceHelper.setLocalShoppingCart(null);
                }
            }

        }
        return ShoppingCartHelper.localShoppingCart;
    }

    /**
     * Builds a fresh LocalShoppingCart from a server reply. Its lines are converted by
     * ShoppingCartLineInput's helper, and the guid, article count and total price are copied. It
     * then replaces the static field and writes it to preferences. If serialization fails, the
     * error is only logged: memory holds the new cart while preferences keep the old JSON until
     * the next successful save.
     */
    private static void saveLocalShoppingCart(GetShoppingCartResponse localCurrentResponse) {

        LocalShoppingCart shoppingCart = new LocalShoppingCart();

        // update shoppingCartItemsList
        List<ShoppingCartLineInput> shoppingCartLineInputList = ShoppingCartLineInput.getListShoppingCartLineInputFromShoppingCart(localCurrentResponse);
        shoppingCart.setLineItemList(shoppingCartLineInputList);

        // duplicate response
        shoppingCart.setShoppingCartGuid(localCurrentResponse.get_shoppingcartguid());
        shoppingCart.setArticleCount(localCurrentResponse.get_articlecount());
        shoppingCart.setShoppingTotalOrderPrice(localCurrentResponse.get_totalorderprice());

        ShoppingCartHelper.localShoppingCart = null;
        // The field is replaced before serializing so that the JSON written below describes the
        // new cart.
        ShoppingCartHelper.localShoppingCart = shoppingCart;
        Log.d(ShoppingCartHelper.TAG, "Saved Local ShoppingCart!");

        try {
            String json = JsonUtils.serializeJson(ShoppingCartHelper.localShoppingCart);
            PreferenceHelper.setLocalShoppingCart(json);
        }
        catch (IOException ex) {
            Log.e(ShoppingCartHelper.TAG, "Error while serializing the Local ShoppingCart!");
        }

    }

    /**
     * Writes the current in-memory cart to preferences without rebuilding it. getFullShoppingCart
     * calls this after changing lines in place, so those edits get written out; a null field is
     * passed straight to the serializer.
     */
    private static void saveLocalShoppingCart() {

        Log.d(ShoppingCartHelper.TAG, "Saved Updated Local ShoppingCart!");

        try {
            String json = JsonUtils.serializeJson(ShoppingCartHelper.localShoppingCart);
            PreferenceHelper.setLocalShoppingCart(json);
        }
        catch (IOException ex) {
            Log.e(ShoppingCartHelper.TAG, "Error while serializing the Local ShoppingCart!");
        }

    }






    /* Get ShoppingCart Process */

    public static void getShoppingCart(final SpiceManager spiceManager, final boolean forceUpdate,
                                       SyncedTaskListener syncedTaskListener) {
        // Convenience overload with no basket guid, so the forced path picks its guid from the
        // local cart or from preferences.
        getShoppingCart(spiceManager, forceUpdate, null,syncedTaskListener);
    }

    /**
     * Without forceUpdate, this only reads the spice cache under the key that pushShoppingCart
     * stored; no network request is made. A failure or an empty cache result falls back to
     * initShoppingCart, which pushes an empty line list and reads the cart back. With forceUpdate,
     * it reads the cart for a chosen guid through the cache, or through the network when the
     * cached entry has expired. Either way a non-null reply is saved locally before the listener
     * hears of it.
     */
    public static void getShoppingCart(final SpiceManager spiceManager, final boolean forceUpdate,
                                       final String basketGUID, final SyncedTaskListener syncedTaskListener) {

        if(!forceUpdate) {

            Class<GetShoppingCartResponse> c = GetShoppingCartResponse.class;
            // This preference name is the one pushShoppingCart writes after a successful get, so a
            // cached reply exists only once such a get has run with this cache.
            String cacheKey = PreferenceHelper.getCacheKey("CacheKeyGetShoppingCart");
            spiceManager.getFromCache(c, cacheKey, -1L, new CDiscountRequestListener<GetShoppingCartResponse>(){
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // A cache failure does not reach the listener as an error; the cart is
                    // initialised on the server instead, and the listener gets that outcome.
                    ShoppingCartHelper.initShoppingCart(spiceManager, syncedTaskListener);
                }

                @Override
                public void onRequestSuccess(GetShoppingCartResponse getShoppingCartResponse) {
                    super.onRequestSuccess(getShoppingCartResponse);

                    if (getShoppingCartResponse != null) {
                        // Start Save process
                        ShoppingCartHelper.saveLocalShoppingCart(getShoppingCartResponse);
                        // The reply is saved first, so the listener already sees the updated local
                        // cart and preferences.
                        syncedTaskListener.onSyncedTaskSuccess(getShoppingCartResponse);
                    }
                    else {
                        ShoppingCartHelper.initShoppingCart(spiceManager, syncedTaskListener);
                    }
                }
            });

        }
        else {
            // The previous guid is kept because an explicit basketGUID is written to preferences
            // before the request runs, and the failure path has to be able to put it back.
            final String oldShoppingCartGuid = PreferenceHelper.getCurrentCartGuid();

            String cartGuid = null;

            // Guid priority: an explicit basketGUID (also stored as the current one), then the
            // local cart's guid, then preferences. Example: basketGUID null, local cart guid "A",
            // preference guid "B" gives "A".
            if (!StringUtils.isNullOrEmpty(basketGUID)) {
                cartGuid = basketGUID;
                PreferenceHelper.setCurrentCartGuid(basketGUID);
            } else if (localShoppingCart != null) {
                // If the local cart exists but its guid was cleared by a reset, cartGuid is null
                // here and the request below is skipped.
                cartGuid = localShoppingCart.getShoppingCartGuid();
            } else {
                cartGuid = PreferenceHelper.getCurrentCartGuid();
            }

            // When no guid is found, the listener fails with null and no request or cart
            // initialisation is made.
            if (!TextUtils.isEmpty(cartGuid)) {

                GetShoppingCartSpiceRequest getShoppingCartSpiceRequest = new GetShoppingCartSpiceRequest(cartGuid);
                String cacheKey = PreferenceHelper.getCacheKey("CacheKeyGetShoppingCart");
                // Returns the reply cached under the stored key if it has not expired, otherwise
                // it loads the cart for cartGuid over the network.
                spiceManager.getFromCacheAndLoadFromNetworkIfExpired(getShoppingCartSpiceRequest, cacheKey, -1L, new CDiscountRequestListener<GetShoppingCartResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // Puts back the guid that was stored before this call, so a failed switch
                        // to basketGUID does not leave that guid current. It then falls back to
                        // initialising a cart.
                        if (PreferenceHelper.getCurrentCartGuid() != oldShoppingCartGuid) {
                            PreferenceHelper.setCurrentCartGuid(oldShoppingCartGuid);
                        }
                        ShoppingCartHelper.initShoppingCart(spiceManager, syncedTaskListener);
                    }

                    @Override
                    public void onRequestSuccess(GetShoppingCartResponse getShoppingCartResponse) {
                        super.onRequestSuccess(getShoppingCartResponse);

                        if (getShoppingCartResponse != null) {
                            // Start Save process
                            ShoppingCartHelper.saveLocalShoppingCart(getShoppingCartResponse);
                            syncedTaskListener.onSyncedTaskSuccess(getShoppingCartResponse);
                        } else {
                            // A null reply is treated like a failure, but the previous guid is not
                            // restored on this path.
                            ShoppingCartHelper.initShoppingCart(spiceManager, syncedTaskListener);
                        }
                    }
                });
            } else {
                syncedTaskListener.onSyncedTaskFailed(null);
            }
        }

    }


    /* Get FullShoppingCart Process */

    public static void getFullShoppingCart(final SpiceManager spiceManager, final GetShoppingCartResponse shoppingCartResponse,
                                           final SyncedTaskListener syncedTaskListener) {

        // One synced manager runs the product requests one after another. Each success callback
        // starts the next request, and the callback that finds no task left saves the local cart
        // and reports the original cart reply. Both the task list and the callbacks read and
        // change lines of the shared local cart in place.
        final CDiscountSyncedRequestManager getFullShoppingCartCDiscountSyncedRequestManager = new CDiscountSyncedRequestManager(spiceManager);

        /* (1) prepare request to get all the product details from the list of productIds */


        CDiscountRequestListener getCurrentProductSyncedTaskListener =  new CDiscountRequestListener<GetProductResponse>() {

            // Any failed product request ends the chain: the listener gets the exception, the
            // remaining tasks never run and the local cart is not saved to preferences.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                super.onRequestFailure(spiceException);
                syncedTaskListener.onSyncedTaskFailed(spiceException);
            }

            @Override
            public void onRequestSuccess(GetProductResponse getProductResponse) {

                super.onRequestSuccess(getProductResponse);

                // Only the first product in the reply is used; every request built below asks for
                // a single product id.
                if(getProductResponse.getProducts() != null && !getProductResponse.getProducts().isEmpty()) {

                    Product currentProduct = getProductResponse.getProducts().get(0);

                        // find all shoppingCartlineInput with productId
                        List<ShoppingCartLineInput> foundShoppingCartLineInputList = findAllLineByProductId(
                                ShoppingCartHelper.getLocalShoppingCart().getLineItemList(),
                                currentProduct.getProductId(), null, null, null);

                        // The search gives only the product id, and null criteria accept any
                        // value, so every line and sub-line of this product matches whatever its
                        // variant, offer or seller. The result is null, not empty, when nothing
                        // matches.
                        if (foundShoppingCartLineInputList != null && !foundShoppingCartLineInputList.isEmpty()) {

                            for (ShoppingCartLineInput shoppingCartLineInput : foundShoppingCartLineInputList) {

                                // Each matching line gets its own variant context, built from the
                                // product and that line.
                                shoppingCartLineInput.setProductVariantContext(new ProductVariantContext(currentProduct, shoppingCartLineInput));

                                if (ShoppingCartHelper.getLocalShoppingCart() != null) {
                                    // associated product
                                    if (currentProduct.getRelatedProducts().getAssociatedProducts() != null && !currentProduct.getRelatedProducts().getAssociatedProducts().isEmpty()) {
                                        for (AssociatedProduct associatedProduct : currentProduct.getRelatedProducts().getAssociatedProducts()) {
                                            // With the parent product id given, the search
                                            // descends only into sub-lines of lines for this
                                            // product. A top-level line with the associated
                                            // product's id still matches, because the parent
                                            // filter only limits which lines are descended into.
                                            ShoppingCartLineInput cartLineItemWithAssociatedProduct = findLineByProductId(ShoppingCartHelper.getLocalShoppingCart().getLineItemList(), associatedProduct.getProductId(), null, null, currentProduct.getProductId());
                                            if (cartLineItemWithAssociatedProduct != null) {
                                                // set productVariantItem
                                                cartLineItemWithAssociatedProduct.setAssociatedProduct(true);
                                                // The flagged sub-line is passed to the local cart
                                                // together with the parent line it belongs to.
                                                ShoppingCartHelper.getLocalShoppingCart().updateLineItem(cartLineItemWithAssociatedProduct, shoppingCartLineInput);
                                            }
                                        }
                                    }

                                    // associated insurance
                                    if (currentProduct.getRelatedProducts().getInsuranceWarrantyProducts() != null && !currentProduct.getRelatedProducts().getInsuranceWarrantyProducts().isEmpty()) {
                                        for (InsuranceWarrantyProduct insuranceProduct : currentProduct.getRelatedProducts().getInsuranceWarrantyProducts()) {
                                            ShoppingCartLineInput cartLineITemWithInsurace = findLineByProductId(ShoppingCartHelper.getLocalShoppingCart().getLineItemList(), insuranceProduct.getProductId(), null, null, currentProduct.getProductId());
                                            if (cartLineITemWithInsurace != null) {
                                                // set productVariantItem
                                                cartLineITemWithInsurace.setInsuranceProduct(insuranceProduct);
                                                ShoppingCartHelper.getLocalShoppingCart().updateLineItem(cartLineITemWithInsurace, shoppingCartLineInput);
                                            }
                                        }
                                    }
                                }

                                // reupdate line if has changed with associated products
                                ShoppingCartHelper.getLocalShoppingCart().updateLineItem(shoppingCartLineInput, null);
                            }
                        }


                    // The chain finishes, saving and notifying, only when executeNextTask reports
                    // false; otherwise the next product request has just been started.
                    if(!getFullShoppingCartCDiscountSyncedRequestManager.executeNextTask()) {
                        ShoppingCartHelper.saveLocalShoppingCart();
                        syncedTaskListener.onSyncedTaskSuccess(shoppingCartResponse);
                    }

                } else {
                    // A reply with no products still moves the chain on, so one unknown product
                    // does not stop the details for the rest of the cart.
                    if(!getFullShoppingCartCDiscountSyncedRequestManager.executeNextTask()) {
                        ShoppingCartHelper.saveLocalShoppingCart();
                        syncedTaskListener.onSyncedTaskSuccess(shoppingCartResponse);
                    }
                }
            }
        };

        // Tasks are queued line by line: first one per associated sub-line, then one for the line
        // itself. Example: line P with accessories A1 and A2 queues A1, A2, P before the next
        // line's tasks.
        List<SyncedRequestTask> syncedRequestTaskList = new ArrayList<>();
        for (ShoppingCartLineInput shoppingCartLineInput : getLocalShoppingCart().getLineItemList()) {

            List<String> productIds = new ArrayList<>();
            productIds.add(shoppingCartLineInput.getProductId());




            if(shoppingCartLineInput.getAssociatedGroup() != null && shoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList() != null && !shoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList().isEmpty()) {

                for (ShoppingCartLineInput associatedShoppingCartItem : shoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList()) {

                    List<String> productIds2 = new ArrayList<>();
                    productIds2.add(associatedShoppingCartItem.getProductId());

                    // Same flags as the line request below except the tenth argument, which is
                    // false here and true there.
                    GetProductSpiceRequest getProductSpiceRequest2 = new GetProductSpiceRequest(null, productIds2, null,
                            true, true, true, false, false, true, false,
                            false, false, false, false);

                    // Each task is cached for one day under its request's own cache key, and all
                    // of them share the single listener above.
                    SyncedRequestTask getProductTask = new SyncedRequestTask(getProductSpiceRequest2, getProductSpiceRequest2.getCacheKey(), DurationInMillis.ONE_DAY, getCurrentProductSyncedTaskListener);
                    syncedRequestTaskList.add(getProductTask);
                }

            }

            GetProductSpiceRequest getProductSpiceRequest = new GetProductSpiceRequest(null, productIds, null,
                    true, true, true, false, false, true, true,
                    false, false, false, false);
            SyncedRequestTask getProductTask = new SyncedRequestTask(getProductSpiceRequest, getProductSpiceRequest.getCacheKey(), DurationInMillis.ONE_DAY, getCurrentProductSyncedTaskListener);
            syncedRequestTaskList.add(getProductTask);

        }

        // With no lines there is no callback to end the chain, so the cart is saved and success
        // reported at once.
        if(syncedRequestTaskList.isEmpty()) {
            ShoppingCartHelper.saveLocalShoppingCart();
            syncedTaskListener.onSyncedTaskSuccess(shoppingCartResponse);
            return;
        }

        // The list iterator fixes the run order; this first executeNextTask starts the chain and
        // the success callback calls the rest.
        getFullShoppingCartCDiscountSyncedRequestManager.setSyncedRequestTaskList(syncedRequestTaskList.listIterator());
        getFullShoppingCartCDiscountSyncedRequestManager.executeNextTask();

    }


    /* PUSH SHOPPING CART PROCESS */

    public static void initShoppingCart(final SpiceManager spiceManager, final SyncedTaskListener<GetShoppingCartResponse> syncedTaskListener) {

        // update PushShoppingCart Request Input
        String shoppingCartGuid = null;

        // initShoppingCart pushes an empty line list to the stored cart guid. With no stored guid,
        // null is passed and pushShoppingCart sends GUID_EMPTY instead; full product details are
        // not requested.
        if(!StringUtils.isNullOrEmpty(PreferenceHelper.getCurrentCartGuid())) {
            shoppingCartGuid = PreferenceHelper.getCurrentCartGuid();
        }

        // An empty list rather than null is passed, so the push request carries no lines.
        List<ShoppingCartLineInput> shoppingCartLineInputList = new ArrayList<>();

        ShoppingCartHelper.pushShoppingCart(shoppingCartGuid, shoppingCartLineInputList, false, spiceManager, syncedTaskListener);

    }


    /**
     * Reads the current cart without forcing (from cache, or by initialising one), converts all of
     * its lines and pushes them with a null guid. pushShoppingCart sends that as GUID_EMPTY, so
     * the lines go out without the current cart guid.
     */
    public static void linkShoppingCartToUser(final SpiceManager spiceManager, final SyncedTaskListener<GetShoppingCartResponse> syncedTaskListener) {

        SyncedTaskListener<GetShoppingCartResponse> listenerShoppingCartResponse = new SyncedTaskListener<GetShoppingCartResponse>() {

            @Override
            public void onSyncedTaskSuccess(GetShoppingCartResponse shoppingCartResponse) {

                if(shoppingCartResponse == null) {
                    // getShoppingCart reports success with a null reply, which here counts as
                    // failure.
                    syncedTaskListener.onSyncedTaskFailed(null);
                }
                else {

                    // update PushShoppingCart Request Input
                    List<ShoppingCartLineInput> shoppingCartLineInputList = ShoppingCartLineInput.getListShoppingCartLineInputFromShoppingCart(shoppingCartResponse);

                    ShoppingCartHelper.pushShoppingCart(null, shoppingCartLineInputList, false, spiceManager, syncedTaskListener);

                }
            }

            @Override
            public void onSyncedTaskFailed(Object errorObject) {
                // The error object from getShoppingCart is dropped and the caller gets null.
                syncedTaskListener.onSyncedTaskFailed(null);

            }
        };

        // get and update
        ShoppingCartHelper.getShoppingCart(spiceManager, false, listenerShoppingCartResponse);

    }


    /**
     * Clears the cart guid in preferences and in the local cart, then pushes null lines with a
     * null guid. The local cart keeps its old lines until the get-cart reply from that push
     * replaces it.
     */
    public static void resetShoppingCart(final SpiceManager spiceManager, final SyncedTaskListener<GetShoppingCartResponse> syncedTaskListener) {

        if(!StringUtils.isNullOrEmpty(PreferenceHelper.getCurrentCartGuid())) {
            PreferenceHelper.setCurrentCartGuid(null);
        }

        if (ShoppingCartHelper.localShoppingCart != null && !StringUtils.isNullOrEmpty(ShoppingCartHelper.localShoppingCart.getShoppingCartGuid())) {
            ShoppingCartHelper.localShoppingCart.setShoppingCartGuid(null);
        }

        // update PushShoppingCart Request Input
        ShoppingCartHelper.pushShoppingCart(null, null, false, spiceManager, syncedTaskListener);


    }




    /**
     * Central sync step. It queues a push of the given lines to the guid, then a get-cart request,
     * on one manager. A successful push stores the returned guid and runs the get. A successful
     * get caches the reply, records its cache key, saves the local cart and, when forceFullProduct
     * is set, loads product details before reporting. A not-found fault, or GUID_EMPTY in the push
     * reply, restarts through refreshObsoleteBasket with the same lines.
     */
    private static void pushShoppingCart(String shoppingCartGuid, final List<ShoppingCartLineInput> shoppingCartLineInputList,
                                         final boolean forceFullProduct, final SpiceManager spiceManager, final SyncedTaskListener<GetShoppingCartResponse> syncedTaskListener) {

        // One manager per call, shared by both listeners; the get listener reads the cache key of
        // its current task.
        final CDiscountSyncedRequestManager pushBasketCDiscountSyncedRequestManager = new CDiscountSyncedRequestManager(spiceManager);

        CDiscountRequestListener pushRequestListener = new CDiscountRequestListener<PushShoppingCartLineListResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {

                super.onRequestFailure(spiceException);

                // Only the shopping-cart-not-found fault code triggers the retry with a fresh
                // guid; every other failure, including one with no server exception, is reported
                // as null.
                if(this.getServerException() != null && this.getServerException().getServiceError() != null && this.getServerException().getServiceError().getFaultCode() != null
                        && this.getServerException().getServiceError().getFaultCode().equals(ServerErrorConstants.EXCEPTION_SHOPPINGCART_NOTFOUND)) {

                    ShoppingCartHelper.refreshObsoleteBasket(shoppingCartLineInputList, spiceManager, syncedTaskListener);

                } else {
                    syncedTaskListener.onSyncedTaskFailed(null);
                }

            }


            @Override
            public void onRequestSuccess(PushShoppingCartLineListResponse pushShoppingCartLineListResponse) {

                // GUID_EMPTY in the reply is checked before isSuccess, so even a reply marked
                // successful takes the retry path when it carries that guid.
                if(pushShoppingCartLineListResponse != null && pushShoppingCartLineListResponse.getShoppingCartGuid() != null && pushShoppingCartLineListResponse.getShoppingCartGuid().equals(ShoppingCartHelper.GUID_EMPTY)) {

                    ShoppingCartHelper.refreshObsoleteBasket(shoppingCartLineInputList, spiceManager, syncedTaskListener);

                } else if (pushShoppingCartLineListResponse != null && pushShoppingCartLineListResponse.isSuccess()) {

                    // set cart guid in prefs
                    PreferenceHelper.setCurrentCartGuid(pushShoppingCartLineListResponse.getShoppingCartGuid());


                    GetShoppingCartSpiceRequest getShoppingCartSpiceRequest = new GetShoppingCartSpiceRequest(pushShoppingCartLineListResponse.getShoppingCartGuid());
                    // A get request for the returned guid is handed to executeNextTask; the get
                    // task queued below was built without a guid.
                    pushBasketCDiscountSyncedRequestManager.executeNextTask(getShoppingCartSpiceRequest);

                } else {

                    // A failed push is reported with its operation status only when that status
                    // lists products that could not be added; otherwise the listener gets null.
                    ShoppingCartOperationStatus shoppingCartOperationStatus = pushShoppingCartLineListResponse != null ? pushShoppingCartLineListResponse.getOperationStatus() : null;


                    if(shoppingCartOperationStatus!=null && shoppingCartOperationStatus.getProductAddedInErrorList() != null &&
                            !shoppingCartOperationStatus.getProductAddedInErrorList().isEmpty()){
                        // report the products that could not be added
                        syncedTaskListener.onSyncedTaskFailed(shoppingCartOperationStatus);
                    } else {
                        Log.e(TAG, "ERROR : PushShoppingCartLine has failed!");
                        syncedTaskListener.onSyncedTaskFailed(null);
                    }

                }
            }
        };

        CDiscountRequestListener getShoppingCartRequestListener = new CDiscountRequestListener<GetShoppingCartResponse>() {

            @Override
            public void onRequestFailure(SpiceException spiceException) {

                super.onRequestFailure(spiceException);
                syncedTaskListener.onSyncedTaskFailed(null);

            }


            @Override
            public void onRequestSuccess(GetShoppingCartResponse getShoppingCartResponse) {

                if (getShoppingCartResponse != null) {

                    // The article count is logged with String.valueOf, so a null count prints as
                    // "null".
                    Log.d(TAG, "Success : GetShoppingCart article count = " + String.valueOf(getShoppingCartResponse.get_articlecount()));

                    // The reply is cached under the current task's key, and that key is stored
                    // under the preference name getShoppingCart reads, so a later non-forced
                    // getShoppingCart finds this reply.
                    spiceManager.putInCache(getShoppingCartResponse, pushBasketCDiscountSyncedRequestManager.getCurrentTask().getCacheKey());
                    PreferenceHelper.setCacheKey("CacheKeyGetShoppingCart", pushBasketCDiscountSyncedRequestManager.getCurrentTask().getCacheKey());

                    // Start Save process
                    ShoppingCartHelper.saveLocalShoppingCart(getShoppingCartResponse);

                    // Without forceFullProduct the listener gets the reply straight away; with it,
                    // the listener waits until getFullShoppingCart has filled in product details
                    // and saved the cart.
                    if(!forceFullProduct) {
                        syncedTaskListener.onSyncedTaskSuccess(getShoppingCartResponse);
                    } else {
                        // The wrapper forwards both outcomes unchanged, including the exception
                        // passed by a failed product request.
                        getFullShoppingCart(spiceManager, getShoppingCartResponse, new SyncedTaskListener<GetShoppingCartResponse>() {
                            @Override
                            public void onSyncedTaskSuccess(GetShoppingCartResponse response) {
                                syncedTaskListener.onSyncedTaskSuccess(response);
                            }

                            @Override
                            public void onSyncedTaskFailed(Object errorObject) {
                                syncedTaskListener.onSyncedTaskFailed(errorObject);
                            }
                        });
                    }
                }
                else {
                    Log.e(TAG, "ERROR : RESPONSE IS NULL!");
                    // A null get reply is logged and reported as a failure; nothing is cached or
                    // saved.
                    syncedTaskListener.onSyncedTaskFailed(null);
                }

            }
        };

        // Init null values
        if(shoppingCartGuid == null) {
            // A null guid is replaced by the sentinel here, so the push request always receives a
            // non-null guid.
            shoppingCartGuid = ShoppingCartHelper.GUID_EMPTY;
        }


        // Before sending, sub-line quantities are capped at their parent's quantity. Example:
        // parent 2 with an accessory at 3 sends the accessory at 2. A null line list skips this
        // and is passed to the push request as null.
        if(shoppingCartLineInputList != null) {
            for (ShoppingCartLineInput shoppingCartLineInput : shoppingCartLineInputList) {
                if(shoppingCartLineInput.getAssociatedGroup()!=null){
                    for(ShoppingCartLineInput lineInput : shoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList()){
                        if(lineInput.getQuantity()>shoppingCartLineInput.getQuantity()){
                            lineInput.setQuantity(shoppingCartLineInput.getQuantity());
                        }
                    }
                }
            }
        }

        // Order matters: the push must finish before the get, since the get callback relies on the
        // guid and state the push left behind.
        List<SyncedRequestTask> syncedRequestTaskList = new ArrayList<>();

        // push clean (we override) shoppingCart
        SyncedRequestTask emptyPushTask = new SyncedRequestTask(new PushShoppingCartLineListSpiceRequest(shoppingCartGuid, shoppingCartLineInputList), PushShoppingCartLineListSpiceRequest.TAG, -1L, pushRequestListener);
        // The push is cached under the request class's TAG with expiry -1L.
        syncedRequestTaskList.add(emptyPushTask);

        // update previsious shoppingcart response
        GetShoppingCartSpiceRequest getShoppingCartSpiceRequest = new GetShoppingCartSpiceRequest();
        // The get task is built without a guid; during its callback the manager's current task
        // supplies the cache key that gets stored.
        SyncedRequestTask getShoppingCartTask = new SyncedRequestTask(getShoppingCartSpiceRequest, getShoppingCartSpiceRequest.getCacheKey().toString(), -1L, getShoppingCartRequestListener);
        syncedRequestTaskList.add(getShoppingCartTask);

        // executeNextTask starts the push; the push callback starts the get.
        pushBasketCDiscountSyncedRequestManager.setSyncedRequestTaskList(syncedRequestTaskList.listIterator());

        // start with the push task
        pushBasketCDiscountSyncedRequestManager.executeNextTask();
    }


    /**
     * Forgets the stale guid in preferences and in the local cart, then pushes the same lines with
     * a null guid, sent as GUID_EMPTY. forceFullProduct is false here, so a retried push never
     * loads product details even when the first call asked for them.
     */
    private static void refreshObsoleteBasket(final List<ShoppingCartLineInput> shoppingCartLineInputList, final SpiceManager spiceManager,
                                              final SyncedTaskListener<GetShoppingCartResponse> syncedTaskListener) {

        if(!StringUtils.isNullOrEmpty(PreferenceHelper.getCurrentCartGuid())) {
            PreferenceHelper.setCurrentCartGuid(null);
        }

        if (ShoppingCartHelper.localShoppingCart != null && !StringUtils.isNullOrEmpty(ShoppingCartHelper.localShoppingCart.getShoppingCartGuid())) {
            ShoppingCartHelper.localShoppingCart.setShoppingCartGuid(null);
        }

        // update PushShoppingCart Request Input
        ShoppingCartHelper.pushShoppingCart(null, shoppingCartLineInputList, false, spiceManager, syncedTaskListener);

    }




    /* SYNCHRONIZE SHOPPING CART OPERATIONS */

    /*  Process addProductToShoppingCart */

    public static void addProductToShoppingCart(final String productId, final String variantId, final OfferItem productOffer,
                                                final Long offerId, final Long sellerId, final Integer sellerPoolId, final Long departmentId,
                                                final List<AccessorySample> accessories, final SpiceManager spiceManager,
                                                final SyncedTaskListener<GetShoppingCartResponse> synchedTaskListener) {

        // Reads the current cart without forcing, rebuilds its lines and adds one unit of the
        // product, with any accessories, to the matching line or to a new one. It then pushes only
        // that line. Example: an existing line at quantity 2 is pushed at 3.
        SyncedTaskListener<GetShoppingCartResponse> listenerShoppingCartResponse = new SyncedTaskListener<GetShoppingCartResponse>() {

            @Override
            public void onSyncedTaskSuccess(GetShoppingCartResponse shoppingCartResponse) {

                if(shoppingCartResponse == null) {
                    synchedTaskListener.onSyncedTaskFailed(null);
                }
                else {


                    // update PushShoppingCart Request Input
                    List<ShoppingCartLineInput> shoppingCartLineInputList = ShoppingCartLineInput.getListShoppingCartLineInputFromShoppingCart(shoppingCartResponse);

                    // Quantity 1 with addToCart true makes the change additive rather than a fixed
                    // quantity.
                    ShoppingCartLineInput lineUpdated = updateProductToShoppingCartLineInputList(shoppingCartLineInputList, productId, variantId,
                            productOffer, offerId, sellerId, sellerPoolId, accessories, departmentId, 1, true);

                    // Only the changed line is sent, not the rest of the cart's lines.
                    List<ShoppingCartLineInput> shoppingCartLineInputList1 = new ArrayList<>(1);
                    shoppingCartLineInputList1.add(lineUpdated);


                    // If a local cart exists, its guid is used even when a reset has cleared it to
                    // null, which pushShoppingCart then sends as GUID_EMPTY; otherwise the
                    // preference guid is used.
                    ShoppingCartHelper.pushShoppingCart(ShoppingCartHelper.localShoppingCart != null ? ShoppingCartHelper.localShoppingCart.getShoppingCartGuid() :
                        PreferenceHelper.getCurrentCartGuid(),shoppingCartLineInputList1, false, spiceManager, synchedTaskListener);

                }
            }

            @Override
            public void onSyncedTaskFailed(Object errorObject) {
                // The error object from getShoppingCart is dropped and the caller gets null.
                synchedTaskListener.onSyncedTaskFailed(null);
            }
        };

        // get and update
        ShoppingCartHelper.getShoppingCart(spiceManager, false, listenerShoppingCartResponse);


    }


    /*  Process addAccessoryOnlyToShoppingCart */

    public static void addAccessoryOnlyToShoppingCart(final String productId, final String variantId, final Long offerId,
                                                      final AccessorySample accessorySample, final OfferItem productOffer,
                                                      final boolean forceFullProduct, final SpiceManager spiceManager,
                                                      final SyncedTaskListener<GetShoppingCartResponse> synchedTaskListener) {


        // Reads the current cart, finds the parent line by product, variant and offer, and adds
        // one unit of the accessory as a sub-line of it: an existing sub-line gets +1, otherwise a
        // sub-line at quantity 1 is created. Only that parent line is pushed, with
        // forceFullProduct passed through.
        SyncedTaskListener<GetShoppingCartResponse> listenerShoppingCartResponse = new SyncedTaskListener<GetShoppingCartResponse>() {

            @Override
            public void onSyncedTaskSuccess(GetShoppingCartResponse shoppingCartResponse) {
                if(shoppingCartResponse == null) {
                    synchedTaskListener.onSyncedTaskFailed(null);
                }
                else {

                    // update PushShoppingCart Request Input
                    List<ShoppingCartLineInput> shoppingCartLineInputList = ShoppingCartLineInput.getListShoppingCartLineInputFromShoppingCart(shoppingCartResponse);

                    // This findLine compares offers strictly when both offerId and productOffer
                    // are given; when neither is given, lines that carry an offer never match.
                    ShoppingCartLineInput foundShoppingCartLineInput = findLine(shoppingCartLineInputList, productId, variantId, offerId, productOffer);

                    // searching for the associated subproduct
                    if(foundShoppingCartLineInput != null) {

                        ShoppingCartLineInput foundSubLine = null;
                        if(foundShoppingCartLineInput.getAssociatedGroup() != null && foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList() != null) {
                            // Accessories are matched by product and variant only, and only among
                            // this parent's own sub-lines.
                            foundSubLine = findLine(foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList(), accessorySample.getProductId(), accessorySample.getVariantId(), null, null);
                        }

                        if(foundSubLine != null) {
                            foundSubLine.setQuantity(foundSubLine.getQuantity() + 1);
                        }
                        else {

                            // create associatedGroup with ShoppingCartLineInputList
                            if(foundShoppingCartLineInput.getAssociatedGroup() == null) {
                                // A missing group is created with the List association type before
                                // a sub-line can be added to it.
                                ShoppingCartLineGroupInput shoppingCartLineGroupInput = new ShoppingCartLineGroupInput();
                                shoppingCartLineGroupInput.setAssociationType(ShoppingCartAssociationTypeEnum.List);
                                foundShoppingCartLineInput.setAssociatedGroup(shoppingCartLineGroupInput);
                            }
                            if(foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList() == null) {
                                List<ShoppingCartLineInput> shoppingCartLineInputList1 = new ArrayList<>();
                                foundShoppingCartLineInput.getAssociatedGroup().setShoppingCartLineInputList(shoppingCartLineInputList1);
                            }

                            // update sublineinput list
                            ShoppingCartLineInput subLineToAdd = new ShoppingCartLineInput();

                            // Unlike updateProductToShoppingCartLineInputList, this sub-line gets
                            // no department id and no associated-product flag.
                            subLineToAdd.setProductId(accessorySample.getProductId());
                            subLineToAdd.setVariantId(accessorySample.getVariantId());
                            subLineToAdd.setQuantity(1);

                            foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList().add(subLineToAdd);
                        }

                        // The list sent becomes just the parent line, so other cart lines are not
                        // pushed again.
                        shoppingCartLineInputList = new ArrayList<>(1);
                        shoppingCartLineInputList.add(foundShoppingCartLineInput);

                    }

                    // When no parent line was found, shoppingCartLineInputList still holds every
                    // line converted from the cart, and all of them are pushed unchanged.
                    ShoppingCartHelper.pushShoppingCart(ShoppingCartHelper.localShoppingCart != null ? ShoppingCartHelper.localShoppingCart.getShoppingCartGuid() :
                            PreferenceHelper.getCurrentCartGuid(),shoppingCartLineInputList, forceFullProduct, spiceManager, synchedTaskListener);

                }
            }

            @Override
            public void onSyncedTaskFailed(Object errorObject) {
                synchedTaskListener.onSyncedTaskFailed(null);
            }
        };

        // get and update
        ShoppingCartHelper.getShoppingCart(spiceManager, false, listenerShoppingCartResponse);

    }



    /**
     * Reads the current cart, finds the line described by the detail reply and sets it to the
     * given quantity. Sub-lines above that quantity are lowered to it, then the line is pushed
     * with full product details requested. Example: quantity 1 with an accessory at 2 sends both
     * at 1.
     */
    public static void updateQuantityProductToShoppingCart(final ShoppingCartDetailResponse shoppingCartDetailResponseToUpdate, final int quantity,
                                                      final SpiceManager spiceManager, final SyncedTaskListener<GetShoppingCartResponse> synchedTaskListener) {


        SyncedTaskListener<GetShoppingCartResponse> listenerShoppingCartResponse = new SyncedTaskListener<GetShoppingCartResponse>() {

            @Override
            public void onSyncedTaskSuccess(GetShoppingCartResponse shoppingCartResponse) {

                if(shoppingCartResponse == null) {
                    synchedTaskListener.onSyncedTaskFailed(null);
                }
                else {

                    // update PushShoppingCart Request Input
                    List<ShoppingCartLineInput> shoppingCartLineInputList = ShoppingCartLineInput.getListShoppingCartLineInputFromShoppingCart(shoppingCartResponse);

                    // The detail reply supplies product, variant, offer, seller, pool, state and
                    // condition; fields that are null in it accept any value on a line.
                    ShoppingCartLineInput foundShoppingCartLineInput = findLine(shoppingCartLineInputList, shoppingCartDetailResponseToUpdate);

                    if(foundShoppingCartLineInput == null) {
                        // When no line matches, nothing is pushed and the listener fails with
                        // null.
                        synchedTaskListener.onSyncedTaskFailed(null);
                    }
                    else {
                        // The cap is applied before the parent's new quantity is set; sub-lines
                        // below the new quantity keep their own value.
                        if(foundShoppingCartLineInput.getAssociatedGroup()!=null){
                            for(ShoppingCartLineInput lineInput : foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList()){
                                if(lineInput.getQuantity()>quantity){
                                    lineInput.setQuantity(quantity);
                                }
                            }
                        }
                        foundShoppingCartLineInput.setQuantity(quantity);

                        List<ShoppingCartLineInput> shoppingCartLineInputList1 = new ArrayList<>(1);
                        shoppingCartLineInputList1.add(foundShoppingCartLineInput);

                        // forceFullProduct is true, so the listener is called only after product
                        // details for the whole cart have been fetched and saved.
                        ShoppingCartHelper.pushShoppingCart(ShoppingCartHelper.localShoppingCart != null ? ShoppingCartHelper.localShoppingCart.getShoppingCartGuid() :
                                PreferenceHelper.getCurrentCartGuid(),shoppingCartLineInputList1, true, spiceManager, synchedTaskListener);

                    }
                }
            }

            @Override
            public void onSyncedTaskFailed(Object errorObject) {
                synchedTaskListener.onSyncedTaskFailed(null);
            }
        };

        // get and update
        ShoppingCartHelper.getShoppingCart(spiceManager, false, listenerShoppingCartResponse);

    }


    /**
     * Removes a line by pushing it, and any sub-lines, with quantity 0 to the current cart guid,
     * asking for full product details afterwards. The line is found the same way as in
     * updateQuantityProductToShoppingCart.
     */
    public static void removeLineFromShoppingCart(final ShoppingCartDetailResponse shoppingCartDetailResponseToRemove,
                                                      final SpiceManager spiceManager, final SyncedTaskListener<GetShoppingCartResponse> synchedTaskListener) {


        SyncedTaskListener<GetShoppingCartResponse> listenerShoppingCartResponse = new SyncedTaskListener<GetShoppingCartResponse>() {

            @Override
            public void onSyncedTaskSuccess(GetShoppingCartResponse shoppingCartResponse) {

                if(shoppingCartResponse == null) {
                    synchedTaskListener.onSyncedTaskFailed(null);
                }
                else {

                    // update PushShoppingCart Request Input
                    List<ShoppingCartLineInput> shoppingCartLineInputList = ShoppingCartLineInput.getListShoppingCartLineInputFromShoppingCart(shoppingCartResponse);

                    ShoppingCartLineInput foundShoppingCartLineInput = findLine(shoppingCartLineInputList, shoppingCartDetailResponseToRemove);

                    if(foundShoppingCartLineInput == null) {
                        synchedTaskListener.onSyncedTaskFailed(null);
                    }
                    else {

                        // a zero quantity removes the line and its sub lines
                        foundShoppingCartLineInput.setQuantity(0);
                        // Sub-lines are zeroed too, so the accessories attached to the removed
                        // line are sent with quantity 0 as well.
                        if(foundShoppingCartLineInput.getAssociatedGroup() != null && foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList() != null) {
                            for(ShoppingCartLineInput associatedSubLine : foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList()) {
                                associatedSubLine.setQuantity(0);
                            }
                        }

                        List<ShoppingCartLineInput> shoppingCartLineInputList1 = new ArrayList<>(1);
                        shoppingCartLineInputList1.add(foundShoppingCartLineInput);

                        ShoppingCartHelper.pushShoppingCart(ShoppingCartHelper.localShoppingCart != null ? ShoppingCartHelper.localShoppingCart.getShoppingCartGuid() :
                                PreferenceHelper.getCurrentCartGuid(),shoppingCartLineInputList1, true, spiceManager, synchedTaskListener);

                    }
                }

            }

            @Override
            public void onSyncedTaskFailed(Object errorObject) {
                synchedTaskListener.onSyncedTaskFailed(null);
            }
        };

        // get and update
        ShoppingCartHelper.getShoppingCart(spiceManager, false, listenerShoppingCartResponse);

    }



    /* Modify ShoppingCartLineInput List Tools Process */

    private static ShoppingCartLineInput updateProductToShoppingCartLineInputList(List<ShoppingCartLineInput> shoppingCartLineInputList, final String productId, final String variantId,
                                                                      final OfferItem productOffer, final Long offerId, final Long sellerId, final Integer sellerPoolId,
                                                                      final List<AccessorySample> accessories, final Long departmentId,
                                                                      int quantity, boolean addToCart) {

        // The offer id falls back to productOffer's id when none is given. A match is updated in
        // place, otherwise a new line is appended to the caller's list; the changed or new line is
        // returned. Example: addToCart true, quantity 1, line at 2 becomes 3; with addToCart false
        // it becomes 1.
        ShoppingCartLineInput foundShoppingCartLineInput = findLine(shoppingCartLineInputList, productId, variantId, offerId == null && productOffer != null ? productOffer.getOfferId() : offerId, productOffer);

        if(foundShoppingCartLineInput != null) {
            // With accessories, each one either bumps its existing sub-line or adds a new one, and
            // then the parent quantity is updated.
            if(accessories != null && accessories.size() > 0) {

                for(AccessorySample accessorySample : accessories) {

                    ShoppingCartLineInput foundSubLine = null;
                    if(foundShoppingCartLineInput.getAssociatedGroup() != null && foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList() != null) {
                        foundSubLine = findLine(foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList(), accessorySample.getProductId(), accessorySample.getVariantId(), null, null);
                    }

                    if(foundSubLine != null) {
                        // Example: addToCart true, quantity 1, sub-line at 2 becomes 3; with
                        // addToCart false it becomes 1.
                        foundSubLine.setQuantity(addToCart ? foundSubLine.getQuantity() + quantity : quantity);
                    }
                    else {

                        // create associatedGroup with ShoppingCartLineInputList
                        if(foundShoppingCartLineInput.getAssociatedGroup() == null) {
                            // A group with the List association type is created when the line has
                            // none yet.
                            ShoppingCartLineGroupInput shoppingCartLineGroupInput = new ShoppingCartLineGroupInput();
                            shoppingCartLineGroupInput.setAssociationType(ShoppingCartAssociationTypeEnum.List);
                            foundShoppingCartLineInput.setAssociatedGroup(shoppingCartLineGroupInput);
                        }
                        if(foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList() == null) {
                            List<ShoppingCartLineInput> shoppingCartLineInputList1 = new ArrayList<>();
                            foundShoppingCartLineInput.getAssociatedGroup().setShoppingCartLineInputList(shoppingCartLineInputList1);
                        }

                        // update sublineinput list
                        ShoppingCartLineInput subLineToAdd = new ShoppingCartLineInput();

                        subLineToAdd.setProductId(accessorySample.getProductId());
                        subLineToAdd.setVariantId(accessorySample.getVariantId());
                        subLineToAdd.setDepartmentId(departmentId);
                        subLineToAdd.setQuantity(quantity);
                        // New sub-lines take the department id passed in and are flagged as
                        // associated products.
                        subLineToAdd.setAssociatedProduct(true);

                        foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList().add(subLineToAdd);
                    }
                }

                // The parent quantity changes only after its accessories, and no cap is applied on
                // this path.
                foundShoppingCartLineInput.setQuantity(addToCart ? quantity + foundShoppingCartLineInput.getQuantity() : quantity);

            } else {
                // Without accessories only the parent quantity changes; when adding, any sub-line
                // above the new parent quantity is lowered to it.
                foundShoppingCartLineInput.setQuantity(addToCart ? quantity + foundShoppingCartLineInput.getQuantity() : quantity);
                if(addToCart && foundShoppingCartLineInput.getAssociatedGroup()!=null) {
                    for (ShoppingCartLineInput lineInput : foundShoppingCartLineInput.getAssociatedGroup().getShoppingCartLineInputList()) {
                        if (lineInput.getQuantity() > foundShoppingCartLineInput.getQuantity()) {
                            lineInput.setQuantity(foundShoppingCartLineInput.getQuantity());
                        }
                    }

                }
            }
            // update departmentId with last added item department
            foundShoppingCartLineInput.setDepartmentId(departmentId);

        } else {


            // A new line gets product, variant, quantity and department. The offer fields are
            // filled below only when a productOffer is given, so without it offerId, sellerId and
            // sellerPoolId are not set on the line.
            ShoppingCartLineInput cartLineInput = new ShoppingCartLineInput();
            cartLineInput.setProductId(productId);
            cartLineInput.setVariantId(variantId);

            cartLineInput.setQuantity(quantity);
            cartLineInput.setDepartmentId(departmentId);

            // An associated group is always attached, empty when there are no accessories.
            ShoppingCartLineGroupInput associatedGroup = new ShoppingCartLineGroupInput();
            associatedGroup.setAssociationType(ShoppingCartAssociationTypeEnum.List);
            List<ShoppingCartLineInput> associatedCartLineInputList = new ArrayList<>();

            if(accessories != null && accessories.size() > 0) {
                for(AccessorySample accessorySample : accessories) {
                    ShoppingCartLineInput associatedLine = new ShoppingCartLineInput();
                    // Each new accessory line starts at the same quantity as its parent line.
                    associatedLine.setQuantity(quantity);
                    associatedLine.setProductId(accessorySample.getProductId());
                    associatedLine.setVariantId(accessorySample.getVariantId());
                    associatedLine.setDepartmentId(departmentId);
                    associatedLine.setAssociatedProduct(true);

                    associatedCartLineInputList.add(associatedLine);
                }
            }

            associatedGroup.setShoppingCartLineInputList(associatedCartLineInputList);

            cartLineInput.setAssociatedGroup(associatedGroup);

            if(productOffer != null) {
                cartLineInput.setOfferId(productOffer.getOfferId());
                if(productOffer.getProductCondition()!=null){
                    // The condition's value is narrowed with BigInteger.byteValue, which keeps the
                    // low 8 bits. Example: value 3 gives 3.
                    cartLineInput.setProductConditionId(BigInteger.valueOf(productOffer.getProductCondition().getValue()).byteValue());
                }

                cartLineInput.setProductState(productOffer.getProductCondition());
                // An explicit sellerId wins. Otherwise the offer's seller id string is parsed as a
                // Long when the seller exists and the id is non-empty; otherwise the line gets
                // null.
                cartLineInput.setSellerId(sellerId == null && productOffer.getSeller()!=null && !TextUtils.isEmpty(productOffer.getSeller().getId()) ? Long.valueOf(productOffer.getSeller().getId()) : sellerId);
                // An explicit sellerPoolId wins. Otherwise, when the offer has a seller, its pool
                // id is used, except that -1 becomes 1; with no seller the line gets null.
                // Example: null pool argument and seller pool -1 gives 1, seller pool 4 gives 4.
                cartLineInput.setSellerPoolId(sellerPoolId==null && productOffer.getSeller()!=null ? productOffer.getSeller().getPoolId()!=-1 ? productOffer.getSeller().getPoolId() : 1 : sellerPoolId);
                // When this seller check on the offer holds, the pool id is set to 1 whatever the
                // lines above chose.
                if(productOffer.isSellerCdiscount()){
                    cartLineInput.setSellerPoolId(1);
                }
            }

            // The caller's list is changed in place, and the same line is returned.
            shoppingCartLineInputList.add(cartLineInput);
            foundShoppingCartLineInput = cartLineInput;

        }
        return foundShoppingCartLineInput;
    }


    /**
     * Searches top-level lines only, with no recursion, and returns the first match or null.
     * Product id must be equal and non-null on the line, and the variant must be equal, where both
     * null counts as equal. Offer matching depends on which of offerId and productOffer are given.
     */
    private static ShoppingCartLineInput findLine(final List<ShoppingCartLineInput> shoppingCartLineInputList, String productId, String variantId,
                                                  Long offerId, OfferItem productOffer) {

        ShoppingCartLineInput foundShoppingCartLineInput = null;
        for(ShoppingCartLineInput cartLineInput : shoppingCartLineInputList) {

            boolean isOk = false;

            // test productId and variantId
            if(cartLineInput.getProductId() != null && cartLineInput.getProductId().equals(productId) &&
                    ((cartLineInput.getVariantId() == null && variantId == null) || (cartLineInput.getVariantId() != null && cartLineInput.getVariantId().equals(variantId)))) {

                isOk = true;

            }

            // compare offer
            if(productOffer != null && offerId != null) {
                // With an offer to compare, a line missing any offer field, or an offer without
                // seller or condition, never matches.
                if(cartLineInput.getOfferId() == null || cartLineInput.getSellerId() == null || cartLineInput.getSellerPoolId() == null || cartLineInput.getProductState() == null || cartLineInput.getProductConditionId() == null ||
                        productOffer.getSeller() == null || productOffer.getProductCondition() == null) {
                    isOk = false;
                }
                else if(!cartLineInput.getOfferId().equals(offerId) || !cartLineInput.getSellerId().toString().equals(productOffer.getSeller().getId())
                        || !cartLineInput.getSellerPoolId().equals(productOffer.getSeller().getPoolId()) || !isShoppingCartProductStateEqualProductCondition(productOffer.getProductCondition(),  cartLineInput.getProductState()) || !(cartLineInput.getProductConditionId().intValue() == productOffer.getProductCondition().getValue())) {
                    // All five must agree: offer id, seller id as text, pool id, state mapped
                    // against condition, and the condition id against the condition's value.
                    // Example: line state Used with condition UsedGoodCondition passes the state
                    // check.
                    isOk = false;
                }
            }
            else if (cartLineInput.getOfferId() != null) { // no offer given: lines carrying an offer don't match
                // This branch is also taken when only one of offerId and productOffer is given, so
                // a line carrying an offer is rejected then too.
                isOk = false;
            }


            // The loop stops at the first match, so a later duplicate line is never returned.
            if(isOk) {
                foundShoppingCartLineInput = cartLineInput;
                break;
            }

        }

        return foundShoppingCartLineInput;
    }

    /**
     * Passes every identifying field of the detail reply and no parent filter; fields that are
     * null in the reply act as wildcards in the nine-argument search, which also descends into
     * sub-lines.
     */
    private static ShoppingCartLineInput findLine(final List<ShoppingCartLineInput> shoppingCartLineInputList, ShoppingCartDetailResponse shoppingCartDetailResponse)  {
        return findLine(shoppingCartLineInputList, shoppingCartDetailResponse.get_productid(),  shoppingCartDetailResponse.get_variantid(),
                shoppingCartDetailResponse.getOfferIdField(), shoppingCartDetailResponse.getSellerIdField(), shoppingCartDetailResponse.getSellerPoolIdField(),
                shoppingCartDetailResponse.getProductStateField(), shoppingCartDetailResponse.getProductConditionIdField(), null);
    }

    /**
     * Seller, pool, state and condition are passed as null, so they accept any value; a non-null
     * variant or offer must match exactly.
     */
    public static ShoppingCartLineInput findLineByProductId(final List<ShoppingCartLineInput> shoppingCartLineInputList, String productId, String variantId,
                                                      Long offerId, String parentProductId) {

        return findLine(shoppingCartLineInputList, productId, variantId, offerId, null, null, null, null, parentProductId);

    }

    /**
     * Starts the recursive collector with no list, so the result is null rather than empty when
     * nothing matches.
     */
    private static List<ShoppingCartLineInput> findAllLineByProductId(final List<ShoppingCartLineInput> shoppingCartLineInputList, String productId, String variantId,
                                            Long offerId, String parentProductId) {

        return findAllLines(null, shoppingCartLineInputList, productId, variantId, offerId, null, null, null, null, parentProductId);

    }


    /**
     * Product id must be equal; a null productId never matches. Every other field matches when
     * both are null, when they are equal, or when the criterion is null, so null works as a
     * wildcard. Example: criterion offer 5 rejects a line with no offer, while a null criterion
     * accepts a line with offer 7.
     */
    private static ShoppingCartLineInput findLine(final List<ShoppingCartLineInput> shoppingCartLineInputList, String productId, String variantId,
                                                  Long offerId, Long sellerId, Integer sellerPoolId,
                                                  ProductStateEnum productState, Byte productConditionId, String parentProductId) {

        ShoppingCartLineInput foundShoppingCartLineInput = null;
        for(ShoppingCartLineInput cartLineInput : shoppingCartLineInputList) {

            boolean isOk = false;

            // test productId and variantId
            if (cartLineInput.getProductId() != null && cartLineInput.getProductId().equals(productId) &&
                    ((cartLineInput.getVariantId() == null && variantId == null)
                            || (cartLineInput.getVariantId() != null && cartLineInput.getVariantId().equals(variantId))
                            || (cartLineInput.getVariantId() != null && variantId == null && productId != null))
                    && ((cartLineInput.getOfferId() == null && offerId == null)
                            || (cartLineInput.getOfferId() != null && cartLineInput.getOfferId().equals(offerId))
                            || (cartLineInput.getOfferId() != null && offerId == null && productId != null))
                    && ((cartLineInput.getSellerId() == null && sellerId == null)
                            || (cartLineInput.getSellerId() != null && cartLineInput.getSellerId().equals(sellerId))
                            || (cartLineInput.getSellerId() != null && sellerId == null && productId != null))
                    && ((cartLineInput.getSellerPoolId() == null && sellerPoolId == null)
                            || (cartLineInput.getSellerPoolId() != null && cartLineInput.getSellerPoolId().equals(sellerPoolId))
                            || (cartLineInput.getSellerPoolId() != null && sellerPoolId == null && productId != null))
                    && ((cartLineInput.getProductState() == null && productState == null)
                            || (cartLineInput.getProductState() != null && cartLineInput.getProductState().equals(productState))
                            || (cartLineInput.getProductState() != null && productState == null && productId != null))
                    && ((cartLineInput.getProductConditionId() == null && productConditionId == null)
                            || (cartLineInput.getProductConditionId() != null && cartLineInput.getProductConditionId().equals(productConditionId))
                            || (cartLineInput.getProductConditionId() != null && productConditionId == null && productId != null))) {

                isOk = true;

            }


            // A matching line is returned without looking inside it. A non-matching line with
            // sub-lines is searched depth-first, but only when no parent filter is set or the
            // line's product id equals it.
            if(isOk) {
                foundShoppingCartLineInput = cartLineInput;
            } else if(cartLineInput.getAssociatedGroup() != null && cartLineInput.getAssociatedGroup().getShoppingCartLineInputList() != null &&
                    cartLineInput.getAssociatedGroup().getShoppingCartLineInputList().size() > 0 && (parentProductId == null ||
                        (cartLineInput.getProductId() != null && parentProductId != null && cartLineInput.getProductId().equals(parentProductId)))) {
                // recursive call
                foundShoppingCartLineInput = findLine(cartLineInput.getAssociatedGroup().getShoppingCartLineInputList(), productId, variantId, offerId, sellerId, sellerPoolId, productState, productConditionId, parentProductId);
            }

            // A match found by the recursion also ends the loop, so the first hit in depth-first
            // order wins.
            if(foundShoppingCartLineInput != null) {
                break;
            }
        }

        return foundShoppingCartLineInput;
    }


    /**
     * Collects every match with the same rules as the nine-argument findLine, in depth-first
     * order. resultList is the accumulator passed down the recursion, and the top-level caller
     * passes null.
     */
    private static List<ShoppingCartLineInput> findAllLines(List<ShoppingCartLineInput> resultList, final List<ShoppingCartLineInput> shoppingCartLineInputList, String productId, String variantId,
                                                  Long offerId, Long sellerId, Integer sellerPoolId,
                                                  ProductStateEnum productState, Byte productConditionId, String parentProductId) {

        List<ShoppingCartLineInput> foundShoppingCartLineInputList = null ;
        // An existing accumulator is reused so that matches from nested calls and later siblings
        // end up in one list.
        if(resultList!=null){
            foundShoppingCartLineInputList=resultList;
        }
        for(ShoppingCartLineInput cartLineInput : shoppingCartLineInputList) {

            boolean isOk = false;

            // test productId and variantId
            if (cartLineInput.getProductId() != null && cartLineInput.getProductId().equals(productId) &&
                    ((cartLineInput.getVariantId() == null && variantId == null)
                            || (cartLineInput.getVariantId() != null && cartLineInput.getVariantId().equals(variantId))
                            || (cartLineInput.getVariantId() != null && variantId == null && productId != null))
                    && ((cartLineInput.getOfferId() == null && offerId == null)
                    || (cartLineInput.getOfferId() != null && cartLineInput.getOfferId().equals(offerId))
                    || (cartLineInput.getOfferId() != null && offerId == null && productId != null))
                    && ((cartLineInput.getSellerId() == null && sellerId == null)
                    || (cartLineInput.getSellerId() != null && cartLineInput.getSellerId().equals(sellerId))
                    || (cartLineInput.getSellerId() != null && sellerId == null && productId != null))
                    && ((cartLineInput.getSellerPoolId() == null && sellerPoolId == null)
                    || (cartLineInput.getSellerPoolId() != null && cartLineInput.getSellerPoolId().equals(sellerPoolId))
                    || (cartLineInput.getSellerPoolId() != null && sellerPoolId == null && productId != null))
                    && ((cartLineInput.getProductState() == null && productState == null)
                    || (cartLineInput.getProductState() != null && cartLineInput.getProductState().equals(productState))
                    || (cartLineInput.getProductState() != null && productState == null && productId != null))
                    && ((cartLineInput.getProductConditionId() == null && productConditionId == null)
                    || (cartLineInput.getProductConditionId() != null && cartLineInput.getProductConditionId().equals(productConditionId))
                    || (cartLineInput.getProductConditionId() != null && productConditionId == null && productId != null))) {

                isOk = true;

            }


            // The list is created on the first match, so with no matches the method returns
            // whatever it was given, possibly null.
            if(isOk) {
                if(foundShoppingCartLineInputList==null){
                    foundShoppingCartLineInputList = new ArrayList<>();
                }
                foundShoppingCartLineInputList.add(cartLineInput);

            } else if(cartLineInput.getAssociatedGroup() != null && cartLineInput.getAssociatedGroup().getShoppingCartLineInputList() != null &&
                    cartLineInput.getAssociatedGroup().getShoppingCartLineInputList().size() > 0 && (parentProductId == null ||
                    (cartLineInput.getProductId() != null && parentProductId != null && cartLineInput.getProductId().equals(parentProductId)))) {
                // recursive call
                foundShoppingCartLineInputList = findAllLines(foundShoppingCartLineInputList ,cartLineInput.getAssociatedGroup().getShoppingCartLineInputList(), productId, variantId, offerId, sellerId, sellerPoolId, productState, productConditionId, parentProductId);

            }

        }
        // Recursive calls return the accumulator, or a new list created on their first match.
        // Assigning that back lets later siblings append to the same list.
        return foundShoppingCartLineInputList;
    }


    /**
     * Maps cart states to offer conditions: none matches Default, New matches NewRefurbished or
     * NewNew, and Used matches the four used conditions. Any other pair, including a null state,
     * gives false. Example: New with UsedLikeNew is false.
     */
    private static boolean isShoppingCartProductStateEqualProductCondition(ProductConditionEnum productCondition, ProductStateEnum shoppingCartProductState) {

        return (shoppingCartProductState == ProductStateEnum.none && productCondition == ProductConditionEnum.Default) || (shoppingCartProductState == ProductStateEnum.New &&
                (productCondition == ProductConditionEnum.NewRefurbished || productCondition == ProductConditionEnum.NewNew)) ||
                (shoppingCartProductState == ProductStateEnum.Used &&
                        (productCondition == ProductConditionEnum.UsedLikeNew || productCondition == ProductConditionEnum.UsedVeryGoodCondition || productCondition == ProductConditionEnum.UsedGoodCondition
                                || productCondition == ProductConditionEnum.UsedSatisfactoryCondition));

    }



}
