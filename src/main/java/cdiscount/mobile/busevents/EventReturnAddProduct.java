/*
 * Immutable message that carries a `ReturnAddProductAction`, either `SeeBasket` or `ContinueShop`.
 * It is set once at construction through a private setter, so receivers see the value chosen at
 * creation.
 */
package cdiscount.mobile.busevents;

public class EventReturnAddProduct {

    private ReturnAddProductAction returnAddProductAction;

    public EventReturnAddProduct(ReturnAddProductAction returnAddProductAction) {
        setReturnAddProductAction(returnAddProductAction);
    }

    public ReturnAddProductAction getReturnAddProductAction() {
        return returnAddProductAction;
    }

    private void setReturnAddProductAction(ReturnAddProductAction returnAddProductAction) {
        this.returnAddProductAction = returnAddProductAction;
    }

    public enum ReturnAddProductAction {
        SeeBasket,
        ContinueShop
    }

}
