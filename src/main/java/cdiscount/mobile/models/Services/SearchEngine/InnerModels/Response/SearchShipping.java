/*
 * Carries the shipping and delivery timing of a search result as Jackson reads it from the
 * response. It holds minimum and maximum dates for both shipping and delivery, two display texts,
 * a shipping mode id and two enum values. The dates stay as raw strings, so no parsing or format
 * check happens here, and any caller that compares dates must parse them first. Each JSON key is
 * bound through the name on the matching annotated getter.
 */
package cdiscount.mobile.models.Services.SearchEngine.InnerModels.Response;

import cdiscount.mobile.models.Services.SearchEngine.Enums.ShippingDelayType;
import cdiscount.mobile.models.Services.SearchEngine.Enums.ShippingModeQualification;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Package-private, so only types in this package can refer to it directly.
 */
class SearchShipping {

    /**
     * Kept as received. Nothing checks that the minimum comes before the maximum or that the text
     * is a valid date.
     */
    private String _deliveryDateMax;
    private String _deliveryDateMin;
    /**
     * Set independently of the raw dates, and nothing here derives one from the other.
     */
    private String _displayDeliveryDelay;
    private String _displayShippingDelay;
    private String _shippingDateMax;
    private String _shippingDateMin;
    /**
     * A string id, with no link in this class to the qualification enum below.
     */
    private String _shippingModeId;
    /**
     * With Jackson's default settings, the text "DeliveryDelay" maps to that constant, and any
     * text that matches no constant name causes a read error.
     */
    private ShippingDelayType _delayToDisplay;
    /**
     * Null when the key is absent, which is different from the explicit None constant.
     */
    private ShippingModeQualification _shippingModeQualification;

    @JsonProperty("DeliveryDateMax")
    public String get_deliveryDateMax() {
        return _deliveryDateMax;
    }

    public void set_deliveryDateMax(String _deliveryDateMax) {
        this._deliveryDateMax = _deliveryDateMax;
    }

    @JsonProperty("DeliveryDateMin")
    public String get_deliveryDateMin() {
        return _deliveryDateMin;
    }

    public void set_deliveryDateMin(String _deliveryDateMin) {
        this._deliveryDateMin = _deliveryDateMin;
    }

    @JsonProperty("DisplayDeliveryDelay")
    public String get_displayDeliveryDelay() {
        return _displayDeliveryDelay;
    }

    public void set_displayDeliveryDelay(String _displayDeliveryDelay) {
        this._displayDeliveryDelay = _displayDeliveryDelay;
    }

    @JsonProperty("DisplayShippingDelay")
    public String get_displayShippingDelay() {
        return _displayShippingDelay;
    }

    public void set_displayShippingDelay(String _displayShippingDelay) {
        this._displayShippingDelay = _displayShippingDelay;
    }

    @JsonProperty("ShippingDateMax")
    public String get_shippingDateMax() {
        return _shippingDateMax;
    }

    public void set_shippingDateMax(String _shippingDateMax) {
        this._shippingDateMax = _shippingDateMax;
    }

    @JsonProperty("ShippingDateMin")
    public String get_shippingDateMin() {
        return _shippingDateMin;
    }

    public void set_shippingDateMin(String _shippingDateMin) {
        this._shippingDateMin = _shippingDateMin;
    }

    @JsonProperty("ShippingModeId")
    public String get_shippingModeId() {
        return _shippingModeId;
    }

    public void set_shippingModeId(String _shippingModeId) {
        this._shippingModeId = _shippingModeId;
    }

    @JsonProperty("DelayToDisplay")
    public ShippingDelayType get_delayToDisplay() {
        return _delayToDisplay;
    }

    public void set_delayToDisplay(ShippingDelayType _delayToDisplay) {
        this._delayToDisplay = _delayToDisplay;
    }

    @JsonProperty("ShippingModeQualification")
    public ShippingModeQualification get_shippingModeQualification() {
        return _shippingModeQualification;
    }

    public void set_shippingModeQualification(ShippingModeQualification _shippingModeQualification) {
        this._shippingModeQualification = _shippingModeQualification;
    }
}
