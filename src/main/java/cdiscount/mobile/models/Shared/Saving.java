/*
 * A price saving read from JSON that can also be copied, changed through setters and passed as a
 * Parcelable. The type is parcelled as its enum ordinal, or -1 when null, followed by the value as
 * a double. The private constructor reads them back in that order.
 */
package cdiscount.mobile.models.Shared;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Product.Enums.SavingTypeEnum;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Saving of a price, as an amount or a percentage.
 */
public class Saving implements Parcelable {

    private SavingTypeEnum type;
    private double value;

    /**
     * Used for JSON reading; type stays null and value stays 0.0 until set.
     */
    public Saving() {
    }

    /**
     * Copies the type and value of another saving; a null saving gives an empty one.
     */
    public Saving(Saving saving) {
        if (saving != null) {
            this.type = saving.type;
            this.value = saving.value;
        }
    }

    @JsonProperty("Type")
    public SavingTypeEnum getType() {
        return type;
    }

    public void setType(SavingTypeEnum type) {
        this.type = type;
    }

    @JsonProperty("Value")
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal ties the parcel to the declaration order of SavingTypeEnum, so writer and
        // reader must see the same constant order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeDouble(this.value);
    }

    private Saving(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : SavingTypeEnum.values()[tmpType];
        this.value = in.readDouble();
    }

    public static final Parcelable.Creator<Saving> CREATOR = new Parcelable.Creator<Saving>() {
        @Override
        public Saving createFromParcel(Parcel source) {
            return new Saving(source);
        }

        @Override
        public Saving[] newArray(int size) {
            return new Saving[size];
        }
    };
    // endregion
}
