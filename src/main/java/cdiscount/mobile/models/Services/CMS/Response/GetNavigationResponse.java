/*
 * Plain Jackson model for a navigation reply: a node id, a depth and a list of navigation groups.
 * Each is read and written through a public getter and setter mapped to the JSON keys NodeId,
 * Depth and GroupList.
 */
package cdiscount.mobile.models.Services.CMS.Response;

import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetNavigationResponse {

    /**
     * These are primitive ints, so a reply without NodeId or Depth leaves them at 0 rather than
     * null.
     */
    private int _nodeId;
    private int _depth;
    private List<NavigationGroup> _groupList;

    @JsonProperty("NodeId")
    public int get_nodeId() {
        return this._nodeId;
    }

    public void set_nodeId(int _nodeId) {
        this._nodeId = _nodeId;
    }


    @JsonProperty("Depth")
    public int get_depth() {
        return this._depth;
    }

    public void set_depth(int _depth) {
        this._depth = _depth;
    }


    @JsonProperty("GroupList")
    public List<NavigationGroup> get_groupList() {
        return this._groupList;
    }

    public void set_groupList(List<NavigationGroup> _groupList) {
        this._groupList = _groupList;
    }
}
