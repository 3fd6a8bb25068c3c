/*
 * Contact medium, made of an id, a value and a MediaType, that Jackson fills through its getters
 * and setters and that Android can pass in a Parcel. A Parcel is read by position, so
 * writeToParcel and the private Parcel constructor must handle the fields in the same order: id,
 * then value, then type.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Customer.Enums.MediaType;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Media implements Parcelable {

    private int         _MediaID;
    private String      _Value;
    private MediaType   _Type;

    @JsonProperty("MediaID")
    public int get_MediaID() {
        return this._MediaID;
    }

    public void set_MediaID(int _MediaID) {
        this._MediaID = _MediaID;
    }


    @JsonProperty("Value")
    public String get_Value() {
        return this._Value;
    }

    public void set_Value(String _Value) {
        this._Value = _Value;
    }


    @JsonProperty("Type")
    public MediaType get_Type() {
        return this._Type;
    }

    public void set_Type(MediaType _Type) {
        this._Type = _Type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._MediaID);
        dest.writeString(this._Value);
        // The enum is written as its ordinal, with -1 standing for null. For example, Email is
        // written as 2 and read back as MediaType.values()[2].
        dest.writeInt(this._Type == null ? -1 : this._Type.ordinal());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild Media objects from a
     * Parcel, for example through readTypedList in MediaCategory.
     */
    public static Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public Media(){ }

    /**
     * This constructor leaves _MediaID at its default of 0.
     */
    public Media(String value, MediaType _type){
        this._Value = value;
        this._Type = _type;
    }

    private Media(Parcel in) {
        this._MediaID = in.readInt();
        this._Value = in.readString();
        int tmp_Type = in.readInt();
        // Reordering or inserting MediaType constants would make ordinals already written map to
        // different constants.
        this._Type = tmp_Type == -1 ? null : MediaType.values()[tmp_Type];
    }
}
