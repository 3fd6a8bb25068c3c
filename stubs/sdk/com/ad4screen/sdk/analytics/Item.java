// Stand-in for com.ad4screen.sdk.analytics.Item of the Ad4Screen (Accengage) SDK, which is not
// served: one product line of a cart or purchase event, with the members the app calls.
package com.ad4screen.sdk.analytics;

/**
 * One product line sent with an add-to-cart or purchase event.
 */
public class Item {

    private final String mId;
    private final String mLabel;
    private final String mCategory;
    private final String mCurrency;
    private final double mPrice;
    private final int mQuantity;

    /**
     * Creates a product line.
     * @param id product id
     * @param label product name
     * @param category product category
     * @param currency currency code
     * @param price unit price
     * @param quantity quantity
     */
    public Item(String id, String label, String category, String currency, double price, int quantity) {
        mId = id;
        mLabel = label;
        mCategory = category;
        mCurrency = currency;
        mPrice = price;
        mQuantity = quantity;
    }

    /**
     * @return the product id
     */
    public String getId() {
        return mId;
    }

    /**
     * @return the unit price
     */
    public double getPrice() {
        return mPrice;
    }

    /**
     * @return the quantity
     */
    public int getQuantity() {
        return mQuantity;
    }

    @Override
    public String toString() {
        return "Item{" + mId + ", " + mLabel + ", " + mCategory + ", " + mPrice + " " + mCurrency + " x" + mQuantity + "}";
    }
}
