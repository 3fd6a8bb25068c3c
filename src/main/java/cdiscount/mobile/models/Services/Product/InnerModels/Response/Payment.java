/*
 * Holds a single flag, whether a product can be paid in four instalments, filled by Jackson from
 * the key Has4X and passed as a Parcelable.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payment facilities of a product.
 */
public class Payment implements Parcelable {

    /**
     * Defaults to false when the JSON lacks the Has4X key.
     */
    private boolean has4X;

    /**
     * @return true when the product can be paid in four instalments
     */
    @JsonProperty("Has4X")
    public boolean isHas4X() {
        return has4X;
    }

    public Payment() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.has4X ? (byte) 1 : (byte) 0);
    }

    private Payment(Parcel in) {
        this.has4X = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
    // endregion
}
