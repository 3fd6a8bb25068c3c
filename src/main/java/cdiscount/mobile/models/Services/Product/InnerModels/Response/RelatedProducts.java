/*
 * Groups the product lists tied to a product: associated, similar and insurance-warranty products,
 * plus one eligible product. Jackson fills them from JSON, and they are parcelled together with
 * the enclosing Product. writeToParcel and the private Parcel constructor handle the four values
 * in the same order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class RelatedProducts implements Parcelable {

    /**
     * Product's update methods call set and remove on the list returned by the getter, so it must
     * be non-null and mutable when they run.
     */
    private List<AssociatedProduct> associatedProducts;
    private List<SimilarProduct> similarProducts;
    private List<InsuranceWarrantyProduct> insuranceWarrantyProducts;
    private EligibleProduct eligibleProduct;

    @JsonProperty("AssociatedProducts")
    public List<AssociatedProduct> getAssociatedProducts() {
        return associatedProducts;
    }

    public void setAssociatedProducts(List<AssociatedProduct> associatedProducts) {
        this.associatedProducts = associatedProducts;
    }

    @JsonProperty("SimilarProducts")
    public List<SimilarProduct> getSimilarProducts() {
        return similarProducts;
    }

    public void setSimilarProducts(List<SimilarProduct> similarProducts) {
        this.similarProducts = similarProducts;
    }

    @JsonProperty("InsuranceWarrantyProducts")
    public List<InsuranceWarrantyProduct> getInsuranceWarrantyProducts() {
        return insuranceWarrantyProducts;
    }

    public void setInsuranceWarrantyProducts(List<InsuranceWarrantyProduct> insuranceWarrantyProducts) {
        this.insuranceWarrantyProducts = insuranceWarrantyProducts;
    }

    @JsonProperty("EligibleProduct")
    public EligibleProduct getEligibleProduct() {
        return eligibleProduct;
    }

    public void setEligibleProduct(EligibleProduct eligibleProduct) {
        this.eligibleProduct = eligibleProduct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three lists go first as typed lists, then the eligible product; the constructor reads
     * them back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.associatedProducts);
        dest.writeTypedList(this.similarProducts);
        dest.writeTypedList(this.insuranceWarrantyProducts);
        dest.writeParcelable(this.eligibleProduct, 0);
    }

    public RelatedProducts() {
    }

    /**
     * Each list is a new ArrayList filled from the parcel, so after unparcelling none of the three
     * lists is null.
     */
    private RelatedProducts(Parcel in) {
        this.associatedProducts = new ArrayList<AssociatedProduct>();
        in.readTypedList(this.associatedProducts, AssociatedProduct.CREATOR);
        this.similarProducts = new ArrayList<SimilarProduct>();
        in.readTypedList(this.similarProducts, SimilarProduct.CREATOR);
        this.insuranceWarrantyProducts = new ArrayList<InsuranceWarrantyProduct>();
        in.readTypedList(this.insuranceWarrantyProducts, InsuranceWarrantyProduct.CREATOR);
        this.eligibleProduct = in.readParcelable(EligibleProduct.class.getClassLoader());
    }

    public static final Parcelable.Creator<RelatedProducts> CREATOR = new Parcelable.Creator<RelatedProducts>() {
        @Override
        public RelatedProducts createFromParcel(Parcel source) {
            return new RelatedProducts(source);
        }

        @Override
        public RelatedProducts[] newArray(int size) {
            return new RelatedProducts[size];
        }
    };
}
