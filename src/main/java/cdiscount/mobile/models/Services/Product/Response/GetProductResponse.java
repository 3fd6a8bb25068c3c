package cdiscount.mobile.models.Services.Product.Response;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer of GetProduct: the products found for the requested ids and EANs.
 */
public class GetProductResponse {

    private List<Product> products;

    @JsonProperty("Products")
    public List<Product> getProducts() {
        return products;
    }
}
