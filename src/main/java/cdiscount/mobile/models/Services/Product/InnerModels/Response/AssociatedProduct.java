/*
 * Extends Product with three extra fields (main medias, best offer, short description). It can be
 * built empty for Jackson, copied from a full Product, or restored from a Parcel. The Parcel code
 * writes the parent's data first and then the three fields, and reads them back in the same order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AssociatedProduct extends Product implements Parcelable {
    private Medias mainMedias;
    private OfferItem bestOffer;
    private String description;

    AssociatedProduct() {

    }

    /**
     * Copies the shared fields through setters, then derives the extras: getMedias becomes
     * mainMedias, and the best offer and the short text are taken only when offers and
     * descriptions are non-null; otherwise both stay null.
     */
    public AssociatedProduct(Product product) {
        setName(product.getName());
        setVariance(product.getVariance());
        setBrand(product.getBrand());
        setProductType(product.getProductType());
        setProductId(product.getProductId());
        setOffers(product.getOffers());
        setMainMedias(product.getMedias());
        if (product.getOffers() != null)
            setBestOffer(product.getOffers().getBestOffer());
        if (product.getDescriptions() != null)
            setDescription(product.getDescriptions().getShort());
    }

    @JsonProperty("MainMedias")
    public Medias getMainMedias() {
        return mainMedias;
    }

    private void setMainMedias(Medias mainMedias) {
        this.mainMedias = mainMedias;
    }

    @JsonProperty("BestOffer")
    public OfferItem getBestOffer() {
        return bestOffer;
    }

    void setBestOffer(OfferItem bestOffer) {
        this.bestOffer = bestOffer;
    }

    /**
     * The JSON key Descriptions maps to a single String here, which the copy constructor fills
     * from the short text only.
     */
    @JsonProperty("Descriptions")
    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first, and the Parcel constructor calls super(in) before reading its
        // own fields; both sides must keep this order or later fields read the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mainMedias, 0);
        dest.writeParcelable(this.bestOffer, 0);
        dest.writeString(this.description);
    }

    AssociatedProduct(Parcel in) {
        super(in);
        this.mainMedias = in.readParcelable(Medias.class.getClassLoader());
        this.bestOffer = in.readParcelable(OfferItem.class.getClassLoader());
        this.description = in.readString();
    }

    public static final Parcelable.Creator<AssociatedProduct> CREATOR = new Parcelable.Creator<AssociatedProduct>() {
        @Override
        public AssociatedProduct createFromParcel(Parcel source) {
            return new AssociatedProduct(source);
        }

        @Override
        public AssociatedProduct[] newArray(int size) {
            return new AssociatedProduct[size];
        }
    };
}
