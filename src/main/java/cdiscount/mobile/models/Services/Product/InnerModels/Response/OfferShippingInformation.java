/*
 * Holds the shipping terms of an offer as Jackson deserializes them: charges, delay display
 * settings, lead times, shipping and delivery date bounds, and the delivery mode. The class is
 * package-private, so only types in this package can use it. It has no behavior beyond the
 * annotated accessors.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import cdiscount.mobile.models.Services.Product.Enums.DelayToDisplayEnum;
import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

class OfferShippingInformation {

//region Private Fields
    
    private double _AdditionalShippingCharges;
    private DelayToDisplayEnum _DelayToDisplay;
    private String _DisplayDelay;
    /**
     * The three Date fields are parsed by JsonWCFDateDeserializer, named on their getters, instead
     * of Jackson's default date handling.
     */
    private Date _MaxDeliveryDate;
    /**
     * Lead times are primitive ints, so an absent key leaves 0, which cannot be told apart from a
     * real lead time of 0.
     */
    private int _MaxLeadTime;
    private Date _MaxShippingDate;
    private Date _MinDeliveryDate;
    private int _MinLeadTime;
    private double _ShippingCharges;
    /**
     * Nested object mapped from the DeliveryMode key; stays null when the key is missing.
     */
    private DeliveryModeInformation _DeliveryMode;

    //endregion

//region Public Methods

    @JsonProperty("AdditionalShippingCharges")
    public double get_AdditionalShippingCharges() {
        return _AdditionalShippingCharges;
    }

    public void set_AdditionalShippingCharges(double _AdditionalShippingCharges) {
        this._AdditionalShippingCharges = _AdditionalShippingCharges;
    }

    @JsonProperty("DelayToDisplay")
    public DelayToDisplayEnum get_DelayToDisplay() {
        return _DelayToDisplay;
    }

    public void set_DelayToDisplay(DelayToDisplayEnum _DelayToDisplay) {
        this._DelayToDisplay = _DelayToDisplay;
    }

    @JsonProperty("DisplayDelay")
    public String get_DisplayDelay() {
        return _DisplayDelay;
    }

    public void set_DisplayDelay(String _DisplayDelay) {
        this._DisplayDelay = _DisplayDelay;
    }

    /**
     * The annotation sits on the getter, but Jackson applies it to the whole property, so the
     * setter receives the converted Date.
     */
    @JsonProperty("MaxDeliveryDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date get_MaxDeliveryDate() {
        return _MaxDeliveryDate;
    }

    public void set_MaxDeliveryDate(Date _MaxDeliveryDate) { this._MaxDeliveryDate = _MaxDeliveryDate; }

    @JsonProperty("MaxLeadTime")
    public int get_MaxLeadTime() {
        return _MaxLeadTime;
    }

    public void set_MaxLeadTime(int _MaxLeadTime) {
        this._MaxLeadTime = _MaxLeadTime;
    }

    @JsonProperty("MaxShippingDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date get_MaxShippingDate() {
        return _MaxShippingDate;
    }

    public void set_MaxShippingDate(Date _MaxShippingDate) {
        this._MaxShippingDate = _MaxShippingDate;
    }

    @JsonProperty("MinDeliveryDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date get_MinDeliveryDate() {
        return _MinDeliveryDate;
    }

    public void set_MinDeliveryDate(Date _MinDeliveryDate) {
        this._MinDeliveryDate = _MinDeliveryDate;
    }

    @JsonProperty("MinLeadTime")
    public int get_MinLeadTime() {
        return _MinLeadTime;
    }

    public void set_MinLeadTime(int _MinLeadTime) {
        this._MinLeadTime = _MinLeadTime;
    }

    @JsonProperty("ShippingCharges")
    public double get_ShippingCharges() {
        return _ShippingCharges;
    }

    public void set_ShippingCharges(double _ShippingCharges) {
        this._ShippingCharges = _ShippingCharges;
    }

    @JsonProperty("DeliveryMode")
    public DeliveryModeInformation get_DeliveryMode() { return _DeliveryMode; }

    public void set_DeliveryMode(DeliveryModeInformation _DeliveryMode) { this._DeliveryMode = _DeliveryMode; }

    //endregion
}
