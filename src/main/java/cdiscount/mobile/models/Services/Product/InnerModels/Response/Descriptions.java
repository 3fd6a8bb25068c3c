/*
 * Holds a product's short and full texts plus a list of TechnicalGroup entries from JSON. It moves
 * them through Parcels by writing the two strings first and then the list as a typed list, and
 * reads them back in the same order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Descriptions implements Parcelable {
    /**
     * Named _short because short is a Java keyword; the getter and the JSON key still use Short.
     */
    private String _short;
    private String full;
    private List<TechnicalGroup> technicalGroups;

    @JsonProperty("Short")
    public String getShort() {
        return _short;
    }

    public void setShort(String _short) {
        this._short = _short;
    }

    @JsonProperty("Full")
    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    @JsonProperty("TechnicalGroups")
    public List<TechnicalGroup> getTechnicalGroups() {
        return technicalGroups;
    }

    public void setTechnicalGroups(List<TechnicalGroup> technicalGroups) {
        this.technicalGroups = technicalGroups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._short);
        dest.writeString(this.full);
        dest.writeTypedList(this.technicalGroups);
    }

    public Descriptions() {
    }

    private Descriptions(Parcel in) {
        this._short = in.readString();
        this.full = in.readString();
        // readTypedList fills an existing list rather than returning one, so a new ArrayList is
        // made first; as a result technicalGroups is never null after unparceling.
        this.technicalGroups = new ArrayList<TechnicalGroup>();
        in.readTypedList(this.technicalGroups, TechnicalGroup.CREATOR);
    }

    public static final Creator<Descriptions> CREATOR = new Creator<Descriptions>() {
        @Override
        public Descriptions createFromParcel(Parcel source) {
            return new Descriptions(source);
        }

        @Override
        public Descriptions[] newArray(int size) {
            return new Descriptions[size];
        }
    };
}
