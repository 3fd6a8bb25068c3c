/*
 * Adds a monthly price and a duration, both doubles, to an AssociatedProduct. It can be built
 * empty, copied from a Product through the parent's copy constructor, or restored from a Parcel.
 * In the Parcel, the parent's fields come first and the two doubles follow.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class InsuranceWarrantyProduct extends AssociatedProduct implements Parcelable {
    private double pricePerMonth;
    private double insuranceWarrantyDuration;

    public InsuranceWarrantyProduct() {
    }

    /**
     * Only the inherited fields are filled; pricePerMonth and insuranceWarrantyDuration stay 0.0
     * until their setters run.
     */
    public InsuranceWarrantyProduct(Product product) {
        super(product);
    }

    @JsonProperty("PricePerMonth")
    public double getPricePerMonth() {
        return pricePerMonth;
    }
    public void setPricePerMonth(double pricePerMonth) {
        this.pricePerMonth = pricePerMonth;
    }

    @JsonProperty("InsuranceWarrantyDuration")
    public double getInsuranceWarrantyDuration() {
        return insuranceWarrantyDuration;
    }
    public void setInsuranceWarrantyDuration(double insuranceWarrantyDuration) {
        this.insuranceWarrantyDuration = insuranceWarrantyDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.pricePerMonth);
        dest.writeDouble(this.insuranceWarrantyDuration);
    }

    /**
     * Private, so CREATOR is the only way to build one from a Parcel.
     */
    private InsuranceWarrantyProduct(Parcel in) {
        super(in);
        this.pricePerMonth = in.readDouble();
        this.insuranceWarrantyDuration = in.readDouble();
    }

    /**
     * Declared again here so that unparceling builds this subclass and also reads its two doubles,
     * not just an AssociatedProduct.
     */
    public static final Parcelable.Creator<InsuranceWarrantyProduct> CREATOR = new Parcelable.Creator<InsuranceWarrantyProduct>() {
        @Override
        public InsuranceWarrantyProduct createFromParcel(Parcel source) {
            return new InsuranceWarrantyProduct(source);
        }

        @Override
        public InsuranceWarrantyProduct[] newArray(int size) {
            return new InsuranceWarrantyProduct[size];
        }
    };
}
