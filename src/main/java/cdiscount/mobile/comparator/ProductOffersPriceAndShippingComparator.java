/*
 * Sorts product variants in ascending order of sale price plus the best offer's shipping cost. The
 * same computation runs for each side. Shipping is added only when the best offer and its best
 * shipping are present, the offer is not marked as having free shipping, and the shipping price is
 * non-zero.
 */
package cdiscount.mobile.comparator;

import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Shipping;

import java.util.Comparator;

public class ProductOffersPriceAndShippingComparator implements Comparator<ProductVariantContext> {
    @Override
    public int compare(ProductVariantContext lhs, ProductVariantContext rhs) {
        // `getProductVariantItem()` is dereferenced without a check, so a variant without an item
        // throws `NullPointerException`.
        double lhsPrice = lhs.getProductVariantItem().getSalePrice();
        if (lhs.getBestOffer() != null) {
            Shipping shippingInformation = lhs.getBestOffer().getBestShipping();
            if (shippingInformation != null) {
                double price = shippingInformation.getPrice();
                // Example: sale price 10.0 with shipping 4.99 gives 14.99. With the free-shipping
                // flag set, it stays 10.0.
                if (!lhs.getBestOffer().isHasFreeShipping() && price != 0) {
                    lhsPrice = lhsPrice + price;
                }
            }
        }

        double rhsPrice = rhs.getProductVariantItem().getSalePrice();
        if (rhs.getBestOffer() != null) {
            Shipping shippingInformation = rhs.getBestOffer().getBestShipping();
            if (shippingInformation != null) {
                double price = shippingInformation.getPrice();
                if (!rhs.getBestOffer().isHasFreeShipping() && price != 0) {
                    rhsPrice = rhsPrice + price;
                }
            }
        }

        // Example: totals 14.99 and 15.0 return -1, so the 14.99 variant sorts first. Equal totals
        // return 0.
        return (lhsPrice < rhsPrice ? -1 : (lhsPrice == rhsPrice ? 0 : 1));
    }
}
