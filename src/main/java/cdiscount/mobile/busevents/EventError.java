/*
 * Immutable message that carries an error `EventType`, either `AbortScreenLoading` or `ShowError`,
 * fixed at construction.
 */
package cdiscount.mobile.busevents;

public class EventError {
    private EventType eventType;

    public EventError(EventType type) {
        this.eventType = type;
    }

    public EventType getEventType() {
        return eventType;
    }

    public enum EventType {
        AbortScreenLoading,
        ShowError
    }
}
