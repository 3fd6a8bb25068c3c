/*
 * Describes one product line that failed, with product and variant ids, an error code and message,
 * a quantity, and its own list of failed sub-lines, so errors can nest to any depth. Jackson fills
 * it through the no-argument constructor and the setters, whose keys come from the getters'
 * annotations.
 */
package cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ShoppingCartProductLineInError {

    private String ProductId;
    private String VariantId;
    /**
     * Primitive int: 0 when "ErrorCode" is absent, so 0 cannot mark a missing code.
     */
    private int ErrorCode;
    private String ErrorMessage;

    @JsonProperty("ProductId")
    public String getProductId() {
        return ProductId;
    }
    public void setProductId(String productId) {
        this.ProductId = productId;
    }

    @JsonProperty("VariantId")
    public String getVariantId() {
        return VariantId;
    }

    public void setVariantId(String variantId) {
        this.VariantId = variantId;
    }

    @JsonProperty("ErrorCode")
    public int getErrorCode() {
        return ErrorCode;
    }
    public void setErrorCode(int errorCode) {
        this.ErrorCode = errorCode;
    }

    @JsonProperty("ErrorMessage")
    public String getErrorMessage() {
        return ErrorMessage;
    }
    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    @JsonProperty("SubProductLineInErrorList")
    public List<ShoppingCartProductLineInError> getSubProductLineInErrorList() {
        return SubProductLineInErrorList;
    }

    public void setSubProductLineInErrorList(List<ShoppingCartProductLineInError> subProductLineInErrorList) {
        this.SubProductLineInErrorList = subProductLineInErrorList;
    }

    /**
     * Declared after its accessors; field position has no effect on mapping, which follows the
     * annotated getter.
     */
    private List<ShoppingCartProductLineInError> SubProductLineInErrorList;

    @JsonProperty("Quantity")
    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        this.Quantity = quantity;
    }

    /**
     * Boxed, unlike ErrorCode, so a missing "Quantity" stays null.
     */
    private Integer Quantity;

    public ShoppingCartProductLineInError(){

    }
}
