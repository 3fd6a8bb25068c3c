/*
 * Message that pairs a `BasketAction` with an optional shopping-cart response and an optional cart
 * ID. Only the action is set by the constructor. The response and the ID stay null until their
 * public setters are called, so a receiver must check them before use.
 */
package cdiscount.mobile.busevents;

import cdiscount.mobile.models.Services.ShoppingCart.Response.GetShoppingCartResponse;

public class EventBasket {

    /**
     * Null unless `setGetShoppingCartResponse` is called; the constructor never sets it.
     */
    private GetShoppingCartResponse getShoppingCartResponse;
    /**
     * Null unless `setShoppingCartID` is called; the constructor does not take an ID.
     */
    private String shoppingCartID;
    private BasketAction basketAction;

    public EventBasket(BasketAction basketAction) {
        this.basketAction = basketAction;
    }

    public BasketAction getBasketAction() {
        return basketAction;
    }

    public void setBasketAction(BasketAction basketAction) {
        this.basketAction = basketAction;
    }

    public GetShoppingCartResponse getGetShoppingCartResponse() {
        return getShoppingCartResponse;
    }

    public void setGetShoppingCartResponse(GetShoppingCartResponse getShoppingCartResponse) {
        this.getShoppingCartResponse = getShoppingCartResponse;
    }

    public String getShoppingCartID() {
        return shoppingCartID;
    }

    public void setShoppingCartID(String shoppingCartID) {
        this.shoppingCartID = shoppingCartID;
    }

    public enum BasketAction {
        ShowBasket,
        ShowEmptyBasket,
        LoadBasket,
        GetBasketByIdAndShow
    }
}
