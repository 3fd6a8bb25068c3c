/*
 * Groups a main MediaItem, a count and a list of MediaItem entries from JSON, and carries them
 * through Parcels. The main item goes first as a nullable Parcelable, then the count, then the
 * list, and they are read back in that order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Medias implements Parcelable {
    private MediaItem mainMedia;
    /**
     * Taken as sent and never recomputed from items, so it can differ from items.size().
     */
    private int count;
    private List<MediaItem> items;

    @JsonProperty("MainMedia")
    public MediaItem getMainMedia() {
        return mainMedia;
    }

    public void setMainMedia(MediaItem mainMedia) {
        this.mainMedia = mainMedia;
    }

    @JsonProperty("Count")
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @JsonProperty("Items")
    public List<MediaItem> getItems() {
        return items;
    }

    public void setItems(List<MediaItem> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable allows a null mainMedia, which readParcelable returns as null; the flags
        // argument is 0 rather than the caller's flags.
        dest.writeParcelable(this.mainMedia, 0);
        dest.writeInt(this.count);
        dest.writeTypedList(this.items);
    }

    public Medias() {
    }

    private Medias(Parcel in) {
        this.mainMedia = in.readParcelable(MediaItem.class.getClassLoader());
        this.count = in.readInt();
        // A fresh list is needed because readTypedList fills the list it is given; items is never
        // null after unparceling.
        this.items = new ArrayList<MediaItem>();
        in.readTypedList(this.items, MediaItem.CREATOR);
    }

    public static final Parcelable.Creator<Medias> CREATOR = new Parcelable.Creator<Medias>() {
        @Override
        public Medias createFromParcel(Parcel source) {
            return new Medias(source);
        }

        @Override
        public Medias[] newArray(int size) {
            return new Medias[size];
        }
    };
}
