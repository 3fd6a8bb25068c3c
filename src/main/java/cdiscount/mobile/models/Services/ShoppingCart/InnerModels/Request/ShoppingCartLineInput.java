/*
 * Describes one cart line for a cart request, with optional sub lines held in an associated group.
 * A line is either built empty and filled through setters, or rebuilt from a cart reply by the
 * static converter, which copies each detail line's ids and keeps the reply line for later reads.
 * Fields whose getters carry @JsonIgnore, such as the product context, insurance product, guid and
 * source reply, stay with the object in the app but are left out of the JSON. equals decides
 * whether two lines stand for the same cart entry, and hashCode reads only the product id.
 */
package cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Request;

import cdiscount.mobile.models.Custom.ProductVariantContext;
import cdiscount.mobile.models.Services.Product.Enums.ProductConditionEnum;
import cdiscount.mobile.models.Services.Product.Enums.ProductStateEnum;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.InsuranceWarrantyProduct;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.Services.ShoppingCart.Enums.ShoppingCartAssociationTypeEnum;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartDetailResponse;
import cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response.ShoppingCartLineItemResponse;
import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartLineInput {

    /**
     * Sub lines tied to this line; the converter fills it with the List association type, and
     * equals compares it by identity, since the group class has no equals of its own.
     */
    private ShoppingCartLineGroupInput AssociatedGroup;
    private Integer SiteMapNodeId;

    private Long departmentId;

    private InsuranceWarrantyProduct insuranceProduct;

    /**
     * Source of getProduct; not serialized, because its getter is ignored.
     */
    private ProductVariantContext productVariantContext;

    /**
     * Marks a line that was not added directly by the user.
     */
    private boolean isAssociatedProduct ;


    /**
     * Primitive, so it defaults to 0 and is always serialized, even when never set.
     */
    private int Quantity;
    private String ProductId;
    private String VariantId;
    private Long OfferId;
    private Long SellerId;
    private Integer SellerPoolId;
    private ProductStateEnum ProductState;
    private Byte ProductConditionId;

    /**
     * Identity of the line inside an existing cart; when set, equals relies on it alone and
     * ignores every other field.
     */
    private String lineItemGuid;
    /**
     * The reply line this input was rebuilt from, kept for app-side reads and never serialized.
     */
    private ShoppingCartDetailResponse shoppingCartDetailResponse;

    /**
     * Every other field starts null or 0; the flag is set to false, the same as a boolean's
     * default.
     */
    public ShoppingCartLineInput() {isAssociatedProduct=false;}

    /**
     * Copies quantity, ids, state, condition and guid from a reply line and keeps the reply
     * itself; within the class only the converter calls it. AssociatedGroup is left null and
     * isAssociatedProduct false, so callers attach sub lines afterwards.
     */
    private ShoppingCartLineInput(ShoppingCartDetailResponse shoppingCartDetailResponse) {
        this.Quantity = shoppingCartDetailResponse.get_quantity();
        this.ProductId = shoppingCartDetailResponse.get_productid();
        this.VariantId = shoppingCartDetailResponse.get_variantid();
        this.OfferId = shoppingCartDetailResponse.getOfferIdField();
        this.SellerId = shoppingCartDetailResponse.getSellerIdField();
        this.SellerPoolId = shoppingCartDetailResponse.getSellerPoolIdField();
        this.ProductState = shoppingCartDetailResponse.getProductStateField();
        this.ProductConditionId = shoppingCartDetailResponse.getProductConditionIdField();
        this.lineItemGuid = shoppingCartDetailResponse.get_shoppingcartlineitemguid();
        this.shoppingCartDetailResponse = shoppingCartDetailResponse;
    }

    
    @JsonProperty("AssociatedGroup")
    public ShoppingCartLineGroupInput getAssociatedGroup() {
        return AssociatedGroup;
    }

    public void setAssociatedGroup(ShoppingCartLineGroupInput associatedGroup) {
        this.AssociatedGroup = associatedGroup;
    }

    @JsonProperty("SiteMapNodeId")
    public Integer getSiteMapNodeId() {
        return SiteMapNodeId;
    }

    public void setSiteMapNodeId(Integer siteMapNodeId) {
        this.SiteMapNodeId = siteMapNodeId;
    }

    @JsonProperty("Quantity")
    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        this.Quantity = quantity;
    }

    @JsonProperty("ProductId")
    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        this.ProductId = productId;
    }

    /**
     * The field is lower case but the JSON key is capitalized like the others.
     */
    @JsonProperty("DepartmentId")
    public Long getDepartmentId() {
        return this.departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    @JsonProperty("VariantId")
    public String getVariantId() {
        return VariantId;
    }

    public void setVariantId(String variantId) {
        this.VariantId = variantId;
    }

    @JsonProperty("OfferId")
    public Long getOfferId() {
        return OfferId;
    }

    public void setOfferId(Long offerId) {
        this.OfferId = offerId;
    }

    @JsonProperty("ProductConditionId")
    public Byte getProductConditionId() {
        return ProductConditionId;
    }

    public void setProductConditionId(Byte productConditionId) {
        this.ProductConditionId = productConditionId;
    }

    @JsonProperty("ProductState")
    public ProductStateEnum getProductState() {
        return ProductState;
    }

    public void setProductState(ProductStateEnum productState) {
        this.ProductState = productState;
    }

    @JsonProperty("SellerId")
    public Long getSellerId() {
        return SellerId;
    }

    public void setSellerId(Long sellerId) {
        this.SellerId = sellerId;
    }

    @JsonProperty("SellerPoolId")
    public Integer getSellerPoolId() {
        return SellerPoolId;
    }

    public void setSellerPoolId(Integer sellerPoolId) {
        this.SellerPoolId = sellerPoolId;
    }

    /**
     * Private and ignored, so the guid is neither written nor read as JSON; equals reads the other
     * line's guid through it.
     */
    @JsonIgnore
    private String getLineItemGuid() {
        return this.lineItemGuid;
    }

    public void setLineItemGuid(String lineItemGuid) {
        this.lineItemGuid = lineItemGuid;
    }


    //region Custom Model

    @JsonIgnore
    public Product getProduct() {
        // Returns null when no variant context has been set.
        return this.productVariantContext != null ? this.productVariantContext.getFullProduct() : null;
    }

    @JsonIgnore
    public ProductVariantContext getProductVariantContext() {
        return productVariantContext;
    }

    public void setProductVariantContext(ProductVariantContext productContext) {
        this.productVariantContext = productContext;
    }

    @JsonIgnore
    public ShoppingCartDetailResponse getShoppingCartDetailResponse() {
        return shoppingCartDetailResponse;
    }

    public void setShoppingCartDetailResponse(ShoppingCartDetailResponse shoppingCartDetailResponse) {
        this.shoppingCartDetailResponse = shoppingCartDetailResponse;
    }

    @JsonIgnore
    public boolean isAssociatedProduct() {
        return isAssociatedProduct;
    }

    public void setAssociatedProduct(boolean associatedProduct) {
        isAssociatedProduct = associatedProduct;
    }

    @JsonIgnore
    public  InsuranceWarrantyProduct getInsuranceProduct(){return insuranceProduct;}

    public void setInsuranceProduct(InsuranceWarrantyProduct isInsuranceProduct){this.insuranceProduct =isInsuranceProduct;}
    //endregion



    public static List<ShoppingCartLineInput> getListShoppingCartLineInputFromShoppingCart(GetShoppingCartResponse shoppingCart) {

        // Builds one input line per ShoppingCartDetailResponse in the reply's group list, keeping
        // reply order; a null group list gives an empty result, while a null reply throws at the
        // first read.
        List<ShoppingCartLineInput> shoppingCartLineInputList = new ArrayList<>();

        // First Step, we get all item in shopping cart.
        if (shoppingCart.get_shoppingcartgrouplist() != null) {
            for (ShoppingCartLineItemResponse lineResponse : shoppingCart.get_shoppingcartgrouplist()) {

                // Items of any other ShoppingCartLineItemResponse kind are dropped without a
                // trace.
                if (lineResponse instanceof ShoppingCartDetailResponse) {

                    ShoppingCartDetailResponse lineDetail = (ShoppingCartDetailResponse) lineResponse;

                    ShoppingCartLineInput shoppingCartLineInput = new ShoppingCartLineInput(lineDetail);

                    // A null or empty sub list leaves AssociatedGroup null, which in equals
                    // matches only another line without a group.
                    if (lineDetail.get_subshoppingcartlineitemlist() != null && lineDetail.get_subshoppingcartlineitemlist().size() > 0) {
                        // Sub lines are taken from the first sub group only
                        shoppingCartLineInput.AssociatedGroup = new ShoppingCartLineGroupInput();
                        // Always tagged List, whatever kind of sub items the reply held.
                        shoppingCartLineInput.AssociatedGroup.setAssociationType(ShoppingCartAssociationTypeEnum.List);
                        final List<ShoppingCartLineInput> subLineInputList = new ArrayList<>();

                        // The first entry's own sub list holds the real sub lines; for a sub list
                        // of two groups with 3 and 2 detail items, only those 3 are kept. The
                        // inner list is iterated without a null check, so a first entry with no
                        // sub list throws here.
                        for (ShoppingCartLineItemResponse subLineItemResponse : lineDetail.get_subshoppingcartlineitemlist().get(0).get_subshoppingcartlineitemlist()) {
                            if (subLineItemResponse instanceof ShoppingCartDetailResponse) {
                                ShoppingCartDetailResponse subLineDetail = (ShoppingCartDetailResponse) subLineItemResponse;
                                // Built by the same constructor, so a sub line gets no group of
                                // its own and nesting stops at one level.
                                final ShoppingCartLineInput subLineInput = new ShoppingCartLineInput(subLineDetail);
                                subLineInputList.add(subLineInput);
                            }
                        }
                        shoppingCartLineInput.AssociatedGroup.setShoppingCartLineInputList(subLineInputList);
                    }
                    shoppingCartLineInputList.add(shoppingCartLineInput);
                }
            }

        }

        return shoppingCartLineInputList;
    }


    // Lines with a guid match by guid, otherwise by product, offer, seller and state fields.
    @Override
    public boolean equals(Object o) {
        // Another type throws ClassCastException; a null argument throws NullPointerException
        // unless this line has neither guid nor product id, in which case it returns false.
        final ShoppingCartLineInput comparedObject = (ShoppingCartLineInput)o;


        // The ternary binds loosest, so with a guid the result is only the guid comparison, and a
        // line without a guid never equals one with a guid. Without a guid, every && clause must
        // hold. For offer, seller, pool, state and condition, a value here also matches a null on
        // the other side when that line has a product id. So with the same product and variant,
        // line a with OfferId 5 equals line b with no offer, but b.equals(a) is false, because b's
        // null offer faces a's 5. Variant id gets no such leeway.
        return (lineItemGuid != null) ? lineItemGuid.equals(comparedObject.getLineItemGuid()) : (getProductId() !=null && getProductId().equals(comparedObject.getProductId()))
                &&    (((getVariantId() == null) && (comparedObject.getVariantId() == null)) || ((getVariantId() != null && getVariantId().equals(comparedObject.getVariantId()))))
                &&    ((getOfferId() == null && comparedObject.getOfferId()==null) || (getOfferId() != null && getOfferId().equals(comparedObject.getOfferId())) || (getOfferId() != null && comparedObject.getOfferId()==null && comparedObject.getProductId()!=null) )
                &&    ((getSellerId() == null && comparedObject.getSellerId()==null) || (getSellerId() != null && getSellerId().equals(comparedObject.getSellerId())) || (getSellerId() != null && comparedObject.getSellerId()==null && comparedObject.getProductId()!=null) )
                &&    ((getSellerPoolId() == null && comparedObject.getSellerPoolId()==null) || (getSellerPoolId() != null && getSellerPoolId().equals(comparedObject.getSellerPoolId())) || (getSellerPoolId() != null && comparedObject.getSellerPoolId()==null && comparedObject.getProductId()!=null))
                &&    ((getProductState() == null && comparedObject.getProductState()==null) || (getProductState() != null && getProductState().equals(comparedObject.getProductState())) || (getProductState() != null && comparedObject.getProductState()==null && comparedObject.getProductId()!=null))
                &&    ((getProductConditionId() == null && comparedObject.getProductConditionId()==null) || (getProductConditionId() != null && getProductConditionId().equals(comparedObject.getProductConditionId())) || (getProductConditionId() != null && comparedObject.getProductConditionId()==null && comparedObject.getProductId()!=null))
                &&    ((getAssociatedGroup() == null && comparedObject.getAssociatedGroup()==null) || (getAssociatedGroup() != null && getAssociatedGroup().equals(comparedObject.getAssociatedGroup()))) ;

    }

    // Only ProductId is hashed, since lines matched without a guid always share it.
    @Override
    public int hashCode() {
        // Every line without a product id hashes to 0.
        return ProductId != null ? ProductId.hashCode() : 0;
    }

    @JsonIgnore
    public void setProductState(ProductConditionEnum productCondition) {
        // A null condition throws NullPointerException here, since switching on a null enum fails
        // before any case is tried.
        switch (productCondition) {
            case NewNew:
            case NewRefurbished:
                ProductState = ProductStateEnum.New;
                break;
            case UsedVeryGoodCondition:
            case UsedSatisfactoryCondition:
            case UsedLikeNew:
            case UsedGoodCondition: ProductState= ProductStateEnum.Used;
                break;
            default: ProductState=ProductStateEnum.none;
        }
    }


}
