package cdiscount.mobile.models.Services.Product.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Product.InnerModels.Request.ProductRequest;
import cdiscount.mobile.models.Services.Product.InnerModels.Request.ProductRequestScope;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Request for product data
 */
public class GetProductRequest
        extends BaseRequest {

    /**
     * The payload sent under the JSON key "ProductRequest". Both constructors set it, so the
     * getter does not return null unless a constructor is changed.
     */
    private ProductRequest _productRequest;

    public GetProductRequest() {
        // Gives an empty ProductRequest so that code using the no-argument form can fill it in
        // through getProductRequest().
        this.setProductRequest(new ProductRequest());
    }

    /**
     * @param eanList                   list of product eans codes
     * @param productIdList             list of product skus
     * @param loadOfferData             set to true to get offers
     * @param loadInsuranceWarrantyList set to true to get the list of related insurance warranty products
     * @param loadSimilarProductList    set to true to get the list of related similar products
     * @param loadPaymentOption         set to true to get related data about payment options
     * @param loadAllMedias             set to true to get all related media data
     * @param loadAssociatedProducts    set to true to get associated products
     * @param loadCommercialOperations  set to true to get related data about commercial operations
     * @param loadEligibleProductsInfo  set to true to get eligible products informations
     * @param loadStressInfo            set to true to get related data about product's stress
     * @param loadTechnicalDescription  set to true to get the product technical description
     * @param loadShippingInformations  set to true to get shipping informations
     */
    public GetProductRequest(List<String> eanList, List<String> productIdList,
                             Boolean loadOfferData, Boolean loadInsuranceWarrantyList, Boolean loadSimilarProductList,
                             Boolean loadPaymentOption, Boolean loadAllMedias, Boolean loadAssociatedProducts,
                             Boolean loadCommercialOperations, Boolean loadEligibleProductsInfo,
                             Boolean loadStressInfo, Boolean loadTechnicalDescription, Boolean loadShippingInformations) {
        // All thirteen arguments are positional and all but the first two are Boolean, so swapping
        // two of them still compiles. Check the order against the parameter list, not against the
        // setter calls below, which follow a different order.
        ProductRequest productRequest = new ProductRequest();
        // Both id lists are passed on as given. This constructor does not check them for null or
        // emptiness and does not merge them.
        productRequest.setProductEANList(eanList);
        productRequest.setProductIdList(productIdList);
        ProductRequestScope productRequestScope = new ProductRequestScope();
        // Each flag goes through unchanged, and null is not turned into false here. Several
        // setters are named differently from their parameters, e.g. loadOfferData goes to
        // setLoadOffers and loadStressInfo goes to setLoadStressInformations.
        productRequestScope.setLoadAllMedias(loadAllMedias);
        productRequestScope.setLoadAssociatedProducts(loadAssociatedProducts);
        productRequestScope.setLoadCommercialOperations(loadCommercialOperations);
        productRequestScope.setLoadEligibleProductsInformations(loadEligibleProductsInfo);
        productRequestScope.setLoadInsuranceWarrantyProducts(loadInsuranceWarrantyList);
        productRequestScope.setLoadOffers(loadOfferData);
        productRequestScope.setLoadPaymentInformations(loadPaymentOption);
        productRequestScope.setLoadSimilarProducts(loadSimilarProductList);
        productRequestScope.setLoadStressInformations(loadStressInfo);
        productRequestScope.setLoadTechnicalDescription(loadTechnicalDescription);
        productRequestScope.setLoadShippingInformations(loadShippingInformations);
        // The scope is attached before the request is stored, so the object is fully built before
        // it is assigned.
        productRequest.setScope(productRequestScope);
        this.setProductRequest(productRequest);
    }

    @JsonProperty("ProductRequest")
    public ProductRequest getProductRequest() {
        return _productRequest;
    }

    private void setProductRequest(ProductRequest _productRequest) {
        this._productRequest = _productRequest;
    }
}
