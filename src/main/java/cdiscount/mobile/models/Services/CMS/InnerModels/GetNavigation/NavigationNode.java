/*
 * Maps one node of the CMS navigation tree from JSON and persists it with ORMLite. A node has a
 * child count, a parent id, an item kept in a serialized column, and child NavigationGroup rows
 * loaded lazily through a foreign collection. The navigationGroup foreign field points back to the
 * group that holds the node, so nodes and groups nest into a tree.
 */
package cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "navigationnode")
public class NavigationNode implements Serializable {

    /**
     * Local row id generated by the database; it has no getter, so it never appears in JSON.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    @DatabaseField
    private Integer _childcount;

    @DatabaseField
    private Integer _parentid;

    @ForeignCollectionField(eager = false)
    private Collection<NavigationGroup> _childGroupList;

    public NavigationNode(){

    }

    @JsonProperty("ChildCount")
    public Integer get_childcount() {
        return _childcount;
    }

    public void set_childcount(Integer _childcount) {
        this._childcount = _childcount;
    }

    @JsonProperty("ParentId")
    public Integer get_parentid() {
        return _parentid;
    }

    public void set_parentid(Integer _parentid) {
        this._parentid = _parentid;
    }

    /**
     * A null or List-typed collection is returned as it is. Any other collection, such as
     * ORMLite's lazy foreign collection, is copied into a new ArrayList; the copy iterates that
     * collection and so loads its rows.
     */
    @JsonProperty("ChildGroupList")
    public List<NavigationGroup> get_childGroupList() {
        if (_childGroupList == null || _childGroupList instanceof List) {
            return (List<NavigationGroup>) _childGroupList;
        }
        return new ArrayList<NavigationGroup>(_childGroupList);
    }

    public void set_childGroupList(Collection<NavigationGroup> _childGroupList) {
        this._childGroupList = _childGroupList;
    }

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private NavigationItem _item;

    @JsonProperty("Item")
    public NavigationItem get_item() {
        return _item;
    }

    public void set_item(NavigationItem _item) {
        this._item = _item;
    }

    /**
     * Foreign key to the parent group; with no accessors, only ORMLite reads or writes it.
     */
    @DatabaseField(foreign=true)
    private NavigationGroup navigationGroup;
}
