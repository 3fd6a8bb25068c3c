/*
 * ORMLite table "resourcelist" that pairs a key with a Resource, read from the JSON names "Key"
 * and "Value", and ties each row by foreign key to a GetContentResponse.
 */
package cdiscount.mobile.models.Services.CMS.InnerModels.GetContent;

import cdiscount.mobile.models.Services.CMS.Response.GetContentResponse;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resourcelist")
public class ResourceList {

    /**
     * The key is the primary id. It comes from the data rather than being generated, and it must
     * not be null.
     */
    @DatabaseField(generatedId = false,canBeNull = false,id = true)
    private Integer Key;
    @JsonProperty("Key")
    public Integer getKey() {
        return Key;
    }

    public void setKey(Integer key) {
        Key = key;
    }

    /**
     * Stored as one serialized column, not as a table of its own.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Resource Resource;

    @JsonProperty("Value")
    public Resource getResource() {
        return Resource;
    }

    public void setResource(Resource resource) {
        Resource = resource;
    }

    @DatabaseField(foreign = true)
    private GetContentResponse getContentResponse;
}
