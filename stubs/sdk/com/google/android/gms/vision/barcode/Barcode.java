// Stand-in for com.google.android.gms.vision.barcode.Barcode of Google Play services Vision.
// The served play-services-vision 19.0.0 needs play-services-basement 17, which clashes with the
// basement 8.4.0 that play-services-analytics 8.4.0 needs, and its detector needs Google Play
// services on the device (see the stand-in Detector). This plain parcelable holds the fields of a
// scan result.
package com.google.android.gms.vision.barcode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A scanned barcode: its format, raw value and display value.
 */
public class Barcode implements Parcelable {

    /** Barcode format. */
    public int format;
    /** Value as encoded. */
    public String rawValue;
    /** Value as shown to the user. */
    public String displayValue;

    /**
     * Creates a barcode.
     * @param format barcode format
     * @param rawValue value as encoded
     * @param displayValue value as shown
     */
    public Barcode(int format, String rawValue, String displayValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(format);
        dest.writeString(rawValue);
        dest.writeString(displayValue);
    }

    public static final Parcelable.Creator<Barcode> CREATOR = new Parcelable.Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel source) {
            return new Barcode(source.readInt(), source.readString(), source.readString());
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
