/*
 * Plain holder, filled through setters, for one add-to-basket analytics hit: screen name, product
 * id, quantity, price total and free-form tracking fields.
 */
package cdiscount.mobile.models.googleanalytics;

/**
 * Data of one add-to-basket hit sent to Google Analytics.
 */
public class GAAddToProductData {

    private String screenName;
    private String productID;
    private int productQty;
    private String productPriceSum;
    private String events;
    private String evar8;
    private String evar51;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public int getProductQty() {
        return productQty;
    }

    public void setProductQty(int productQty) {
        this.productQty = productQty;
    }

    /**
     * Total price as text, parsed as a float when sent.
     */
    public String getProductPriceSum() {
        return productPriceSum;
    }

    /**
     * Use a dot as the decimal separator, as in "19.99": Float.parseFloat("19,99") throws
     * NumberFormatException.
     */
    public void setProductPriceSum(String productPriceSum) {
        this.productPriceSum = productPriceSum;
    }

    /**
     * events has a setter but no getter, so a value set here cannot be read back through this
     * class.
     */
    public void setEvents(String events) {
        this.events = events;
    }

    public String getEvar8() {
        return evar8;
    }

    public void setEvar8(String evar8) {
        this.evar8 = evar8;
    }

    public String getEvar51() {
        return evar51;
    }

    public void setEvar51(String evar51) {
        this.evar51 = evar51;
    }
}
