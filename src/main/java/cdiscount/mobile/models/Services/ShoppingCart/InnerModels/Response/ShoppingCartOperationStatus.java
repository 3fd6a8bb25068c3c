/*
 * Carries the result of a cart operation as a list of product lines that could not be added, each
 * read by Jackson as a ShoppingCartProductLineInError.
 */
package cdiscount.mobile.models.Services.ShoppingCart.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ShoppingCartOperationStatus {

    /**
     * Stays null when the response omits the list.
     */
    private List<ShoppingCartProductLineInError> ProductAddedInErrorList;

    @JsonProperty("ProductAddedInErrorList")
    public List<ShoppingCartProductLineInError> getProductAddedInErrorList() {
        return ProductAddedInErrorList;
    }

    public void setProductAddedInErrorList(List<ShoppingCartProductLineInError> productAddedInErrorList) {
        this.ProductAddedInErrorList = productAddedInErrorList;
    }

    public ShoppingCartOperationStatus(){

    }
}
