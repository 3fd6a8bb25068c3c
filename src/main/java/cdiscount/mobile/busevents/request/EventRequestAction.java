/*
 * Immutable message that carries a `RequestAction`, fixed at construction through a private
 * setter. It also exposes a public key string, `EXTRA_REQUEST_ACTION`, which this class itself
 * does not read.
 */
package cdiscount.mobile.busevents.request;

public class EventRequestAction {
    public static final String EXTRA_REQUEST_ACTION = "EXTRA_REQUEST_ACTION";

    private RequestAction requestAction;

    public EventRequestAction(RequestAction requestAction) {
        setRequestAction(requestAction);
    }

    public RequestAction getRequestAction() {
        return requestAction;
    }

    private void setRequestAction(RequestAction requestAction) {
        this.requestAction = requestAction;
    }

    /**
     * `Default` has no counterpart in `EventResponseRequestAction.ActionResult`; the other three
     * values do.
     */
    public enum RequestAction {
        Default,
        LoginSuccess,
        LoginSuccessAndGoToCheckout,
        EventSale
    }
}
