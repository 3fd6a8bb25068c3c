/*
 * Groups the technical description lines of one product id, filled by Jackson from ProductId and
 * Items and carried as a Parcelable. The items go into the parcel as a typed list after the id,
 * and the private constructor rebuilds them with TechnicalDescriptionGroup.CREATOR, so that type
 * must stay Parcelable with a CREATOR.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Technical description of one product (a product and its variants each have their own group).
 */
public class TechnicalGroup implements Parcelable {

    private String productId;
    private List<TechnicalDescriptionGroup> items;

    @JsonProperty("ProductId")
    public String getProductId() {
        return productId;
    }

    @JsonProperty("Items")
    public List<TechnicalDescriptionGroup> getItems() {
        return items;
    }

    public TechnicalGroup() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeTypedList(this.items);
    }

    private TechnicalGroup(Parcel in) {
        this.productId = in.readString();
        // The list is created first because readTypedList fills an existing list. A null items
        // list, written as -1, therefore comes back empty rather than null.
        this.items = new ArrayList<TechnicalDescriptionGroup>();
        in.readTypedList(this.items, TechnicalDescriptionGroup.CREATOR);
    }

    public static final Parcelable.Creator<TechnicalGroup> CREATOR = new Parcelable.Creator<TechnicalGroup>() {
        @Override
        public TechnicalGroup createFromParcel(Parcel source) {
            return new TechnicalGroup(source);
        }

        @Override
        public TechnicalGroup[] newArray(int size) {
            return new TechnicalGroup[size];
        }
    };
    // endregion
}
