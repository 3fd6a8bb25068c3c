/*
 * Detailed view of an order as Jackson reads it: shipping and billing addresses as OrderAddress
 * objects, invoice and payment data, amounts, a validation state and the list of OrderParcel
 * entries. Each JSON key is bound through the getter's @JsonProperty to an underscore-prefixed
 * field, and Jackson fills the object through the matching setters.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails
{
    private OrderAddress _ShippingAddress;
    private OrderAddress _BillingAddress;
    private String _InvoiceId;
    /**
     * Jackson matches the key LigitationList exactly as it is spelled in the getter's annotation.
     */
    private List<Double> _LigitationList;
    /**
     * PaymentDate is kept as a raw string, not parsed into a Date like CreateDate in Order.
     */
    private String _PaymentDate;
    private String _PaymentMode;
    /**
     * Boxed Doubles, so absent amounts stay null rather than 0.0.
     */
    private Double _PurchaseVoucher;
    private Double _ShippingFees;
    private String PaymentMode;
    private String _ValidationState;
    private ArrayList<OrderParcel> _ParcelList;

    @JsonProperty("ShippingAddress")
    public OrderAddress get_ShippingAddress()
    {
        return _ShippingAddress;
    }

    public void set_ShippingAddress(OrderAddress _ShippingAddress)
    {
        this._ShippingAddress = _ShippingAddress;
    }

    @JsonProperty("BillingAddress")
    public OrderAddress get_BillingAddress()
    {
        return _BillingAddress;
    }

    public void set_BillingAddress(OrderAddress _BillingAddress)
    {
        this._BillingAddress = _BillingAddress;
    }

    @JsonProperty("InvoiceId")
    public String get_InvoiceId()
    {
        return _InvoiceId;
    }

    public void set_InvoiceId(String _InvoiceId)
    {
        this._InvoiceId = _InvoiceId;
    }

    @JsonProperty("LigitationList")
    public List<Double> get_LigitationList()
    {
        return _LigitationList;
    }

    public void set_LigitationList(List<Double> _LigitationList)
    {
        this._LigitationList = _LigitationList;
    }

    @JsonProperty("PaymentDate")
    public String get_PaymentDate()
    {
        return _PaymentDate;
    }

    public void set_PaymentDate(String _PaymentDate)
    {
        this._PaymentDate = _PaymentDate;
    }

    /**
     * The JSON key PaymentMode is bound to _PaymentMode through this getter and set_PaymentMode.
     */
    @JsonProperty("PaymentMode")
    public String get_PaymentMode()
    {
        return _PaymentMode;
    }

    public void set_PaymentMode(String _PaymentMode)
    {
        this._PaymentMode = _PaymentMode;
    }

    @JsonProperty("PurchaseVoucher")
    public Double get_PurchaseVoucher()
    {
        return _PurchaseVoucher;
    }

    public void set_PurchaseVoucher(Double _PurchaseVoucher)
    {
        this._PurchaseVoucher = _PurchaseVoucher;
    }

    @JsonProperty("ShippingFees")
    public Double get_ShippingFees()
    {
        return _ShippingFees;
    }

    public void set_ShippingFees(Double _ShippingFees)
    {
        this._ShippingFees = _ShippingFees;
    }

    @JsonProperty("ValidationState")
    public String get_ValidationState()
    {
        return _ValidationState;
    }

    public void set_ValidationState(String _ValidationState)
    {
        this._ValidationState = _ValidationState;
    }

    /**
     * Declared as ArrayList rather than List, so Jackson builds an ArrayList and callers get that
     * concrete type; it is null if the key is absent.
     */
    @JsonProperty("ParcelList")
    public ArrayList<OrderParcel> get_ParcelList()
    {
        return _ParcelList;
    }

    public void set_ParcelList(ArrayList<OrderParcel> _ParcelList)
    {
        this._ParcelList = _ParcelList;
    }
}
