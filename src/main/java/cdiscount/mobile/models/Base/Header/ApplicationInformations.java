/*
 * Describes the calling application for the request header: a numeric id, an OS name, a user
 * interface name and a HeaderVersion, each mapped to a JSON property of the same name. The fields
 * are public as well as wrapped by getters and setters, and HeaderMessage.clone reads them
 * directly.
 */
package cdiscount.mobile.models.Base.Header;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationInformations{
    public int Id;
    public ApplicationInformations(int id, String osName, String userInterfaceName) {
        Id = id; OsName = osName; UserInterfaceName = userInterfaceName;
    }
    /**
     * Leaves every field at its default: Id is 0 and the rest are null.
     */
    public ApplicationInformations(){

    }
    @JsonProperty("UserInterfaceName")
    public String getUserInterfaceName() {
        return UserInterfaceName;
    }

    public void setUserInterfaceName(String value) {
        this.UserInterfaceName = value;
    }

    @JsonProperty("OsName")
    public String getOsName() {
        return OsName;
    }

    public void setOsName(String value) {
        this.OsName = value;
    }

    @JsonProperty("Version")
    public HeaderVersion getVersion() {
        return Version;
    }

    public void setVersion(HeaderVersion value) {
        this.Version = value;
    }
    public HeaderVersion Version;

    public String OsName;

    public String UserInterfaceName;


    @JsonProperty("Id")
    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }
}
