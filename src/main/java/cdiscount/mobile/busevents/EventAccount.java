/*
 * Message that carries an account `EventType` and, optionally, a customer GUID. Neither field has
 * a setter, so both are fixed at construction.
 */
package cdiscount.mobile.busevents;

public class EventAccount {
    private EventType eventType;
    private String customerGuid;

    public EventAccount(EventType type) {
        this.eventType = type;
    }

    /**
     * Chains to the one-argument constructor for the type. With the one-argument form,
     * `customerGuid` stays null, so receivers must handle a null GUID.
     */
    public EventAccount(EventType type, String customerGuid) {
        this(type);
        this.customerGuid = customerGuid;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }

    public enum EventType {
        LoginSuccess,
        GoToCreateAccount,
        GoToCreateAddress,
        AccountDisconnected,
        ForceCloseDialogFragment
    }
}
