/*
 * Carries eleven on/off switches that go with a ProductRequest under its Scope key, each an
 * independent boolean with its own getter and setter. Each getter has the is-prefix Jackson uses
 * for booleans, and its @JsonProperty gives the capitalised JSON key, which the matching setter
 * shares when JSON is read back. No switch depends on another, so setters may be called in any
 * order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProductRequestScope {
    /**
     * All switches are primitive, so a fresh instance has every one false and none can be null; a
     * caller must set each wanted switch to true explicitly.
     */
    private boolean loadAllMedias;
    private boolean loadAssociatedProducts;
    private boolean loadCommercialOperations;
    private boolean loadEligibleProductsInformations;
    private boolean loadInsuranceWarrantyProducts;
    private boolean loadOffers;
    private boolean loadPaymentInformations;
    private boolean loadShippingInformations;
    private boolean loadSimilarProducts;
    private boolean loadStressInformations;
    private boolean loadTechnicalDescription;

    /**
     * The key name is declared on the getter only; the setter below needs no annotation because
     * Jackson ties both to the same renamed property.
     */
    @JsonProperty("LoadOffers")
    public boolean isLoadOffers() {
        return loadOffers;
    }

    public void setLoadOffers(boolean loadOffers) {
        this.loadOffers = loadOffers;
    }

    /**
     * As with every getter here, the key is the field name with its first letter raised:
     * loadAssociatedProducts becomes LoadAssociatedProducts.
     */
    @JsonProperty("LoadAssociatedProducts")
    public boolean isLoadAssociatedProducts() {
        return loadAssociatedProducts;
    }

    public void setLoadAssociatedProducts(boolean loadAssociatedProducts) {
        this.loadAssociatedProducts = loadAssociatedProducts;
    }

    @JsonProperty("LoadInsuranceWarrantyProducts")
    public boolean isLoadInsuranceWarrantyProducts() {
        return loadInsuranceWarrantyProducts;
    }

    public void setLoadInsuranceWarrantyProducts(boolean loadInsuranceWarrantyProducts) {
        this.loadInsuranceWarrantyProducts = loadInsuranceWarrantyProducts;
    }

    @JsonProperty("LoadSimilarProducts")
    public boolean isLoadSimilarProducts() {
        return loadSimilarProducts;
    }

    public void setLoadSimilarProducts(boolean loadSimilarProducts) {
        this.loadSimilarProducts = loadSimilarProducts;
    }

    /**
     * Renaming the field or the getter leaves the JSON key as it is, since the annotation fixes
     * it; only changing the annotation string changes the key.
     */
    @JsonProperty("LoadAllMedias")
    public boolean isLoadAllMedias() {
        return loadAllMedias;
    }

    public void setLoadAllMedias(boolean loadAllMedias) {
        this.loadAllMedias = loadAllMedias;
    }

    @JsonProperty("LoadTechnicalDescription")
    public boolean isLoadTechnicalDescription() {
        return loadTechnicalDescription;
    }

    public void setLoadTechnicalDescription(boolean loadTechnicalDescription) {
        this.loadTechnicalDescription = loadTechnicalDescription;
    }

    @JsonProperty("LoadShippingInformations")
    public boolean isLoadShippingInformations() {
        return loadShippingInformations;
    }

    public void setLoadShippingInformations(boolean loadShippingInformations) {
        this.loadShippingInformations = loadShippingInformations;
    }

    @JsonProperty("LoadCommercialOperations")
    public boolean isLoadCommercialOperations() {
        return loadCommercialOperations;
    }

    public void setLoadCommercialOperations(boolean loadCommercialOperations) {
        this.loadCommercialOperations = loadCommercialOperations;
    }

    @JsonProperty("LoadStressInformations")
    public boolean isLoadStressInformations() {
        return loadStressInformations;
    }

    public void setLoadStressInformations(boolean loadStressInformations) {
        this.loadStressInformations = loadStressInformations;
    }

    @JsonProperty("LoadPaymentInformations")
    public boolean isLoadPaymentInformations() {
        return loadPaymentInformations;
    }

    public void setLoadPaymentInformations(boolean loadPaymentInformations) {
        this.loadPaymentInformations = loadPaymentInformations;
    }

    @JsonProperty("LoadEligibleProductsInformations")
    public boolean isLoadEligibleProductsInformations() {
        return loadEligibleProductsInformations;
    }

    public void setLoadEligibleProductsInformations(boolean loadEligibleProductsInformations) {
        this.loadEligibleProductsInformations = loadEligibleProductsInformations;
    }
}
