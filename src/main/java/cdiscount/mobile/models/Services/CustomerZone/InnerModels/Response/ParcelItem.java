/*
 * Read-only product line of a parcel, filled by Jackson from the keys ProductName,
 * ProductImageUrl, ProductPurchasePrice and Quantity. There are no setters, so its values come
 * only from deserialisation.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One product line of an order parcel.
 */
public class ParcelItem {

    private String productName;
    private String productImageUrl;
    /**
     * A primitive, so it stays 0.0 when the JSON has no ProductPurchasePrice key; quantity
     * likewise stays 0.
     */
    private double productPurchasePrice;
    private int quantity;

    @JsonProperty("ProductName")
    public String getProductName() {
        return productName;
    }

    @JsonProperty("ProductImageUrl")
    public String getProductImageUrl() {
        return productImageUrl;
    }

    @JsonProperty("ProductPurchasePrice")
    public double getProductPurchasePrice() {
        return productPurchasePrice;
    }

    @JsonProperty("Quantity")
    public int getQuantity() {
        return quantity;
    }
}
