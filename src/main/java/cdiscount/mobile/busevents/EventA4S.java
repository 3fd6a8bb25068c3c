/*
 * Immutable message that carries one `EventA4SType` value. The private setter is called only from
 * the constructor, so the type cannot change after construction.
 */
package cdiscount.mobile.busevents;

public class EventA4S {
    private EventA4SType eventType;

    public EventA4S(EventA4SType type) {
        setEventType(type);
    }

    public EventA4SType getEventType() {
        return eventType;
    }

    private void setEventType(EventA4SType eventType) {
        this.eventType = eventType;
    }

    public enum EventA4SType {
        ShowA4S,
        HideA4S,
    }
}
