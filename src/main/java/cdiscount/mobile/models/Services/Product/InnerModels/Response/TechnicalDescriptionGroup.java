/*
 * Represents one named group of technical properties, filled by Jackson from GroupName and
 * PropertyList. It is Parcelable: the group name is written first and then the property list as
 * typed entries. The private constructor reads them back in that same order using
 * TechnicalDescriptionProperty.CREATOR.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class TechnicalDescriptionGroup implements Parcelable {
    //region Champs
    private List<TechnicalDescriptionProperty> propertyList;
    private String groupName;
    //endregion

    //region Actions
    @JsonProperty("PropertyList")
    public List<TechnicalDescriptionProperty> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<TechnicalDescriptionProperty> propertyList) {
        this.propertyList = propertyList;
    }

    @JsonProperty("GroupName")
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    //endregion

    // Parcelable
    public TechnicalDescriptionGroup() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        // writeTypedList writes the entry count and then each entry, so the reader can rebuild the
        // list without knowing the entry type's name.
        dest.writeTypedList(this.propertyList);
    }

    private TechnicalDescriptionGroup(Parcel in) {
        this.groupName = in.readString();
        // readTypedList only fills a list it is handed, so one is created first, and propertyList
        // is never null after unparceling.
        this.propertyList = new ArrayList<>();
        in.readTypedList(this.propertyList, TechnicalDescriptionProperty.CREATOR);
    }

    public static final Parcelable.Creator<TechnicalDescriptionGroup> CREATOR = new Parcelable.Creator<TechnicalDescriptionGroup>() {
        @Override
        public TechnicalDescriptionGroup createFromParcel(Parcel source) {
            return new TechnicalDescriptionGroup(source);
        }

        @Override
        public TechnicalDescriptionGroup[] newArray(int size) {
            return new TechnicalDescriptionGroup[size];
        }
    };
    // Fin Parcelable
}
