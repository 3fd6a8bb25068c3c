/*
 * Message that carries an `AddToBasketAction`. Unlike most sibling events, its setter is public,
 * so a holder can change the action after construction.
 */
package cdiscount.mobile.busevents;

public class EventAddToBasket {
    private AddToBasketAction addToBasketAction;

    public EventAddToBasket(AddToBasketAction addToBasketAction) {
        this.addToBasketAction = addToBasketAction;
    }

    public AddToBasketAction getAddToBasketAction() {
        return addToBasketAction;
    }

    public void setAddToBasketAction(AddToBasketAction addToBasketAction) {
        this.addToBasketAction = addToBasketAction;
    }

    /**
     * `ResetButtons` is the only constant, so any non-null action is that value.
     */
    public enum AddToBasketAction {
        ResetButtons
    }
}
