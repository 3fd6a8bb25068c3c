/*
 * Describes one navigation entry: its node id, display name and resource ids, read from the JSON
 * names "NodeId", "Name" and "ResourceInfo". It is Serializable because NavigationNode stores it
 * as a serialized column.
 */
package cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NavigationItem implements Serializable {
    /**
     * A primitive int, so it stays 0 when the JSON has no NodeId.
     */
    private int _nodeid;

    private String _name;

    private ResourceInfo _resourceinfo;

    public NavigationItem(){

    }

    @JsonProperty("NodeId")
    public int get_nodeid() {
        return _nodeid;
    }

    public void set_nodeid(int _nodeid) {
        this._nodeid = _nodeid;
    }

    @JsonProperty("Name")
    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    @JsonProperty("ResourceInfo")
    public ResourceInfo get_resourceinfo() {
        return _resourceinfo;
    }

    public void set_resourceinfo(ResourceInfo _resourceinfo) {
        this._resourceinfo = _resourceinfo;
    }
}
