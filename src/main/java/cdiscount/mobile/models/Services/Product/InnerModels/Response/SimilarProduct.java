/*
 * Models a similar product as an AssociatedProduct plus its own best offer. The offer is either
 * taken from a full Product's offers or filled by Jackson from the "BestOffer" JSON property. All
 * parcel reading is handed to the superclass constructor through CREATOR.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SimilarProduct extends AssociatedProduct implements Parcelable {
    //region Champs
    private OfferItem bestOffer;
    //endregion

    //region Actions
    public SimilarProduct() {
        super();
    }

    public SimilarProduct(Product product) {
        super(product);
        // Expects product.getOffers() to be non-null, and keeps the offer object that call returns
        // rather than a copy of it.
        bestOffer = product.getOffers().getBestOffer();
    }
    //endregion

    //region JSON Actions
    @Override
    @JsonProperty("BestOffer")
    public OfferItem getBestOffer() {
        return bestOffer;
    }

    @Override
    public void setBestOffer(OfferItem bestOffer) {
        this.bestOffer = bestOffer;
    }
    //endregion

    // Parcelable
    public static final Parcelable.Creator<SimilarProduct> CREATOR = new Parcelable.Creator<SimilarProduct>() {
        @Override
        public SimilarProduct createFromParcel(Parcel source) {
            return new SimilarProduct(source);
        }

        @Override
        public SimilarProduct[] newArray(int size) {
            return new SimilarProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private SimilarProduct(Parcel in) {
        super(in);
    }
    // Fin Parcelable
}
