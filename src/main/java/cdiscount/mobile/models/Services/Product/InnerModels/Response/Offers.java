/*
 * Groups a product's best offer, its full list of offers and the offer count. Jackson fills them,
 * and Android passes the whole as a Parcelable. In the parcel the best offer travels as a nested
 * Parcelable, then the list as a typed list rebuilt with OfferItem.CREATOR, then the count. The
 * count is kept as the server sent it, separate from the size of the list.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers of a product: the best one, all of them, and their count as sent by the server.
 */
public class Offers implements Parcelable {

    private OfferItem bestOffer;
    private List<OfferItem> items;
    private int count;

    @JsonProperty("BestOffer")
    public OfferItem getBestOffer() {
        return bestOffer;
    }

    @JsonProperty("Items")
    public List<OfferItem> getItems() {
        return items;
    }

    @JsonProperty("Count")
    public int getCount() {
        return count;
    }

    public Offers() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bestOffer, 0);
        // writeTypedList writes the size and then each item. A null list is written as -1 and
        // reads back as an empty list, not as null.
        dest.writeTypedList(this.items);
        dest.writeInt(this.count);
    }

    private Offers(Parcel in) {
        // Passing OfferItem's class loader lets readParcelable find its CREATOR. A null best offer
        // comes back as null.
        this.bestOffer = in.readParcelable(OfferItem.class.getClassLoader());
        // The list must exist before readTypedList is called, because that method fills a list it
        // is given rather than creating one.
        this.items = new ArrayList<OfferItem>();
        in.readTypedList(this.items, OfferItem.CREATOR);
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<Offers> CREATOR = new Parcelable.Creator<Offers>() {
        @Override
        public Offers createFromParcel(Parcel source) {
            return new Offers(source);
        }

        @Override
        public Offers[] newArray(int size) {
            return new Offers[size];
        }
    };
    // endregion
}
