/*
 * Fetches product data from ProductAPI.getProduct as a RoboSpice request, with an EAN list,
 * product ids, a node id and eleven load flags fixed at construction through setupRequest.
 * Constructors either take every flag explicitly or pick a preset from ProductModeEnum.
 * loadDataFromNetwork posts one GetProductRequest. If setLoadSubProductsDirectly(true) was called
 * before execution and associated products were requested, it then makes one extra call per
 * returned product to fetch up to eight associated products in full and merges them into that
 * product. getCacheKey builds its key from the lists, some flags and the node id.
 */
package cdiscount.mobile.network.Services.Product;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.AssociatedProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.Product.Request.GetProductRequest;
import cdiscount.mobile.models.Services.Product.Response.GetProductResponse;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.ArrayList;
import java.util.List;

public class GetProductSpiceRequest extends RetrofitSpiceRequest<GetProductResponse, ProductAPI> {
    /**
     * Serves both as the log tag and as the prefix of every cache key.
     */
    private static final String TAG = GetProductSpiceRequest.class.getName() + ".TAG";

    /**
     * Never null after setupRequest, which substitutes an empty list.
     */
    private List<String> EANList;
    private List<String> productIdList;
    /**
     * May be null, in which case it adds nothing to the cache key.
     */
    private Integer nodeId;
    private Boolean loadOfferData;
    private Boolean loadInsuranceWarrantyList;
    private Boolean loadSimilarProductList;
    private Boolean loadPaymentOption;
    private Boolean loadAllMedias;
    private Boolean loadCommercialOperations;
    private Boolean loadAssociatedProducts;
    private Boolean loadEligibleProductsInfo;
    private Boolean loadStressInfo;
    private Boolean loadTechnicalDescription;
    private Boolean loadShippingInformations;


    /**
     * Off by default; it must be set before the request runs to enable the second round of calls
     * for associated products.
     */
    private boolean loadSubProductsDirectly = false;

    /**
     * Presets for the mode constructor; OFFERS has no case of its own and falls to the default,
     * which turns on every flag just like PRODUCT_DETAIL.
     */
    public enum ProductModeEnum {
        PRODUCT_DETAIL,
        PRODUCT_LIST,
        SIMILAR,
        ASSOCIATED,
        OFFERS
    }

    public GetProductSpiceRequest(List<String> productIdList, ProductModeEnum productModeEnum) {
        super(GetProductResponse.class, ProductAPI.class);
        // Flag order after nodeId is offer, insurance, similar, payment, medias, associated,
        // commercial, eligible, stress, technical, shipping. So PRODUCT_LIST loads only insurance
        // warranty and associated products, ASSOCIATED only offer data, and SIMILAR nothing. A
        // null mode makes the switch throw NullPointerException.
        switch (productModeEnum) {
            case PRODUCT_DETAIL:
                setupRequest(null, productIdList, null, true, true, true, true, true, true, true, true, true, true, true);
                break;
            case PRODUCT_LIST:
                setupRequest(null,productIdList,null,false, true, false, false, false, true, false, false, false, false, false);
                break;
            case SIMILAR:
                setupRequest(null,productIdList,null, false, false, false, false, false, false, false, false, false, false, false);
                break;
            case ASSOCIATED:
                setupRequest(null,productIdList,null,true, false, false, false, false, false, false, false, false, false, false);
                break;
            default:
                setupRequest(null, productIdList, null,true, true, true, true, true, true, true, true, true, true, true);
                break;

        }
    }

    /**
     * Parameter order matches setupRequest, with associated products before commercial operations,
     * unlike the field order; the flags are passed through by position.
     */
    public GetProductSpiceRequest(List<String> EANList,
                                  List<String> productIdList,
                                  Integer nodeId,
                                  Boolean loadOfferData,
                                  Boolean loadInsuranceWarrantyList,
                                  Boolean loadSimilarProductList,
                                  Boolean loadPaymentOption,
                                  Boolean loadAllMedias,
                                  Boolean loadAssociatedProducts,
                                  Boolean loadCommercialOperations,
                                  Boolean loadEligibleProductsInfo,
                                  Boolean loadStressInfo,
                                  Boolean loadTechnicalDescription,
                                  Boolean loadShippingInformations) {
        super(GetProductResponse.class, ProductAPI.class);
        setupRequest(EANList, productIdList, nodeId, loadOfferData, loadInsuranceWarrantyList, loadSimilarProductList, loadPaymentOption, loadAllMedias, loadAssociatedProducts, loadCommercialOperations, loadEligibleProductsInfo, loadStressInfo, loadTechnicalDescription, loadShippingInformations);

    }

    /**
     * Read only in loadDataFromNetwork, so it must be called before the request executes.
     */
    public void setLoadSubProductsDirectly(boolean loadSubProductsDirectly) {
        this.loadSubProductsDirectly = loadSubProductsDirectly;
    }

    /**
     * Loads everything for the given ids, with no EAN list and no node id.
     */
    public GetProductSpiceRequest(List<String> productIdList) {
        this(null, productIdList, null, true, true, true, true, true, true, true, true, true, true, true);
    }

    public GetProductSpiceRequest(List<String> EANList, List<String> productIdList) {
        this(EANList, productIdList, null, true, true, true, true, true, true, true, true, true, true, true);
    }

