/*
 * Describes a subscription that can go with a product: its id, web page, description and monthly
 * price. Jackson fills it from the annotated keys, and Android carries it between components as a
 * Parcelable. writeToParcel writes three strings and then the double price, and the private
 * constructor must read them in exactly that order, since a parcel holds no field names.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Subscription offered with a product: its page and its monthly price.
 */
public class EligibleProduct implements Parcelable {

    private String productId;
    private String url;
    private String description;
    /**
     * A primitive double, so it stays 0.0 when the JSON has no PricePerMonth key.
     */
    private double pricePerMonth;

    @JsonProperty("ProductId")
    public String getProductId() {
        return productId;
    }

    /**
     * @return the web page of the subscription
     */
    @JsonProperty("Url")
    public String getUrl() {
        return url;
    }

    @JsonProperty("Description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("PricePerMonth")
    public double getPricePerMonth() {
        return pricePerMonth;
    }

    public EligibleProduct() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeDouble(this.pricePerMonth);
    }

    /**
     * Reads in write order. Because the first three values are all strings, swapping two
     * readString calls would silently exchange, for example, the url and the description without
     * raising any error.
     */
    private EligibleProduct(Parcel in) {
        this.productId = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.pricePerMonth = in.readDouble();
    }

    /**
     * Android finds this field by name when it rebuilds an EligibleProduct, for instance through
     * readParcelable with this class's loader.
     */
    public static final Parcelable.Creator<EligibleProduct> CREATOR = new Parcelable.Creator<EligibleProduct>() {
        @Override
        public EligibleProduct createFromParcel(Parcel source) {
            return new EligibleProduct(source);
        }

        @Override
        public EligibleProduct[] newArray(int size) {
            return new EligibleProduct[size];
        }
    };
    // endregion
}
