/*
 * Seller statistics mapped by Jackson from three keys: average order acceptance days, acceptance
 * rate and sales count.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class SellerIndicators {
    /**
     * All fields are primitives, so a key missing from the response leaves 0 instead of null.
     */
    private double OrderAcceptationDaysAverage;
    private double OrderAcceptationRate;
    private int SalesCount;

    @JsonProperty("OrderAcceptationDaysAverage")
    public double getOrderAcceptationDaysAverage() {
        return OrderAcceptationDaysAverage;
    }

    public void setOrderAcceptationDaysAverage(double orderAcceptationDaysAverage) {
        OrderAcceptationDaysAverage = orderAcceptationDaysAverage;
    }

    @JsonProperty("OrderAcceptationRate")
    public double getOrderAcceptationRate() {
        return OrderAcceptationRate;
    }

    public void setOrderAcceptationRate(double orderAcceptationRate) {
        OrderAcceptationRate = orderAcceptationRate;
    }

    @JsonProperty("SalesCount")
    public int getSalesCount() {
        return SalesCount;
    }

    public void setSalesCount(int salesCount) {
        SalesCount = salesCount;
    }
}
