/*
 * Describes one parcel of an order as Jackson reads it from a customer-zone response. Each
 * getter's @JsonProperty gives the capitalized JSON key, and Jackson fills the field through the
 * matching setter. The three Date properties go through JsonWCFDateDeserializer instead of
 * Jackson's default date handling, while appointment date and hour stay raw strings. Nested lists
 * hold ParcelItem and ParcelTimeline entries, and the status maps onto the ParcelStatus enum.
 * Nothing here validates or derives values; every field keeps exactly what was read or last set.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("unused")
public class OrderParcel {

    private String appointmentDate;
    private String appointmentHour;
    /**
     * These are Boolean wrappers rather than boolean, so a key absent from the JSON leaves the
     * field null; callers that unbox it must check for null first.
     */
    private Boolean containsProductsOfBundle;
    private String customerNum;
    private Date deliveryDate;
    private String externalCarrierName;
    private String externalCarrierTrackingUrl;
    private Date flashingDate;
    private Boolean isReturn;
    private Boolean isShippingAppointment;
    private String libelleModeLivraison;
    private String number;
    private String parcelDateCode;
    /**
     * Both lists stay null when their key is missing, while an empty JSON array gives an empty
     * list.
     */
    private ArrayList<ParcelItem> parcelItemList;
    private ArrayList<ParcelTimeline> parcelTimelineList;
    private String realCarrierCode;
    private String scopusId;
    private String shippingCode;
    private Date shippingDate;
    private ParcelStatus status;

    /**
     * Appointment date and hour are kept as the text sent, unlike DeliveryDate, so no conversion
     * or time-zone handling happens for them.
     */
    @JsonProperty("AppointmentDate")
    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    @JsonProperty("AppointmentHour")
    public String getAppointmentHour() {
        return appointmentHour;
    }

    public void setAppointmentHour(String appointmentHour) {
        this.appointmentHour = appointmentHour;
    }

    @JsonProperty("ContainsProductsOfBundle")
    public Boolean getContainsProductsOfBundle() {
        return containsProductsOfBundle;
    }

    public void setContainsProductsOfBundle(Boolean containsProductsOfBundle) {
        this.containsProductsOfBundle = containsProductsOfBundle;
    }

    @JsonProperty("CustomerNum")
    public String getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    @JsonProperty("DeliveryDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    @JsonProperty("ExternalCarrierName")
    public String getExternalCarrierName() {
        return externalCarrierName;
    }

    public void setExternalCarrierName(String externalCarrierName) {
        this.externalCarrierName = externalCarrierName;
    }

    @JsonProperty("ExternalCarrierTrackingUrl")
    public String getExternalCarrierTrackingUrl() {
        return externalCarrierTrackingUrl;
    }

    public void setExternalCarrierTrackingUrl(String externalCarrierTrackingUrl) {
        this.externalCarrierTrackingUrl = externalCarrierTrackingUrl;
    }

    @JsonProperty("FlashingDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getFlashingDate() {
        return flashingDate;
    }

    public void setFlashingDate(Date flashingDate) {
        this.flashingDate = flashingDate;
    }

    /**
     * The Is prefix is part of the getter and setter names, so Jackson's implied property is
     * isReturn and the JSON key is set explicitly to "IsReturn".
     */
    @JsonProperty("IsReturn")
    public Boolean getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(Boolean isReturn) {
        this.isReturn = isReturn;
    }

    @JsonProperty("IsShippingAppointment")
    public Boolean getIsShippingAppointment() {
        return isShippingAppointment;
    }

    public void setIsShippingAppointment(Boolean isShippingAppointment) {
        this.isShippingAppointment = isShippingAppointment;
    }

    @JsonProperty("LibelleModeLivraison")
    public String getLibelleModeLivraison() {
        return libelleModeLivraison;
    }

    public void setLibelleModeLivraison(String libelleModeLivraison) {
        this.libelleModeLivraison = libelleModeLivraison;
    }

    @JsonProperty("Number")
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @JsonProperty("ParcelDateCode")
    public String getParcelDateCode() {
        return parcelDateCode;
    }

    public void setParcelDateCode(String parcelDateCode) {
        this.parcelDateCode = parcelDateCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller are seen by every
     * other holder of this parcel.
     */
    @JsonProperty("ParcelItemList")
    public ArrayList<ParcelItem> getParcelItemList() {
        return parcelItemList;
    }

    public void setParcelItemList(ArrayList<ParcelItem> parcelItemList) {
        this.parcelItemList = parcelItemList;
    }

    @JsonProperty("ParcelTimelineList")
    public ArrayList<ParcelTimeline> getParcelTimelineList() {
        return parcelTimelineList;
    }

    public void setParcelTimelineList(ArrayList<ParcelTimeline> parcelTimelineList) {
        this.parcelTimelineList = parcelTimelineList;
    }

    @JsonProperty("RealCarrierCode")
    public String getRealCarrierCode() {
        return realCarrierCode;
    }

    public void setRealCarrierCode(String realCarrierCode) {
        this.realCarrierCode = realCarrierCode;
    }

    @JsonProperty("ScopusId")
    public String getScopusId() {
        return scopusId;
    }

    public void setScopusId(String scopusId) {
        this.scopusId = scopusId;
    }

    @JsonProperty("ShippingCode")
    public String getShippingCode() {
        return shippingCode;
    }

    public void setShippingCode(String shippingCode) {
        this.shippingCode = shippingCode;
    }

    @JsonProperty("ShippingDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getShippingDate() {
        return shippingDate;
    }

    public void setShippingDate(Date shippingDate) {
        this.shippingDate = shippingDate;
    }

    /**
     * With default Jackson settings, the "Status" text must equal one ParcelStatus constant name
     * exactly, such as "Shipped"; other text makes deserialization fail.
     */
    @JsonProperty("Status")
    public ParcelStatus getStatus() {
        return status;
    }

    public void setStatus(ParcelStatus status) {
        this.status = status;
    }
}
