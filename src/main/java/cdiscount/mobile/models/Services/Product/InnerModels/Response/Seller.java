/*
 * Describes the seller of an offer, filled by Jackson from the annotated keys and carried as a
 * Parcelable. writeToParcel and the private constructor handle the ten fields in one fixed order.
 * The rating is the only nullable number: it travels through writeValue and readValue, which store
 * a type tag with the value so that null survives. The three int fields travel as plain ints. Any
 * field that is added or moved must change in both methods in step.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Seller of an offer. An id of "0" or null stands for the shop itself.
 */
public class Seller implements Parcelable {

    private String id;
    private int poolId;
    private String shopName;
    private String type;
    private String comments;
    private String country;
    private String brand;
    /**
     * Boxed rather than a primitive double, so that "no rating" stays distinct from a rating of
     * 0.0.
     */
    private Double rating;
    private int totalRatingsCount12Months;
    private int salesCount;

    @JsonProperty("Id")
    public String getId() {
        return id;
    }

    @JsonProperty("PoolId")
    public int getPoolId() {
        return poolId;
    }

    @JsonProperty("ShopName")
    public String getShopName() {
        return shopName;
    }

    @JsonProperty("Type")
    public String getType() {
        return type;
    }

    /**
     * @return the seller's presentation, in HTML
     */
    @JsonProperty("Comments")
    public String getComments() {
        return comments;
    }

    @JsonProperty("Country")
    public String getCountry() {
        return country;
    }

    @JsonProperty("Brand")
    public String getBrand() {
        return brand;
    }

    /**
     * @return the seller's rating, null when it has none
     */
    @JsonProperty("Rating")
    public Double getRating() {
        return rating;
    }

    @JsonProperty("TotalRatingsCount12Months")
    public int getTotalRatingsCount12Months() {
        return totalRatingsCount12Months;
    }

    @JsonProperty("SalesCount")
    public int getSalesCount() {
        return salesCount;
    }

    public Seller() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: id, poolId, shopName, type, comments, country, brand, rating,
        // totalRatingsCount12Months, salesCount. The constructor reads them in exactly this
        // sequence.
        dest.writeString(this.id);
        dest.writeInt(this.poolId);
        dest.writeString(this.shopName);
        dest.writeString(this.type);
        dest.writeString(this.comments);
        dest.writeString(this.country);
        dest.writeString(this.brand);
        // writeValue puts a type marker before the number, or only a null marker when there is no
        // rating, so the reader can tell the two cases apart.
        dest.writeValue(this.rating);
        dest.writeInt(this.totalRatingsCount12Months);
        dest.writeInt(this.salesCount);
    }

    private Seller(Parcel in) {
        this.id = in.readString();
        this.poolId = in.readInt();
        this.shopName = in.readString();
        this.type = in.readString();
        this.comments = in.readString();
        this.country = in.readString();
        this.brand = in.readString();
        // readValue returns Object, so the result is cast. It is null when a null rating was
        // written.
        this.rating = (Double) in.readValue(Double.class.getClassLoader());
        this.totalRatingsCount12Months = in.readInt();
        this.salesCount = in.readInt();
    }

    public static final Parcelable.Creator<Seller> CREATOR = new Parcelable.Creator<Seller>() {
        @Override
        public Seller createFromParcel(Parcel source) {
            return new Seller(source);
        }

        @Override
        public Seller[] newArray(int size) {
            return new Seller[size];
        }
    };
    // endregion
}
