/*
 * Response model that Jackson fills from JSON and that OrmLite also stores in the
 * getcontentresponse table. On first use, the JSON ResourceList entries are flattened into
 * Resource objects, each stamped with its entry's key. The result is cached in _ResourceCollection
 * and then indexed by key into a SparseArray. A collection already set, or loaded by OrmLite, is
 * used as it is instead of being rebuilt.
 */
package cdiscount.mobile.models.Services.CMS.Response;

import android.util.SparseArray;

import cdiscount.mobile.models.Services.CMS.InnerModels.GetContent.Resource;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetContent.ResourceList;
import cdiscount.mobile.models.Services.CMS.InnerModels.GetNavigation.NavigationGroup;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "getcontentresponse")
public class GetContentResponse {

    //region Properties

    @DatabaseField(generatedId = true)
    private int getContentResponse_id;

    @DatabaseField
    private String _LastUpdateDate;

    /**
     * This field has no DatabaseField annotation, so it is filled only by JSON deserialisation and
     * is not stored in the table.
     */
    private Collection<ResourceList> _ResourceList;

    /**
     * eager = false makes OrmLite load these child rows lazily, when the collection is iterated,
     * rather than with the parent row.
     */
    @ForeignCollectionField(eager = false)
    private Collection<NavigationGroup> _groupList;

    @ForeignCollectionField(eager = false)
    private Collection<Resource> _ResourceCollection;

    //endregion

    //region Getters & Setters

    @JsonProperty("LastUpdateDate")
    public String get_LastUpdateDate() {
        return this._LastUpdateDate;
    }

    public void set_LastUpdateDate(String _LastUpdateDate) {
        this._LastUpdateDate = _LastUpdateDate;
    }


    @JsonProperty("ResourceList")
    public Collection<ResourceList> get_ResourceList() {
        return this._ResourceList;
    }

    public void set_ResourceList(Collection<ResourceList> _ResourceList) {
        this._ResourceList = _ResourceList;
    }


    @JsonProperty("GroupList")
    public Collection<NavigationGroup> get_groupList() {
        return _groupList;
    }

    public void set_groupList(Collection<NavigationGroup> _groupList) {
        this._groupList = _groupList;
    }

    /**
     * Builds the cache only when it is empty. Entries with a null key are skipped, and each kept
     * Resource gets its key copied from its entry, which changes the Resource objects held by
     * _ResourceList. If _ResourceList is null at that point, the for-each throws
     * NullPointerException.
     */
    @JsonIgnore
    private Collection<Resource> get_ResourceCollection() {
        if (this._ResourceCollection == null) {
            this._ResourceCollection = new ArrayList<>();
            for (ResourceList resList : this._ResourceList) {
                if (resList.getKey() != null) {
                    Resource res = resList.getResource();
                    res.setKey(resList.getKey());
                    this._ResourceCollection.add(res);
                }
            }
        }
        return this._ResourceCollection;
    }

    public void set_ResourceCollection(Collection<Resource> _ResourceCollection){
        this._ResourceCollection = _ResourceCollection;
    }

    /**
     * Returns a new SparseArray on every call, keyed by each Resource's key. If two resources
     * share a key, only the later one remains, because put overwrites.
     */
    @JsonIgnore
    public SparseArray<Resource> getResourceListAsSparseArray() {
        SparseArray<Resource> array = new SparseArray<>();
        // Calling the getter is what triggers the flattening when no collection was set or loaded;
        // otherwise the existing collection is indexed directly.
        if (this._ResourceCollection == null)
            this._ResourceCollection = get_ResourceCollection();
        for(Resource res : this._ResourceCollection)
            array.put(res.getKey(), res);
        return  array;
    }

    //endregion
}
