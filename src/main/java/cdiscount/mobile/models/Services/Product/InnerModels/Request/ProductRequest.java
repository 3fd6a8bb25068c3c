/*
 * Holds the body of a product lookup: products are named by EAN codes, by ids or both, and a
 * ProductRequestScope says which extra data to load. Jackson reads the names set on the getters,
 * so the JSON keys are the capitalised forms.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ProductRequest {
    private List<String> productEANList;
    private List<String> productIdList;
    /**
     * Left null until setScope is called; no default scope is built here.
     */
    private ProductRequestScope scope;

    @JsonProperty("ProductEANList")
    public List<String> getProductEANList() {
        return this.productEANList;
    }
    public void setProductEANList(List<String> productEANList) {
        this.productEANList = productEANList;
    }

    @JsonProperty("ProductIdList")
    public List<String> getProductIdList() {
        return this.productIdList;
    }
    public void setProductIdList(List<String> productIdList) {
        this.productIdList = productIdList;
    }

    @JsonProperty("Scope")
    public ProductRequestScope getScope() {
        return this.scope;
    }
    public void setScope(ProductRequestScope scope) {
        this.scope = scope;
    }
}
