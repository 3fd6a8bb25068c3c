/*
 * Customer contact category holding a name, default billing and shipping flags, an Address, a list
 * of Media and a CategoryType. Jackson fills it through its getters and setters, and Android
 * carries it between components as a Parcelable. writeToParcel and the private Parcel constructor
 * must process the seven fields in exactly the same order, because a Parcel has no field names.
 * Nested objects go through their own Parcelable code: Address through readParcelable, and each
 * Media through Media.CREATOR.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Customer.Enums.CategoryType;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class MediaCategory implements Parcelable {

    private int                 _MediaCategoryId;
    private String              _Name;
    private boolean             _IsDefaultBillingAddress;
    private boolean             _IsDefaultShippingAddress;
    private Address             _Address;
    private List<Media>         _MediaList;
    private CategoryType        _Type;

    @JsonProperty("MediaCategoryId")
    public int get_MediaCategoryId() {
        return _MediaCategoryId;
    }

    public void set_MediaCategoryId(int _MediaCategoryId) {
        this._MediaCategoryId = _MediaCategoryId;
    }


    @JsonProperty("Name")
    public String get_Name() {
        return _Name;
    }

    public void set_Name(String _Name) {
        this._Name = _Name;
    }


    @JsonProperty("IsDefaultBillingAddress")
    public boolean is_IsDefaultBillingAddress() {
        return _IsDefaultBillingAddress;
    }

    public void set_IsDefaultBillingAddress(boolean _IsDefaultBillingAddress) {
        this._IsDefaultBillingAddress = _IsDefaultBillingAddress;
    }


    @JsonProperty("IsDefaultShippingAddress")
    public boolean is_IsDefaultShippingAddress() {
        return _IsDefaultShippingAddress;
    }

    public void set_IsDefaultShippingAddress(boolean _IsDefaultShippingAddress) {
        this._IsDefaultShippingAddress = _IsDefaultShippingAddress;
    }


    @JsonProperty("Address")
    public Address get_Address() {
        return _Address;
    }

    public void set_Address(Address _Address) {
        this._Address = _Address;
    }


    @JsonProperty("MediaList")
    public List<Media> get_MediaList() {
        return _MediaList;
    }

    public void set_MediaList(List<Media> _MediaList) {
        this._MediaList = _MediaList;
    }


    @JsonProperty("Type")
    public CategoryType get_Type() {
        return _Type;
    }

    public void set_Type(CategoryType _Type) {
        this._Type = _Type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._MediaCategoryId);
        dest.writeString(this._Name);
        // Each flag is stored as a byte, 1 for true and 0 for false, and read back with any
        // non-zero byte meaning true.
        dest.writeByte(this._IsDefaultBillingAddress ? (byte) 1 : (byte) 0);
        dest.writeByte(this._IsDefaultShippingAddress ? (byte) 1 : (byte) 0);
        // writeParcelable records the Address class name so readParcelable can recreate it; a null
        // Address comes back as null.
        dest.writeParcelable(this._Address, 0);
        // writeTypedList writes the element count followed by each Media through its own
        // writeToParcel.
        dest.writeTypedList(this._MediaList);
        // CategoryType is written as its ordinal, with -1 for null, as in Media. For example, Home
        // is written as 1 and restored as CategoryType.values()[1].
        dest.writeInt(this._Type == null ? -1 : this._Type.ordinal());
    }

    public MediaCategory(){}

    /**
     * Android uses this public static CREATOR field to rebuild MediaCategory instances from a
     * Parcel.
     */
    public static Parcelable.Creator<MediaCategory> CREATOR = new Parcelable.Creator<MediaCategory>() {
        @Override
        public MediaCategory createFromParcel(Parcel source) {
            return new MediaCategory(source);
        }

        @Override
        public MediaCategory[] newArray(int size) {
            return new MediaCategory[size];
        }
    };

    private MediaCategory(Parcel in) {
        this._MediaCategoryId = in.readInt();
        this._Name = in.readString();
        this._IsDefaultBillingAddress = in.readByte() != 0;
        this._IsDefaultShippingAddress = in.readByte() != 0;
        // Passing Address's class loader lets the parcelled class name be resolved while
        // unmarshalling.
        this._Address = (Address) in.readParcelable(Address.class.getClassLoader());
        // The list is created here before it is filled, so _MediaList is never null after
        // unparcelling, even if null was written.
        this._MediaList = new ArrayList<Media>();
        in.readTypedList(this._MediaList, Media.CREATOR);
        int tmp_Type = in.readInt();
        // If the CategoryType constants are reordered, ordinals already written would be restored
        // as different constants.
        this._Type = tmp_Type == -1 ? null : CategoryType.values()[tmp_Type];
    }
}
