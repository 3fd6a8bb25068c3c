/*
 * Models one seller offer for a product. Jackson fills it through the annotated getters, and it
 * passes between Android components as a Parcelable. Beside the plain properties it derives
 * answers for callers: free shipping, the earliest-delivering shipping option, seller and
 * condition checks, markdown and a supply-mode/pool check. Each of these is excluded from JSON
 * with JsonIgnore. writeToParcel and the private Parcel constructor form a pair that must stay in
 * step field for field.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Product.Enums.ProductConditionEnum;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class OfferItem implements Parcelable {

    private String productId;
    /**
     * Boxed Long so a missing OfferId stays null; the seller check further down treats a null
     * offerId as a match.
     */
    private Long offerId;
    private Seller seller;
    private boolean isAvailable;
    private Price price;
    private StressMessage stress;
    private List<Shipping> shippings;
    private CommercialOperation commercialOperation;
    private String comments;
    private VarianceUnit unit;
    private ProductConditionEnum productCondition;
    private boolean hasFreeShipping;
    /**
     * Raw integer code; the only value tested is 1, in isFbc.
     */
    private int supplyMode;

    //region Public Methods
    @JsonProperty("ProductId")
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @JsonProperty("OfferId")
    public Long getOfferId() {
        return offerId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    @JsonProperty("Seller")
    public Seller getSeller() {
        return seller;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    @JsonProperty("IsAvailable")
    public boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @JsonProperty("Price")
    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    @JsonProperty("Stress")
    public StressMessage getStress() {
        return stress;
    }

    public void setStress(StressMessage stressMessage) {
        this.stress = stressMessage;
    }

    @JsonProperty("Shippings")
    public List<Shipping> getShippings() {
        return shippings;
    }

    public void setShipping(List<Shipping> shippings) {
        this.shippings = shippings;
    }

    @JsonProperty("CommercialOperation")
    public CommercialOperation getCommercialOperation() {
        return commercialOperation;
    }

    public void setCommercialOperation(CommercialOperation commercialOperation) {
        this.commercialOperation = commercialOperation;
    }

    @JsonProperty("Comments")
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    @JsonProperty("Unit")
    public VarianceUnit getUnit() {
        return unit;
    }

    public void setUnit(VarianceUnit unit) {
        this.unit = unit;
    }

    @JsonProperty("ProductCondition")
    public ProductConditionEnum getProductCondition() {
        return productCondition;
    }

    public void setProductCondition(ProductConditionEnum productCondition) {
        this.productCondition = productCondition;
    }

    @JsonProperty("HasFreeShipping")
    public boolean isHasFreeShipping() {
        return this.hasFreeShipping;
    }

    public void setHasFreeShipping(boolean hasFreeShipping) {
        this.hasFreeShipping = hasFreeShipping;
    }

    @JsonProperty("SupplyMode")
    private int getSupplyMode() {
        return supplyMode;
    }

    public void setSupplyMode(int supplyMode) {
        this.supplyMode = supplyMode;
    }

    /**
     * True when the HasFreeShipping flag is set. Otherwise it uses the price of the
     * earliest-delivering option from getBestShipping, so a false flag with a best option priced 0
     * still yields true. With no dated option it yields false.
     */
    public boolean isOfferingFreeShipping() {
        boolean result = false;

        if(!isHasFreeShipping()) {
            final Shipping shippingInformation = getBestShipping();
            if(shippingInformation != null) {
                result = shippingInformation.getPrice() == 0;
            }
        }
        else {
            result = true;
        }

        return result;
    }

    /**
     * Returns the shipping whose min delivery date is earliest, skipping entries with no date. The
     * strict > 0 test keeps the first of equal dates: for dates on day 5, day 3 and day 3, the
     * second entry wins. Returns null for a null or empty list, or when no entry has a date.
     */
    public Shipping getBestShipping() {
        Shipping bestShipping = null;
        if(this.shippings != null && !this.shippings.isEmpty()){
            for (Shipping shipping : this.shippings){
                if(shipping.getMinDeliveryDate() != null){
                    if(bestShipping == null){
                        bestShipping = shipping;
                    }
                    else if(bestShipping.getMinDeliveryDate().compareTo(shipping.getMinDeliveryDate()) > 0){
                        bestShipping = shipping;
                    }
                }
            }
        }

        return bestShipping;
    }

    /**
     * True when offerId is null, or when a seller is present whose id is null or equals(0). A
     * non-null offerId with a null seller gives false.
     */
    @JsonIgnore
    public boolean isSellerCdiscount() {
        return this.getOfferId() == null || (this.getSeller() != null && (this.getSeller().getId() == null || this.getSeller().getId().equals(0)));
    }

    /**
     * Both condition checks read productCondition, so a null condition makes this and isUsedOffer
     * false.
     */
    @JsonIgnore
    public boolean isNewOffer() {
        return this.getProductCondition() == ProductConditionEnum.NewNew
            || this.getProductCondition() == ProductConditionEnum.NewRefurbished;
    }

    @JsonIgnore
    public boolean isUsedOffer() {
        return this.getProductCondition() == ProductConditionEnum.UsedGoodCondition
                || this.getProductCondition() == ProductConditionEnum.UsedSatisfactoryCondition
                || this.getProductCondition() == ProductConditionEnum.UsedLikeNew
                || this.getProductCondition() == ProductConditionEnum.UsedVeryGoodCondition;
    }

    /**
     * A null price counts as not on sale rather than failing.
     */
    @JsonIgnore
    public boolean isOnSale() {
        return this.getPrice() != null && this.getPrice().getIsMarkedDown();
    }

    /**
     * Requires all three: supplyMode 1, a seller, and a seller pool id of 2. The seller null check
     * comes before getPoolId, so a missing seller yields false.
     */
    @JsonIgnore
    public boolean isFbc() {
        return this.getSupplyMode() == 1 && seller != null && seller.getPoolId() == 2;
    }
    //endregion

    public OfferItem(){

    }

//region Parcellable

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order that the private constructor reads back; adding, removing or
     * reordering a field in one without the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        // writeValue tags the value's type, which lets a null offerId survive the round trip,
        // unlike writeLong.
        dest.writeValue(this.offerId);
        dest.writeParcelable(this.seller, 0);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.price, 0);
        dest.writeParcelable(this.stress, 0);
        dest.writeTypedList(this.shippings);
        dest.writeParcelable(this.commercialOperation, 0);
        dest.writeString(this.comments);
        dest.writeParcelable(this.unit, flags);
        // Enums are written as their ordinal, with -1 for null. Reading uses values()[ordinal], so
        // the result depends on the order of the constants in ProductConditionEnum.
        dest.writeInt(this.productCondition == null ? -1 : this.productCondition.ordinal());
        dest.writeByte(!this.hasFreeShipping ? (byte) 0 : (byte) 1);
        dest.writeInt(this.supplyMode);
    }

    private OfferItem(Parcel in) {
        this.productId = in.readString();
        this.offerId = (Long) in.readValue(Long.class.getClassLoader());
        this.seller = in.readParcelable(Seller.class.getClassLoader());
        this.isAvailable = in.readByte() != 0;
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.stress = in.readParcelable(StressMessage.class.getClassLoader());
        // readTypedList fills a list passed in instead of returning one, so a fresh list must
        // exist first.
        this.shippings = new ArrayList<Shipping>();
        in.readTypedList(this.shippings, Shipping.CREATOR);
        this.commercialOperation = in.readParcelable(CommercialOperation.class.getClassLoader());
        this.comments = in.readString();
        this.unit = in.readParcelable(VarianceUnit.class.getClassLoader());
        int tmpProductCondition = in.readInt();
        this.productCondition = tmpProductCondition == -1 ? null : ProductConditionEnum.values()[tmpProductCondition];
        this.hasFreeShipping = in.readByte() != 0;
        this.supplyMode = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild OfferItem instances, including those inside
     * typed lists or readParcelable calls elsewhere.
     */
    public static final Parcelable.Creator<OfferItem> CREATOR = new Parcelable.Creator<OfferItem>() {
        public OfferItem createFromParcel(Parcel source) {
            return new OfferItem(source);
        }

        public OfferItem[] newArray(int size) {
            return new OfferItem[size];
        }
    };
    //endregion

}
