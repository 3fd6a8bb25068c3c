/*
 * Message that carries one of four `EventShippingCountryAction` values. The constructor sets the
 * action directly, and the public setter lets a holder replace it afterwards, so the value a
 * receiver reads may differ from the one passed at creation.
 */
package cdiscount.mobile.busevents;

public class EventShippingCountry {
    private EventShippingCountryAction eventShippingCountryAction;

    public EventShippingCountry(EventShippingCountryAction action) {
        eventShippingCountryAction = action;
    }

    public EventShippingCountryAction getEventShippingCountryAction() {
        return eventShippingCountryAction;
    }

    public void setEventShippingCountryAction(EventShippingCountryAction eventShippingCountry) {
        this.eventShippingCountryAction = eventShippingCountry;
    }

    public enum EventShippingCountryAction {
        DetectedCustomerCountryCode,
        GoToSelectShippingCountryCode,
        BackSelectShippingCountryCode,
        CountryCodeUpdated
    }
}
