/*
 * Message that carries an `EventRayonAction` plus an optional navigation node, node index and
 * rayon index. The action is fixed at construction through a private setter. The node and both
 * indices have public setters and are meant to be filled after creation.
 */
package cdiscount.mobile.busevents;

import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationNode;

public class EventRayon {
    /**
     * Public key strings that other code can refer to; nothing in this class reads them.
     */
    public static final String EXTRA_NAV_NODE_ID = "navNodeId";
    public static final String EXTRA_NAV_NODE_INDEX = "navNodeIndex";
    public static final String EXTRA_NAV_RAYON_INDEX = "rayonIndex";
    private EventRayonAction eventRayonAction;
    /**
     * Null until `setNavigationNode` is called.
     */
    private NavigationNode navigationNode;
    /**
     * The index fields default to 0 until their setters run, so a receiver cannot tell an unset
     * index from index 0.
     */
    private int nodeIndex;
    private int rayonIndex;

    public EventRayon(EventRayonAction eventRayonAction) {
        setEventRayonAction(eventRayonAction);
    }

    public EventRayonAction getEventRayonAction() {
        return eventRayonAction;
    }

    private void setEventRayonAction(EventRayonAction eventRayonAction) {
        this.eventRayonAction = eventRayonAction;
    }

    public NavigationNode getNavigationNode() {
        return navigationNode;
    }

    public void setNavigationNode(NavigationNode navigationNode) {
        this.navigationNode = navigationNode;
    }

    public int getNodeIndex() {
        return nodeIndex;
    }

    public void setNodeIndex(int position) {
        nodeIndex = position;
    }

    public int getRayonIndex() {
        return rayonIndex;
    }

    public void setRayonIndex(int rayonIndex) {
        this.rayonIndex = rayonIndex;
    }

    public enum EventRayonAction {
        GoStores,
        GoSousRayon,
        GoSousRayonIndex,
        GoBack,
        HideListRayon
    }

}
