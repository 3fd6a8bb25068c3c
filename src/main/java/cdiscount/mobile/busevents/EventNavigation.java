/*
 * Immutable message that carries a `NavigationType`, which has a single constant, `Back`, and is
 * fixed at construction through a private setter.
 */
package cdiscount.mobile.busevents;

public class EventNavigation {
    private NavigationType navigationType;

    public EventNavigation(NavigationType navigationType) {
        setNavigationType(navigationType);
    }

    public NavigationType getNavigationType() {
        return navigationType;
    }

    private void setNavigationType(NavigationType navigationType) {
        this.navigationType = navigationType;
    }

    public enum NavigationType {
        Back,
    }
}
