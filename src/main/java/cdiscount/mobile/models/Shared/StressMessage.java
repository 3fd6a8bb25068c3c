/*
 * Stock and sales figures that go with a product message: add-to-basket count, stock, last sale
 * date, sold and available ratios, message type and subtype, quantities sold overall and within an
 * interval, and visit count. Every number is boxed, so a key missing from the JSON stays null
 * instead of becoming 0.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StressMessage {
    /**
     * Unboxing any of these Integer fields into an int throws NullPointerException when the key
     * was absent, so test for null first.
     */
    private Integer _addtobasketquantity;
    private Integer _productstock;
    /**
     * Kept as text; no date parsing is done here.
     */
    private String _lastsolddate;
    /**
     * The ratios are Doubles passed through as received; nothing here limits them to a range.
     */
    private Double _productsoldratio;
    private Double _productavailableratio;
    /**
     * Type and subtype arrive as free strings, not enums, so an unrecognised value is kept rather
     * than failing deserialization.
     */
    private String _stressmessagetype;
    private String _stresssubmessagetype;
    private Integer _quantitysold;
    /**
     * Counts sales within an interval whose length is not carried in this object.
     */
    private Integer _quantitysoldduringinterval;
    private Integer _visitcount;

    @JsonProperty("AddToBasketQuantity")
    public Integer get_addtobasketquantity() {
        return _addtobasketquantity;
    }

    public void set_addtobasketquantity(Integer _addtobasketquantity) {
        this._addtobasketquantity = _addtobasketquantity;
    }

    @JsonProperty("ProductStock")
    public Integer get_productstock() {
        return _productstock;
    }

    public void set_productstock(Integer _productstock) {
        this._productstock = _productstock;
    }

    @JsonProperty("LastSoldDate")
    public String get_lastsolddate() {
        return _lastsolddate;
    }

    public void set_lastsolddate(String _lastsolddate) {
        this._lastsolddate = _lastsolddate;
    }

    @JsonProperty("ProductSoldRatio")
    public Double get_productsoldratio() {
        return _productsoldratio;
    }

    public void set_productsoldratio(Double _productsoldratio) {
        this._productsoldratio = _productsoldratio;
    }

    @JsonProperty("ProductAvailableRatio")
    public Double get_productavailableratio() {
        return _productavailableratio;
    }

    public void set_productavailableratio(Double _productavailableratio) {
        this._productavailableratio = _productavailableratio;
    }

    @JsonProperty("StressMessageType")
    public String get_stressmessagetype() {
        return _stressmessagetype;
    }

    public void set_stressmessagetype(String _stressmessagetype) {
        this._stressmessagetype = _stressmessagetype;
    }

    @JsonProperty("StressSubMessageType")
    public String get_stresssubmessagetype() {
        return _stresssubmessagetype;
    }

    public void set_stresssubmessagetype(String _stresssubmessagetype) {
        this._stresssubmessagetype = _stresssubmessagetype;
    }

    @JsonProperty("QuantitySold")
    public Integer get_quantitysold() {
        return _quantitysold;
    }

    public void set_quantitysold(Integer _quantitysold) {
        this._quantitysold = _quantitysold;
    }

    @JsonProperty("QuantitySoldDuringInterval")
    public Integer get_quantitysoldduringinterval() {
        return _quantitysoldduringinterval;
    }

    public void set_quantitysoldduringinterval(Integer _quantitysoldduringinterval) {
        this._quantitysoldduringinterval = _quantitysoldduringinterval;
    }

    @JsonProperty("VisitCount")
    public Integer get_visitcount() {
        return _visitcount;
    }

    public void set_visitcount(Integer _visitcount) {
        this._visitcount = _visitcount;
    }

}
