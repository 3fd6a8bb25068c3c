/*
 * Request payload asking for the navigation tree from a node down to a given depth, serialized as
 * "NodeId" and "Depth".
 */
package cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetNavigationRequestMessage {
    private Integer Depth;

    /**
     * Takes nodeId first, then depth, the reverse of the field order.
     */
    public GetNavigationRequestMessage(Integer nodeId, Integer depth){
        Depth = depth;
        NodeId = nodeId;
    }

    public void setNodeId(Integer nodeId) {
        NodeId = nodeId;
    }

    @JsonProperty("Depth")
    public Integer getDepth() {
        return Depth;
    }

    public void setDepth(Integer depth) {
        Depth = depth;
    }

    private Integer NodeId;

    @JsonProperty("NodeId")
    public Integer getNodeId() {
        return NodeId;
    }


}