    /**
     * Stores every argument. Null lists become empty lists, but Boolean flags are kept as given
     * and may be null.
     */
    private void setupRequest(List<String> eanList,
                              List<String> productIds,
                              Integer nodeId,
                              Boolean loadOfferData,
                              Boolean loadInsuranceWarrantyList,
                              Boolean loadSimilarProductList,
                              Boolean loadPaymentOption,
                              Boolean loadAllMedias,
                              Boolean loadAssociatedProducts,
                              Boolean loadCommercialOperations,
                              Boolean loadEligibleProductsInfo,
                              Boolean loadStressInfo,
                              Boolean loadTechnicalDescription,
                              Boolean loadShippingInformations) {
        this.EANList = eanList == null ? new ArrayList<String>() : eanList;
        this.productIdList = productIds == null ? new ArrayList<String>() : productIds;
        this.nodeId = nodeId;
        this.loadOfferData = loadOfferData;
        this.loadInsuranceWarrantyList = loadInsuranceWarrantyList;
        this.loadSimilarProductList = loadSimilarProductList;
        this.loadPaymentOption = loadPaymentOption;
        this.loadAllMedias = loadAllMedias;
        this.loadCommercialOperations = loadCommercialOperations;
        this.loadAssociatedProducts = loadAssociatedProducts;
        this.loadEligibleProductsInfo = loadEligibleProductsInfo;
        this.loadStressInfo = loadStressInfo;
        this.loadTechnicalDescription = loadTechnicalDescription;
        this.loadShippingInformations = loadShippingInformations;
    }

    /**
     * Uses only five of the eleven flags (offer, insurance, similar, payment, shipping), so
     * requests that differ only in other flags share a key. Boolean.hashCode is 1231 for true and
     * 1237 for false, and the values are joined as text, so five true flags give
     * "12311231123112311231". A null one of these flags throws here.
     */
    public String getCacheKey() {
        return TAG + "-" + productIdList.hashCode()
                + "-" + (EANList != null ? EANList.hashCode() : "")
                + "-" + loadOfferData.hashCode() + loadInsuranceWarrantyList.hashCode() + loadSimilarProductList.hashCode() + loadPaymentOption.hashCode()
                + loadShippingInformations.hashCode()
                + (nodeId != null ? nodeId.hashCode() : "");
    }

    @Override
    public GetProductResponse loadDataFromNetwork() {
        Log.d(TAG, "Call web service : GetNavigationSpiceRequest");
        GetProductResponse response =
                getService().getProduct(
                        new GetProductRequest(
                                EANList,
                                productIdList,
                                loadOfferData,
                                loadInsuranceWarrantyList,
                                loadSimilarProductList,
                                loadPaymentOption,
                                loadAllMedias,
                                loadAssociatedProducts,
                                loadCommercialOperations,
                                loadEligibleProductsInfo,
                                loadStressInfo,
                                loadTechnicalDescription,
                                loadShippingInformations)
                );

        // The earlier checks guard against an empty or missing response. loadAssociatedProducts is
        // unboxed here, so it must be non-null once those checks pass.
        if (loadSubProductsDirectly
                && response != null
                && response.getProducts() != null
                && !response.getProducts().isEmpty()
                && loadAssociatedProducts) {
            // Each product with associated products triggers its own blocking call on the
            // request's thread, so N products can cost up to N extra calls.
            for (Product product : response.getProducts()) {
                // Load SubProducts
                if (product.getRelatedProducts() != null
                        && loadAssociatedProducts) {
                    if (product.getRelatedProducts().getAssociatedProducts() != null
                            && !product.getRelatedProducts().getAssociatedProducts().isEmpty()) {
                        // Collects the associated product ids, then fetches them in one batch with
                        // an empty EAN list and only loadOfferData set. An exception from that
                        // call propagates and fails the whole request.
                        List<String> associatedProductList = new ArrayList<String>();
                        int maxIndex = 0;
                        for (AssociatedProduct associatedProduct : product.getRelatedProducts().getAssociatedProducts()) {
                            // Caps the batch at eight ids: with twelve associated products, only
                            // the first eight in list order are fetched.
                            if (maxIndex == 8) {
                                break;
                            } else {
                                associatedProductList.add(associatedProduct.getProductId());
                                ++maxIndex;
                            }
                        }
                        // Call web service for load full associated product
                        GetProductResponse responseAssociatedProducts =
                                getService().getProduct(
                                        new GetProductRequest(new ArrayList<String>(),
                                                associatedProductList,
                                                true,
                                                false,
                                                false,
                                                false,
                                                false,
                                                false,
                                                false,
                                                false,
                                                false,
                                                false,
                                                false)
                                );
                        // Update associated products if we found data
                        if (responseAssociatedProducts != null
                                && responseAssociatedProducts.getProducts() != null
                                && !responseAssociatedProducts.getProducts().isEmpty()) {
                            // Merges the full data into the product in place. A null or empty
                            // secondary response leaves the product as it was.
                            product.updateWithFullAssociatedProducts(responseAssociatedProducts.getProducts());
                        }
                    }
                }
            }
        }
        // Returns the primary response, whose products may have been enriched in place above.
        return response;
    }
}
