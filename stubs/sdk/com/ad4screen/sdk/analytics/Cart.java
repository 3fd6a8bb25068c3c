// Stand-in for com.ad4screen.sdk.analytics.Cart of the Ad4Screen (Accengage) SDK, which is not
// served: the add-to-cart event the app sends.
package com.ad4screen.sdk.analytics;

/**
 * An add-to-cart event: one item added to the cart with the given id.
 */
public class Cart {

    private final String mId;
    private final Item mItem;

    /**
     * Creates an add-to-cart event.
     * @param id cart id
     * @param item the item added
     */
    public Cart(String id, Item item) {
        mId = id;
        mItem = item;
    }

    @Override
    public String toString() {
        return "Cart{" + mId + ", " + mItem + "}";
    }
}
