/*
 * Immutable message that carries one of seven `ActionBarAction` values. The private setter is
 * reached only through the constructor, so the action is fixed once the event is created.
 */
package cdiscount.mobile.busevents;

public class EventActionBarAction {
    private ActionBarAction mActionBarAction;

    public EventActionBarAction(ActionBarAction actionBarAction) {
        setActionBarAction(actionBarAction);
    }

    public ActionBarAction getActionBarAction() {
        return mActionBarAction;
    }

    private void setActionBarAction(ActionBarAction mActionBarAction) {
        this.mActionBarAction = mActionBarAction;
    }

    public enum ActionBarAction {
        Menu,
        Home,
        Account,
        Bomb,
        BombSearchNoFound,
        Basket,
        Search
    }
}
