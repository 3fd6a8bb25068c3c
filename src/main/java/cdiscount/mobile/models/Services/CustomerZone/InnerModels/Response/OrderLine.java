/*
 * One line of an order as Jackson reads it: description, name, price, product id and quantity in
 * underscore-prefixed fields, plus a Product that is attached outside JSON processing.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class OrderLine
{
    private String _Description;
    private String _Name;
    /**
     * Primitive double and int, so missing Price or Quantity keys leave 0.0 and 0 rather than
     * null.
     */
    private double _Price;
    private String _ProductId;
    private int _Quantity;
    private Product product;

    public OrderLine()
    {
    }

    @JsonProperty("Description")
    public String get_Description()
    {
        return _Description;
    }

    public void set_Description(String _Description)
    {
        this._Description = _Description;
    }

    @JsonProperty("Name")
    public String get_Name()
    {
        return _Name;
    }

    public void set_Name(String _Name)
    {
        this._Name = _Name;
    }

    @JsonProperty("Price")
    public double get_Price()
    {
        return _Price;
    }

    public void set_Price(double _Price)
    {
        this._Price = _Price;
    }

    @JsonProperty("ProductId")
    public String get_ProductId()
    {
        return _ProductId;
    }

    public void set_ProductId(String _ProductId)
    {
        this._ProductId = _ProductId;
    }

    @JsonProperty("Quantity")
    public int get_Quantity()
    {
        return _Quantity;
    }

    public void set_Quantity(int _Quantity)
    {
        this._Quantity = _Quantity;
    }

    @JsonIgnore
    public Product getProduct()
    {
        return product;
    }

    public void setProduct(Product product)
    {
        this.product = product;
    }
}
