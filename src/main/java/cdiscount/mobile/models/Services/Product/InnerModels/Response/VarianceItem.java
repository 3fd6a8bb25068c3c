/*
 * Links a product id to a variation and a unit, as read from the JSON properties ProductId,
 * Variance and Unit. As a Parcelable it writes the id, the variance and the unit in that order and
 * reads them back in the same order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VarianceItem implements Parcelable {
    //region Champs
    private String productId;
    private Variance variance;
    private VarianceUnit unit;
    //endregion

    //region Actions
    @JsonProperty("ProductId")
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The JSON property is Variance while the accessors are named getVariant and setVariant; the
     * annotation keeps the JSON name.
     */
    @JsonProperty("Variance")
    public Variance getVariant() {
        return variance;
    }

    public void setVariant(Variance variant) {
        this.variance = variant;
    }

    @JsonProperty("Unit")
    public VarianceUnit getUnit() {
        return unit;
    }

    public void setUnit(VarianceUnit unit) {
        this.unit = unit;
    }
    //endregion

    //region Parcelable
    public static final Creator<VarianceItem> CREATOR = new Creator<VarianceItem>() {
        @Override
        public VarianceItem createFromParcel(Parcel source) {
            return new VarianceItem(source);
        }

        @Override
        public VarianceItem[] newArray(int size) {
            return new VarianceItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        // writeParcelable records the object's class name before its contents, so a null field can
        // be written and comes back as null.
        dest.writeParcelable(this.variance, flags);
        dest.writeParcelable(this.unit, 0);
    }

    public VarianceItem() {
    }

    private VarianceItem(Parcel in) {
        this.productId = in.readString();
        // The class loader lets readParcelable find the class named in the parcel and its CREATOR.
        this.variance = in.readParcelable(Variance.class.getClassLoader());
        this.unit = in.readParcelable(VarianceUnit.class.getClassLoader());
    }
    //endregion
}
