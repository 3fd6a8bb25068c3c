/*
 * Sorts product variants by their best offer's seller rating, highest first. When the best offer,
 * its seller or the rating is missing, the rating is treated as -1, so those variants sort after
 * any variant with a rating of 0 or more.
 */
package cdiscount.mobile.comparator;

import cdiscount.mobile.models.Custom.ProductVariantContext;

import java.util.Comparator;

public class ProductOffersSellerRatingComparator implements Comparator<ProductVariantContext> {
    private static final String TAG = ProductOffersSellerRatingComparator.class.getSimpleName();

    @Override
    public int compare(ProductVariantContext lhs, ProductVariantContext rhs) {
        // -1 is the placeholder for a missing rating. A real rating of -1 would therefore compare
        // equal to an unrated variant.
        float lhsRating = -1f;
        if (lhs.getBestOffer() != null
                && lhs.getBestOffer().getSeller() != null
                && lhs.getBestOffer().getSeller().getRating() != null) {
            lhsRating = lhs.getBestOffer().getSeller().getRating().floatValue();
        }
        float rhsRating = -1f;
        if (rhs.getBestOffer() != null
                && rhs.getBestOffer().getSeller() != null
                && rhs.getBestOffer().getSeller().getRating() != null) {
            rhsRating = rhs.getBestOffer().getSeller().getRating().floatValue();
        }

        // The sign is reversed from ascending order. Example: ratings 4.5 and 3.0 return -1, so
        // the 4.5 seller comes first.
        return (lhsRating < rhsRating ? 1 : (lhsRating == rhsRating ? 0 : -1));
    }
}
