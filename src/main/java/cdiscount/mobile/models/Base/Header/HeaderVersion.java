/*
 * Holds a three-part version number (major, minor and revision), each an int mapped to a JSON
 * property of the same name.
 */
package cdiscount.mobile.models.Base.Header;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HeaderVersion {
    public HeaderVersion(int major,int minor,int revision){
        Major=major; Minor=minor; Revision=revision;
    }
    /**
     * Leaves all three parts at 0, so an unset version reads as 0.0.0.
     */
    public HeaderVersion(){

    }
    @JsonProperty("Major")
    public int getMajor() {
        return Major;
    }

    public void setMajor(int value) {
        this.Major = value;
    }

    private int Major;

    @JsonProperty("Minor")
    public int getMinor() {
        return Minor;
    }

    public void setMinor(int value) {
        this.Minor = value;
    }

    private int Minor;

    @JsonProperty("Revision")
    public int getRevision() {
        return Revision;
    }

    public void setRevision(int value) {
        this.Revision = value;
    }


    private int Revision;
}
