/*
 * Summary of one customer order as Jackson reads it. JSON keys such as OrderId and CreateDate are
 * mapped by the getter annotations onto underscore-prefixed fields, and the nested OrderDetails
 * holds addresses, payment data and parcels. CreateDate goes through JsonWCFDateDeserializer
 * rather than Jackson's default date handling.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

public class Order
{
    private OrderDetails _Details;
    private Date _CreateDate;
    private String _OrderId;
    /**
     * Boxed Double, so a missing or null Price stays null instead of 0.0, and unboxing it without
     * a check throws NullPointerException.
     */
    private Double _Price;
    private String _ReceiptNumber;
    private String _State;

    @JsonProperty("Details")
    public OrderDetails get_Details()
    {
        return _Details;
    }

    public void set_Details(OrderDetails _Details)
    {
        this._Details = _Details;
    }

    /**
     * The deserializer on the getter governs the whole CreateDate property, so set_CreateDate
     * receives an already converted Date.
     */
    @JsonProperty("CreateDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date get_CreateDate()
    {
        return _CreateDate;
    }

    public void set_CreateDate(Date _CreateDate)
    {
        this._CreateDate = _CreateDate;
    }

    @JsonProperty("OrderId")
    public String get_OrderId()
    {
        return _OrderId;
    }

    public void set_OrderId(String _OrderId)
    {
        this._OrderId = _OrderId;
    }

    @JsonProperty("Price")
    public Double get_Price()
    {
        return _Price;
    }

    public void set_Price(Double _Price)
    {
        this._Price = _Price;
    }

    @JsonProperty("ReceiptNumber")
    public String get_ReceiptNumber()
    {
        return _ReceiptNumber;
    }

    public void set_ReceiptNumber(String _ReceiptNumber)
    {
        this._ReceiptNumber = _ReceiptNumber;
    }

    @JsonProperty("State")
    public String get_State()
    {
        return _State;
    }

    public void set_State(String _State)
    {
        this._State = _State;
    }
}
