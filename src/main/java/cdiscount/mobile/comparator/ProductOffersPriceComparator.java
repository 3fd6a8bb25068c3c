/*
 * Sorts product variants in ascending order of their item's sale price alone. The best offer and
 * shipping are not considered, so the result differs from the price-and-shipping comparator
 * whenever shipping costs vary.
 */
package cdiscount.mobile.comparator;

import cdiscount.mobile.models.Custom.ProductVariantContext;

import java.util.Comparator;

public class ProductOffersPriceComparator implements Comparator<ProductVariantContext> {
    @Override
    public int compare(ProductVariantContext lhs, ProductVariantContext rhs) {
        double lhsPrice = lhs.getProductVariantItem().getSalePrice();
        double rhsPrice = rhs.getProductVariantItem().getSalePrice();
        return (lhsPrice < rhsPrice ? -1 : (lhsPrice == rhsPrice ? 0 : 1));
    }
}
