/*
 * Holds one product line of a shopping cart response as Jackson reads it: the product, its ids,
 * quantity, description, unit and total prices, and offer and seller data. These sit on top of the
 * guid, subtotals and child list inherited from the line-item base. Jackson chooses this subclass
 * when a line's "__type" matches its entry in the base class's subtype list. Each getter's
 * @JsonProperty name also applies to the setter of the same implicit name, so an input key such as
 * "ProductId" reaches set_productid.
 */
package cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response;

import cdiscount.mobile.models.Services.Product.Enums.ProductStateEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShoppingCartDetailResponse extends ShoppingCartLineItemResponse {

    /**
     * Nested product object, deserialized as a whole; stays null when the response has no
     * "Product" key.
     */
    private Product _product;
    private String _productid;
    private String _variantid;
    /**
     * Primitive int: a missing "Quantity", or a JSON null under Jackson's default settings, leaves
     * 0, so a quantity of 0 cannot be told apart from an absent one.
     */
    private int _quantity;
    private String _shortproductdescription;
    /**
     * The four prices are stored exactly as received and nothing here derives a total from unit
     * price and quantity, so a line with unit 9.99 and quantity 3 holds whatever total the service
     * sent. As primitives they read 0.0 when absent.
     */
    private double _unitpricewithtaxes;
    private double _unitpricewithouttaxes;
    private double _totalpricewithtaxes;
    private double _totalpricewithouttaxes;
    /**
     * Unlike the fields above, the offer, condition, state and seller values are boxed, so a
     * missing key leaves null rather than 0; callers must null-check before unboxing.
     */
    private Long OfferIdField;
    private Byte ProductConditionIdField;
    private ProductStateEnum ProductStateField;
    private Long SellerIdField;
    private Integer SellerPoolIdField;

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setters.
     */
    public ShoppingCartDetailResponse(){
        super();
    }

    @JsonProperty("Product")
    public Product get_product() {
        return _product;
    }

    public void set_product(Product _product) {
        this._product = _product;
    }

    @JsonProperty("ProductId")
    public String get_productid() {
        return _productid;
    }

    public void set_productid(String _productid) {
        this._productid = _productid;
    }
        
    @JsonProperty("VariantId")
    public String get_variantid() {
        return _variantid;
    }

    public void set_variantid(String _variantid) {
        this._variantid = _variantid;
    }

    @JsonProperty("Quantity")
    public int get_quantity() {
        return _quantity;
    }

    public void set_quantity(int _quantity) {
        this._quantity = _quantity;
    }

    @JsonProperty("ShortProductDescription")
    public String get_shortproductdescription() {
        return _shortproductdescription;
    }

    public void set_shortproductdescription(String _shortproductdescription) {
        this._shortproductdescription = _shortproductdescription;
    }

    @JsonProperty("UnitPriceWithTaxes")
    public double get_unitpricewithtaxes() {
        return _unitpricewithtaxes;
    }

    public void set_unitpricewithtaxes(double _unitpricewithtaxes) {
        this._unitpricewithtaxes = _unitpricewithtaxes;
    }

    @JsonProperty("UnitPriceWithoutTaxes")
    public double get_unitpricewithouttaxes() {
        return _unitpricewithouttaxes;
    }

    public void set_unitpricewithouttaxes(double _unitpricewithouttaxes) {
        this._unitpricewithouttaxes = _unitpricewithouttaxes;
    }

    @JsonProperty("TotalPriceWithTaxes")
    public double get_totalpricewithtaxes() {
        return _totalpricewithtaxes;
    }

    public void set_totalpricewithtaxes(double _totalpricewithtaxes) {
        this._totalpricewithtaxes = _totalpricewithtaxes;
    }

    @JsonProperty("TotalPriceWithoutTaxes")
    public double get_totalpricewithouttaxes() {
        return _totalpricewithouttaxes;
    }

    public void set_totalpricewithouttaxes(double _totalpricewithouttaxes) {
        this._totalpricewithouttaxes = _totalpricewithouttaxes;
    }


    @JsonProperty("OfferId")
    public Long getOfferIdField() {
        return OfferIdField;
    }

    public void setOfferIdField(Long offerId){OfferIdField = offerId;}

    @JsonProperty("ProductConditionId")
    public Byte getProductConditionIdField() {
        return ProductConditionIdField;
    }
    public void setProductConditionIdField(Byte productConditionId){ProductConditionIdField = productConditionId;}

    @JsonProperty("ProductState")
    public ProductStateEnum getProductStateField() {
        return ProductStateField;
    }

    public void setProductStateField(ProductStateEnum productState) {
        ProductStateField = productState;
    }

    @JsonProperty("SellerId")
    public Long getSellerIdField() {
        return SellerIdField;
    }

    public void setSellerIdField(Long sellerId){SellerIdField = sellerId;}

    @JsonProperty("SellerPoolId")
    public Integer getSellerPoolIdField() {
        return SellerPoolIdField;
    }

    public void setSellerPoolIdField(Integer sellerPoolId) {
        SellerPoolIdField = sellerPoolId;
    }

}
