/*
 * Holds a brand's name and its logo picture, filled by Jackson from the keys Name and MediaItem
 * and passed between Android components as a Parcelable. The name goes into the parcel first and
 * the MediaItem second, nested through its own Parcelable code, and the private constructor reads
 * them back in that same order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Brand of a product: its name and logo.
 */
public class Brand implements Parcelable {

    private String name;
    private MediaItem mediaItem;

    @JsonProperty("Name")
    public String getName() {
        return name;
    }

    @JsonProperty("MediaItem")
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public Brand() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeParcelable also handles a null logo, which reads back as null.
        dest.writeParcelable(this.mediaItem, 0);
    }

    private Brand(Parcel in) {
        this.name = in.readString();
        // The MediaItem class loader is passed so that readParcelable can find MediaItem's
        // CREATOR.
        this.mediaItem = in.readParcelable(MediaItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel source) {
            return new Brand(source);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
    // endregion
}
