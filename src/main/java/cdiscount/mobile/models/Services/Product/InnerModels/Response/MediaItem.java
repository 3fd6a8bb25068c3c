/*
 * Holds a picture's URL and its size label, filled by Jackson from the keys Url and Size and
 * nested as a Parcelable inside Brand. writeToParcel puts the URL before the size, and the private
 * constructor reads them in that order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One picture: its URL and its size label (e.g. "300x300").
 */
public class MediaItem implements Parcelable {

    private String url;
    private String size;

    @JsonProperty("Url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("Size")
    public String getSize() {
        return size;
    }

    public MediaItem() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.size);
    }

    /**
     * Both values are strings, so reading them in the wrong order would not fail; it would quietly
     * swap the url and the size.
     */
    private MediaItem(Parcel in) {
        this.url = in.readString();
        this.size = in.readString();
    }

    /**
     * Brand's readParcelable reaches this CREATOR through the MediaItem class loader it passes.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
    // endregion
}
