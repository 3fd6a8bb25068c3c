/*
 * Holds one name/value line of a technical description, filled by Jackson from the keys Name and
 * Value and passed as a Parcelable. writeToParcel writes the name and then the value, and the
 * private constructor reads them in that order. Both are plain strings, so a swapped order would
 * exchange them without any error.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One line of a technical description: a name and its value.
 */
public class TechnicalDescriptionProperty implements Parcelable {

    private String name;
    private String value;

    @JsonProperty("Name")
    public String getName() {
        return name;
    }

    @JsonProperty("Value")
    public String getValue() {
        return value;
    }

    /**
     * Jackson needs this no-argument constructor to create the object before setting its
     * properties from JSON.
     */
    public TechnicalDescriptionProperty() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    private TechnicalDescriptionProperty(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<TechnicalDescriptionProperty> CREATOR = new Parcelable.Creator<TechnicalDescriptionProperty>() {
        @Override
        public TechnicalDescriptionProperty createFromParcel(Parcel source) {
            return new TechnicalDescriptionProperty(source);
        }

        @Override
        public TechnicalDescriptionProperty[] newArray(int size) {
            return new TechnicalDescriptionProperty[size];
        }
    };
    // endregion
}
