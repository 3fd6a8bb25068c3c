/*
 * Holds one variance value as an id and a display name, changeable through setters, filled by
 * Jackson and passed as a Parcelable. equals and hashCode both use exactly id and name, with
 * null-safe checks, so units built separately but carrying the same pair compare equal and hash
 * alike. Because the setters change the fields that hashing uses, a unit should not be modified
 * while it is a key in a hash map.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One value of a product variance (a size, a colour...). Two units are equal when their id and
 * name are, so a unit can be a map key.
 */
public class VarianceUnit implements Parcelable {

    private String id;
    private String name;

    @JsonProperty("Id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VarianceUnit() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a VarianceUnit, even
        // when the id and name match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VarianceUnit that = (VarianceUnit) o;
        // Two nulls count as equal, so units with a null id and the same name match.
        return (id != null ? id.equals(that.id) : that.id == null)
                && (name != null ? name.equals(that.name) : that.name == null);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 * hash(id) + hash(name), with 0 for null. For example, id
        // null and name "M" gives 31 * 0 + 77 = 77.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    private VarianceUnit(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<VarianceUnit> CREATOR = new Parcelable.Creator<VarianceUnit>() {
        @Override
        public VarianceUnit createFromParcel(Parcel source) {
            return new VarianceUnit(source);
        }

        @Override
        public VarianceUnit[] newArray(int size) {
            return new VarianceUnit[size];
        }
    };
    // endregion
}
