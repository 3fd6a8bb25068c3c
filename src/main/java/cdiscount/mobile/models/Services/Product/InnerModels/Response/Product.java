/*
 * Holds one product from the product service response: Jackson fills it from capitalized JSON
 * keys, and Android passes it between components as a Parcelable. Besides the raw fields it
 * derives values on the client. These are a display sale price that depends on the price-HT flag
 * in ConfigHelper's config, whether the product counts as marketplace, and whether it has
 * variants. The two update methods take a list of full Product objects and, matching by product
 * id, replace or drop the lighter entries held in relatedProducts. writeToParcel and the Parcel
 * constructor read and write the fields in one shared sequence, so both must change together.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Custom.AccessorySample;
import cdiscount.mobile.models.Services.Product.Enums.ProductTypeEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Product implements Parcelable {

    private ProductTypeEnum productType;
    private String productId;
    private String name;
    private boolean isPreOrder;
    private Brand brand;
    private Rating rating;
    private Offers offers;
    private Descriptions descriptions;
    private Medias medias;
    private RelatedProducts relatedProducts;
    private Payment payment;
    private Variance variance;
    private String defaultDepartmentId;
    private boolean isMultiplePrice;
    private Boolean isFavorite;
    /**
     * Set only by the Parcel constructor and written back by writeToParcel; isMarketPlace() does
     * not read it and computes its answer from the offers instead.
     */
    private boolean isMarketPlace;
    /**
     * Client-side list with no JSON mapping; it stays null until getAccessorySampleList creates it
     * or a setter or unparcelling assigns it.
     */
    private List<AccessorySample> accessorySampleList;

    @JsonProperty("ProductType")
    public ProductTypeEnum getProductType() {
        return productType;
    }

    void setProductType(ProductTypeEnum productType) {
        this.productType = productType;
    }

    @JsonProperty("ProductId")
    public String getProductId() {
        return productId;
    }

    void setProductId(String productId) {
        this.productId = productId;
    }

    @JsonProperty("Name")
    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * Both accessors carry the same JSON name. By bean naming, the getter alone would give a
     * property called preOrder and the setter one called isPreOrder, so the annotations join them
     * into one IsPreOrder property.
     */
    @JsonProperty("IsPreOrder")
    public boolean isPreOrder() {
        return isPreOrder;
    }

    @JsonProperty("IsPreOrder")
    public void setIsPreOrder(boolean isPreOrder) {
        this.isPreOrder = isPreOrder;
    }

    @JsonProperty("Brand")
    public Brand getBrand() {
        return brand;
    }

    void setBrand(Brand brand) {
        this.brand = brand;
    }

    @JsonProperty("Rating")
    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    @JsonProperty("Offers")
    public Offers getOffers() {
        return offers;
    }

    void setOffers(Offers offers) {
        this.offers = offers;
    }

    @JsonProperty("Descriptions")
    public Descriptions getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(Descriptions descriptions) {
        this.descriptions = descriptions;
    }

    @JsonProperty("Medias")
    public Medias getMedias() {
        return medias;
    }

    public void setMedias(Medias medias) {
        this.medias = medias;
    }

    @JsonProperty("RelatedProducts")
    public RelatedProducts getRelatedProducts() {
        return relatedProducts;
    }

    public void setRelatedProducts(RelatedProducts relatedProducts) {
        this.relatedProducts = relatedProducts;
    }

    @JsonProperty("Payment")
    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    @JsonProperty("Variance")
    public Variance getVariance() {
        return variance;
    }

    void setVariance(Variance variance) {
        this.variance = variance;
    }

    @JsonProperty("DefaultDepartmentId")
    public String getDefaultDepartmentId() {
        return defaultDepartmentId;
    }

    public void setDefaultDepartmentId(String defaultDepartmentId) {
        this.defaultDepartmentId = defaultDepartmentId;
    }

    @JsonProperty("IsMultiplePrice")
    public boolean getIsMultiplePrice() {
        return isMultiplePrice;
    }

    public void setIsMultiplePrice(boolean isMultiplePrice) {
        this.isMultiplePrice = isMultiplePrice;
    }

    @JsonIgnore
    public Boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * True when the best offer has an offer id, when its seller id is null, or when that id equals
     * the boxed Integer 0. Offers, best offer and seller must all be non-null, since nothing here
     * checks them before calling through.
     */
    @JsonIgnore
    public boolean isMarketPlace() {
        return getOffers().getBestOffer().getOfferId() != null
                || getOffers().getBestOffer().getSeller().getId() == null
                || getOffers().getBestOffer().getSeller().getId().equals(0);
    }

    /**
     * Creates and stores an empty list on first call, so callers can add to the returned list
     * without a null check and the additions stay on this product.
     */
    @JsonIgnore
    public List<AccessorySample> getAccessorySampleList() {
        if (accessorySampleList == null) {
            accessorySampleList = new ArrayList<>();
        }
        return accessorySampleList;
    }

    public void setAccessorySampleList(List<AccessorySample> accessorySampleList) {
        this.accessorySampleList = accessorySampleList;
    }

    /**
     * Returns null when offers, best offer or its price is missing. With the HT flag on, the
     * result is sale price plus eco tax, e.g. 10.0 + 0.5 = 10.5. With it off, it is the
     * price-with-eco-tax value as given, e.g. 12.0.
     */
    @JsonIgnore
    public Double getSalePrice() {

        Double price = null;

        if (getOffers() != null && getOffers().getBestOffer() != null && getOffers().getBestOffer().getPrice() != null) {
            // The config is read on each call, so a change to the flag affects the next price
            // asked for.
            boolean isHT = ConfigHelper.getCdiscountConfig().getPriceParams().isPriceHTEnabled();
            price = isHT ?
                    getOffers().getBestOffer().getPrice().getSalePrice() + getOffers().getBestOffer().getPrice().getEcoTax() :
                    getOffers().getBestOffer().getPrice().getSalePriceWithEcoTax();
            // 9999 on the eco-tax price falls back to the plain sale price
            if (!isHT && price == 9999){
                price = getOffers().getBestOffer().getPrice().getSalePrice();
            }
        }

        return price;
    }

    /**
     * True for the four variant-like product types, or for any type whose variance has at least
     * one unit; e.g. a Standard-like type with two units still counts as having variance.
     */
    public boolean hasVariance() {
        return getProductType() == ProductTypeEnum.Variant ||
                getProductType() == ProductTypeEnum.VariantWithMultiplePrices ||
                getProductType() == ProductTypeEnum.Template ||
                getProductType() == ProductTypeEnum.Packaged ||
                (variance != null && variance.getUnits() != null && !variance.getUnits().isEmpty());
    }

    /**
     * Checks the type only and ignores variance units, so it is not the exact negation of
     * hasVariance. A null type, or a non-variant type that has units, gives true here and can also
     * give true from hasVariance.
     */
    public boolean isProductTypeNoVariance() {
        return getProductType() != ProductTypeEnum.Variant &&
                getProductType() != ProductTypeEnum.VariantWithMultiplePrices &&
                getProductType() != ProductTypeEnum.Template &&
                getProductType() != ProductTypeEnum.Packaged;
    }

    /**
     * For each full product, entries with the same id in the associated list are either removed or
     * replaced by an AssociatedProduct built from it. Variant-like products need both offer items
     * and variance units to be kept. relatedProducts and its associated list must be non-null, and
     * each entry's productId non-null, because equals is called on it.
     */
    public void updateWithFullAssociatedProducts(List<Product> fullAssociatedProductList) {

        for (Product associatedFullProduct : fullAssociatedProductList) {
            if (associatedFullProduct.getOffers() != null && associatedFullProduct.getOffers().getBestOffer() != null) {
                // Variant-like products with no offer items are dropped; the next branch drops
                // those with no variance units. Non-variant types skip both checks.
                if (!associatedFullProduct.isProductTypeNoVariance() && (associatedFullProduct.getOffers().getItems() == null || associatedFullProduct.getOffers().getItems().isEmpty())) {
                    removeAssociatedProduct(associatedFullProduct.getProductId());
                } else if (!associatedFullProduct.isProductTypeNoVariance() && (associatedFullProduct.getVariance() == null || associatedFullProduct.getVariance().getUnits() == null || associatedFullProduct.getVariance().getUnits().isEmpty())) {
                    removeAssociatedProduct(associatedFullProduct.getProductId());
                } else {
                    // Every entry with a matching id is replaced, so duplicate entries all receive
                    // the full data.
                    for (int k = 0; k < getRelatedProducts().getAssociatedProducts().size(); k++) {
                        if (getRelatedProducts().getAssociatedProducts().get(k).getProductId().equals(associatedFullProduct.getProductId())) {
                            getRelatedProducts().getAssociatedProducts().set(k, new AssociatedProduct(associatedFullProduct));
                        }
                    }
                }
            } else {
                // A full product lacking offers or a best offer also has its entries removed,
                // whatever its type.
                removeAssociatedProduct(associatedFullProduct.getProductId());
            }
        }
    }

    /**
     * Removes every entry with the given id, not just the first. For example, [A, B, B, C] with id
     * B becomes [A, C].
     */
    private void removeAssociatedProduct(String productId) {
        for (int i = 0; i < getRelatedProducts().getAssociatedProducts().size(); i++) {
            if (getRelatedProducts().getAssociatedProducts().get(i).getProductId().equals(productId)) {
                getRelatedProducts().getAssociatedProducts().remove(i);
                // Stepping back re-checks index i, which now holds the element that followed the
                // removed one; without it the second B in [A, B, B, C] would be skipped.
                i--;
            }
        }
    }

    /**
     * Same matching as the associated case, with two differences. A full product without offers or
     * a best offer leaves its similar entries untouched, and offer items are never checked; only a
     * variant-like type with no variance units is removed.
     */
    public void updateWithFullSimilarProducts(List<Product> fullSimilarProductList) {

        for (Product similarFullProduct : fullSimilarProductList) {
            if (similarFullProduct.getOffers() != null && similarFullProduct.getOffers().getBestOffer() != null) {
                if (!similarFullProduct.isProductTypeNoVariance() && (similarFullProduct.getVariance() == null || similarFullProduct.getVariance().getUnits() == null || similarFullProduct.getVariance().getUnits().isEmpty())) {
                    for (int i = 0; i < getRelatedProducts().getSimilarProducts().size(); i++) {
                        if (getRelatedProducts().getSimilarProducts().get(i).getProductId().equals(similarFullProduct.getProductId())) {
                            getRelatedProducts().getSimilarProducts().remove(i);
                            // Re-checks the same index after removal so adjacent duplicates are
                            // all removed.
                            i--;
                        }
                    }
                } else {
                    for (int i = 0; i < getRelatedProducts().getSimilarProducts().size(); i++) {
                        if (getRelatedProducts().getSimilarProducts().get(i).getProductId().equals(similarFullProduct.getProductId())) {
                            getRelatedProducts().getSimilarProducts().set(i, new SimilarProduct(similarFullProduct));
                        }
                    }
                }
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is stored by ordinal, with -1 for null, so the reader must see the same
        // ProductTypeEnum constant order as the writer.
        dest.writeInt(this.productType == null ? -1 : this.productType.ordinal());
        dest.writeString(this.productId);
        dest.writeString(this.name);
        dest.writeParcelable(this.brand, 0);
        dest.writeByte(this.isPreOrder ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.rating, 0);
        dest.writeParcelable(this.offers, 0);
        dest.writeParcelable(this.descriptions, 0);
        dest.writeParcelable(this.medias, 0);
        dest.writeParcelable(this.relatedProducts, 0);
        dest.writeParcelable(this.payment, 0);
        dest.writeParcelable(this.variance, 0);
        dest.writeString(this.defaultDepartmentId);
        dest.writeByte(this.isMultiplePrice ? (byte) 1 : (byte) 0);
        // writeValue is used instead of writeByte so that a null Boolean is kept as null rather
        // than turned into false.
        dest.writeValue(this.isFavorite);
        dest.writeByte(this.isMarketPlace ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.accessorySampleList);
    }

    /**
     * No-argument constructor used by Jackson and by callers building a product by hand.
     */
    public Product() {
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it; reordering either side shifts
     * every later field.
     */
    protected Product(Parcel in) {
        int tmpProductType = in.readInt();
        // Any value other than -1 indexes values() directly, so a mismatched enum would raise
        // ArrayIndexOutOfBoundsException or pick the wrong type.
        this.productType = tmpProductType == -1 ? null : ProductTypeEnum.values()[tmpProductType];
        this.productId = in.readString();
        this.name = in.readString();
        this.brand = in.readParcelable(Brand.class.getClassLoader());
        this.isPreOrder = in.readByte() != 0;
        this.rating = in.readParcelable(Rating.class.getClassLoader());
        this.offers = in.readParcelable(Offers.class.getClassLoader());
        this.descriptions = in.readParcelable(Descriptions.class.getClassLoader());
        this.medias = in.readParcelable(Medias.class.getClassLoader());
        this.relatedProducts = in.readParcelable(RelatedProducts.class.getClassLoader());
        this.payment = in.readParcelable(Payment.class.getClassLoader());
        this.variance = in.readParcelable(Variance.class.getClassLoader());
        this.defaultDepartmentId = in.readString();
        this.isMultiplePrice = in.readByte() != 0;
        this.isFavorite = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isMarketPlace = in.readByte() != 0;
        // A fresh list is always created before reading, so after unparcelling this field is
        // non-null even if it was null when written.
        this.accessorySampleList = new ArrayList<AccessorySample>();
        in.readTypedList(this.accessorySampleList, AccessorySample.CREATOR);
    }

    /**
     * Android uses this creator to rebuild products, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
