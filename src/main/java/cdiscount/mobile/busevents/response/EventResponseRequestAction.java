/*
 * Immutable message that carries an `ActionResult`, fixed at construction. Its three constants
 * match the non-`Default` values of `EventRequestAction.RequestAction` by name.
 */
package cdiscount.mobile.busevents.response;

public class EventResponseRequestAction {

    private ActionResult actionResult;

    public EventResponseRequestAction(ActionResult actionResult) {
        setActionResult(actionResult);
    }

    public ActionResult getActionResult() {
        return actionResult;
    }

    private void setActionResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    public enum ActionResult {
        LoginSuccess,
        EventSale,
        LoginSuccessAndGoToCheckout
    }
}
