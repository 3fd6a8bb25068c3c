/*
 * Holds one postal address that Jackson maps to and from the server's JSON through the annotated
 * getters, and that Android passes between components as a Parcelable. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order: civility first as an int,
 * then the eleven strings from firstname to country. A parcel is read back by position, not by
 * name, so any field that is added, removed or moved must change in both places in step. Country
 * has a getter but no setter, unlike the other fields, so it is set only by Jackson or by the
 * parcel.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Customer.Enums.Civility;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Postal address of a MediaCategory or a PaymentCard, read from and sent to the server.
 */
public class Address implements Parcelable {

    /**
     * May be null; writeToParcel encodes null as -1 and any other value as its ordinal.
     */
    private Civility civility;
    private String firstname;
    private String lastname;
    private String addressLine1;
    private String addressLine2;
    private String addressOwner;
    private String appartment;
    private String doorCode;
    private String floor;
    private String zipCode;
    private String city;
    private String country;

    /**
     * Jackson needs a no-argument constructor to create the object before filling its properties;
     * other code can then fill it through the setters.
     */
    public Address() {
    }

    // region Public Methods

    @JsonProperty("Civility")
    public Civility getCivility() {
        return civility;
    }

    public void setCivility(Civility civility) {
        this.civility = civility;
    }

    @JsonProperty("Firstname")
    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    @JsonProperty("Lastname")
    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    @JsonProperty("AddressLine1")
    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    @JsonProperty("AddressLine2")
    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    @JsonProperty("AddressOwner")
    public String getAddressOwner() {
        return addressOwner;
    }

    public void setAddressOwner(String addressOwner) {
        this.addressOwner = addressOwner;
    }

    @JsonProperty("Appartment")
    public String getAppartment() {
        return appartment;
    }

    public void setAppartment(String appartment) {
        this.appartment = appartment;
    }

    @JsonProperty("DoorCode")
    public String getDoorCode() {
        return doorCode;
    }

    public void setDoorCode(String doorCode) {
        this.doorCode = doorCode;
    }

    @JsonProperty("Floor")
    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    @JsonProperty("ZipCode")
    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @JsonProperty("City")
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @return the ISO code of the country
     */
    @JsonProperty("Country")
    public String getCountry() {
        return country;
    }
    // endregion

    // region Parcelable

    @Override
    public int describeContents() {
        // Returns 0 because the address holds no file descriptors, only an int and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum travels as its ordinal, -1 for null.
        dest.writeInt(this.civility == null ? -1 : this.civility.ordinal());
        // The strings follow in the exact order the Parcel constructor reads them. writeString
        // accepts null, so an empty field travels as null and comes back as null.
        dest.writeString(this.firstname);
        dest.writeString(this.lastname);
        dest.writeString(this.addressLine1);
        dest.writeString(this.addressLine2);
        dest.writeString(this.addressOwner);
        dest.writeString(this.appartment);
        dest.writeString(this.doorCode);
        dest.writeString(this.floor);
        dest.writeString(this.zipCode);
        dest.writeString(this.city);
        dest.writeString(this.country);
    }

    /**
     * Used only by CREATOR. It rebuilds the address by reading each value in the order
     * writeToParcel wrote it.
     */
    private Address(Parcel in) {
        int tmpCivility = in.readInt();
        // -1 gives back null; any other value is an index into Civility.values(). For example, an
        // address written with the second constant carries 1 and is read back as values()[1]. This
        // mapping holds only while Civility keeps its constants in the same order on the writing
        // and the reading side.
        this.civility = tmpCivility == -1 ? null : Civility.values()[tmpCivility];
        this.firstname = in.readString();
        this.lastname = in.readString();
        this.addressLine1 = in.readString();
        this.addressLine2 = in.readString();
        this.addressOwner = in.readString();
        this.appartment = in.readString();
        this.doorCode = in.readString();
        this.floor = in.readString();
        this.zipCode = in.readString();
        this.city = in.readString();
        this.country = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild Address objects from a parcel.
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
    // endregion
}
