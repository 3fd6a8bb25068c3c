// Stand-in for com.ad4screen.sdk.analytics.Purchase of the Ad4Screen (Accengage) SDK, which is
// not served: the purchase event the app sends after an order, with the members the app calls.
package com.ad4screen.sdk.analytics;

import java.util.Arrays;

/**
 * A purchase event: order id, currency, total price and the items bought.
 */
public class Purchase {

    private final String mId;
    private final String mCurrency;
    private final double mTotalPrice;
    private final Item[] mItems;

    /**
     * Creates a purchase event.
     * @param id order or cart id
     * @param currency currency code
     * @param totalPrice total price
     * @param items items bought
     */
    public Purchase(String id, String currency, double totalPrice, Item[] items) {
        mId = id;
        mCurrency = currency;
        mTotalPrice = totalPrice;
        mItems = items;
    }

    /**
     * @return the order or cart id
     */
    public String getId() {
        return mId;
    }

    /**
     * @return the total price
     */
    public double getTotalPrice() {
        return mTotalPrice;
    }

    /**
     * @return the items bought
     */
    public Item[] getItems() {
        return mItems;
    }

    @Override
    public String toString() {
        return "Purchase{" + mId + ", " + mTotalPrice + " " + mCurrency + ", " + Arrays.toString(mItems) + "}";
    }
}
