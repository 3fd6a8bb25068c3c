/*
 * Summarises a product's reviews as an average rating and a review count. Jackson fills it from
 * AverageOverallRating and TotalReviewCount, and Android passes it as a Parcelable. The parcel
 * holds the double first and the int second, and the private constructor reads them in that order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Customer rating summary of a product.
 */
public class Rating implements Parcelable {

    /**
     * Both are primitives, so when the keys are missing the product reads as 0 reviews with an
     * average of 0.0.
     */
    private double averageOverallRating;
    private int totalReviewCount;

    @JsonProperty("AverageOverallRating")
    public double getAverageOverallRating() {
        return averageOverallRating;
    }

    @JsonProperty("TotalReviewCount")
    public int getTotalReviewCount() {
        return totalReviewCount;
    }

    public Rating() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.averageOverallRating);
        dest.writeInt(this.totalReviewCount);
    }

    private Rating(Parcel in) {
        // The order must match writeToParcel. Reading the int before the double would take the
        // wrong bytes for both values.
        this.averageOverallRating = in.readDouble();
        this.totalReviewCount = in.readInt();
    }

    public static final Parcelable.Creator<Rating> CREATOR = new Parcelable.Creator<Rating>() {
        @Override
        public Rating createFromParcel(Parcel source) {
            return new Rating(source);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };
    // endregion
}
