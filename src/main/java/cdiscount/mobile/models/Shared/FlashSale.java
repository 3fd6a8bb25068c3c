/*
 * Flash-sale data that Jackson fills from EndTime, FlashSaleType and RemainingQuantity, and that
 * can also be passed through an Android Parcel. writeToParcel and the private Parcel constructor
 * must handle the fields in the same order, because the parcel holds no names, only values in
 * sequence.
 */
package cdiscount.mobile.models.Shared;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Product.Enums.FlashSaleTypeEnum;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FlashSale implements Parcelable {

    /**
     * Kept as the received text; it is never parsed here.
     */
    private String endTime;
    private FlashSaleTypeEnum flashSaleType;
    /**
     * Boxed so a missing quantity stays null; writeValue and readValue carry that null across the
     * parcel.
     */
    private Integer remainingQuantity;


    @JsonProperty("EndTime")
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @JsonProperty("FlashSaleType")
    public FlashSaleTypeEnum getFlashSaleType() {
        return flashSaleType;
    }

    public void setFlashSaleType(FlashSaleTypeEnum flashSaleType) {
        this.flashSaleType = flashSaleType;
    }

    @JsonProperty("RemainingQuantity")
    public Integer getRemainingQuantity() {
        return remainingQuantity;
    }

    public void setRemainingQuantity(Integer remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }


    // region [ Parcelable ]
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endTime);
        // The enum goes in as its ordinal, with -1 standing for null, so reordering the enum's
        // constants changes what a parcel written before the change decodes to.
        dest.writeInt(this.flashSaleType == null ? -1 : this.flashSaleType.ordinal());
        dest.writeValue(this.remainingQuantity);
    }

    public FlashSale() {
    }

    private FlashSale(Parcel in) {
        this.endTime = in.readString();
        int tmpFlashSaleType = in.readInt();
        // Example: a stored 2 becomes values()[2], the third constant, while -1 restores null.
        this.flashSaleType = tmpFlashSaleType == -1 ? null : FlashSaleTypeEnum.values()[tmpFlashSaleType];
        this.remainingQuantity = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<FlashSale> CREATOR = new Parcelable.Creator<FlashSale>() {
        public FlashSale createFromParcel(Parcel source) {
            return new FlashSale(source);
        }

        public FlashSale[] newArray(int size) {
            return new FlashSale[size];
        }
    };
    //endregion

}
