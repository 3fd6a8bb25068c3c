/*
 * One CMS content resource (area name, type and value) that Jackson fills from JSON and ORMLite
 * can persist. It is Serializable because ResourceList stores it as a serialized column.
 */
package cdiscount.mobile.models.Services.CMS.InnerModels.GetContent;

import cdiscount.mobile.models.Services.CMS.Response.GetContentResponse;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Resource implements Serializable {
    @DatabaseField(id = true)
    private Integer Key;
    public Resource(){

    }

    @JsonIgnore
    public Integer getKey() {
        return Key;
    }

    public void setKey(Integer key) {
        Key = key;
    }

    @DatabaseField
    private String AreaName;

    @JsonProperty("AreaName")
    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    @DatabaseField
    private String ResourceType;

    @JsonProperty("ResourceType")
    public String getResourceType() {
        return ResourceType;
    }

    public void setResourceType(String resourceType) {
        ResourceType = resourceType;
    }

    @DatabaseField
    private String Value;

    @JsonProperty("Value")
    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
    /**
     * Foreign link to the owning GetContentResponse; it has no accessors, so only ORMLite reads or
     * sets it.
     */
    @DatabaseField(foreign = true)
    private GetContentResponse response;
}
