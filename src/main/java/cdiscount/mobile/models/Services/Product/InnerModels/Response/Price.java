/*
 * Models the price block of an offer: net and sale amounts, eco tax, an optional strike-out price,
 * markdown state and display enums, plus nested saving and flash-sale objects. Jackson fills it
 * through the annotated getters and the public no-argument constructor. It crosses Android
 * component boundaries as a Parcelable, so writeToParcel and the private Parcel constructor must
 * mirror each other. OfferItem reads getIsMarkedDown to decide whether an offer is on sale.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Shared.Enums.MarkDownFlagType;
import cdiscount.mobile.models.Shared.Enums.MarkDownType;
import cdiscount.mobile.models.Shared.Enums.PriceDisplayType;
import cdiscount.mobile.models.Shared.FlashSale;
import cdiscount.mobile.models.Shared.Saving;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Price implements Parcelable {

    private double saleNetPrice;
    private double salePrice;
    private double ecoTax;
    /**
     * Stored as delivered; nothing in this class checks it against salePrice plus ecoTax.
     */
    private double salePriceWithEcoTax;
    /**
     * Boxed Double so an absent strike-out price stays null; it is parcelled with writeValue for
     * the same reason.
     */
    private Double strikeOutPrice;
    /**
     * Read by OfferItem.isOnSale, which consults it only when a Price is present.
     */
    private boolean isMarkedDown;
    private PriceDisplayType displayType;
    private MarkDownType markDownType;
    private MarkDownFlagType markDownFlag;
    private String priceSubTypeName;
    private Saving saving;
    private FlashSale flashSale;


    @JsonProperty("SaleNetPrice")
    public double getSaleNetPrice() {
        return saleNetPrice;
    }

    public void setSaleNetPrice(double saleNetPrice) { this.saleNetPrice = saleNetPrice; }

    @JsonProperty("SalePrice")
    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    @JsonProperty("EcoTax")
    public double getEcoTax() {
        return ecoTax;
    }

    public void setEcoTax(double ecoTax) {
        this.ecoTax = ecoTax;
    }

    @JsonProperty("SalePriceWithEcoTax")
    public double getSalePriceWithEcoTax() {
        return salePriceWithEcoTax;
    }

    public void setSalePriceWithEcoTax(double salePriceWithEcoTax) {
        this.salePriceWithEcoTax = salePriceWithEcoTax;
    }

    @JsonProperty("StrikeOutPrice")
    public Double getStrikeOutPrice() {
        return strikeOutPrice;
    }

    public void setStrikeOutPrice(Double strikeOutPrice) {
        this.strikeOutPrice = strikeOutPrice;
    }

    @JsonProperty("IsMarkedDown")
    public boolean getIsMarkedDown() {
        return isMarkedDown;
    }

    public void setIsMarkedDown(boolean isMarkedDown) {
        this.isMarkedDown = isMarkedDown;
    }

    @JsonProperty("DisplayType")
    public PriceDisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(PriceDisplayType displayType) {
        this.displayType = displayType;
    }

    @JsonProperty("MarkDownType")
    public MarkDownType getMarkDownType() {
        return markDownType;
    }

    public void setMarkDownType(MarkDownType markDownType) {
        this.markDownType = markDownType;
    }

    /**
     * The JSON key MarkDownFlag is set on this getter. The setter shares the MarkDownFlagType bean
     * name, so both map to the markDownFlag field.
     */
    @JsonProperty("MarkDownFlag")
    public MarkDownFlagType getMarkDownFlagType() {
        return markDownFlag;
    }

    public void setMarkDownFlagType(MarkDownFlagType markDownFlag) {
        this.markDownFlag = markDownFlag;
    }

    @JsonProperty("PriceSubTypeName")
    public String getPriceSubTypeName() {
        return priceSubTypeName;
    }

    public void setPriceSubTypeName(String priceSubTypeName) {
        this.priceSubTypeName = priceSubTypeName;
    }

    @JsonProperty("Saving")
    public Saving getSaving() {
        return saving;
    }

    public void setSaving(Saving saving) {
        this.saving = saving;
    }

    @JsonProperty("FlashSale")
    public FlashSale getFlashSale() {
        return flashSale;
    }

    public void setFlashSale(FlashSale flashSale) {
        this.flashSale = flashSale;
    }

//region Parcellable

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: four doubles, the nullable strike-out value, the markdown
     * byte, three enum ordinals, the subtype name and two nested parcelables. The private
     * constructor must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.saleNetPrice);
        dest.writeDouble(this.salePrice);
        dest.writeDouble(this.ecoTax);
        dest.writeDouble(this.salePriceWithEcoTax);
        dest.writeValue(this.strikeOutPrice);
        dest.writeByte(this.isMarkedDown ? (byte) 1 : (byte) 0);
        // Each enum is written as its ordinal, or -1 for null. A null displayType writes -1 and
        // reads back as null, while ordinal 2 reads back as PriceDisplayType.values()[2], so each
        // enum's constant order must match on both ends.
        dest.writeInt(this.displayType == null ? -1 : this.displayType.ordinal());
        dest.writeInt(this.markDownType == null ? -1 : this.markDownType.ordinal());
        dest.writeInt(this.markDownFlag == null ? -1 : this.markDownFlag.ordinal());
        dest.writeString(this.priceSubTypeName);
        dest.writeParcelable(this.saving, flags);
        dest.writeParcelable(this.flashSale, flags);
    }

    /**
     * Public no-argument constructor for Jackson, which builds the object before calling the
     * setters.
     */
    public Price() { }

    private Price(Parcel in) {
        this.saleNetPrice = in.readDouble();
        this.salePrice = in.readDouble();
        this.ecoTax = in.readDouble();
        this.salePriceWithEcoTax = in.readDouble();
        this.strikeOutPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.isMarkedDown = in.readByte() != 0;
        int tmpDisplayType = in.readInt();
        this.displayType = tmpDisplayType == -1 ? null : PriceDisplayType.values()[tmpDisplayType];
        int tmpMarkDownType = in.readInt();
        this.markDownType = tmpMarkDownType == -1 ? null : MarkDownType.values()[tmpMarkDownType];
        int tmpMarkDownFlag = in.readInt();
        this.markDownFlag = tmpMarkDownFlag == -1 ? null : MarkDownFlagType.values()[tmpMarkDownFlag];
        this.priceSubTypeName = in.readString();
        // readParcelable uses the given class loader to find the CREATOR of Saving and of
        // FlashSale; a null written by writeParcelable reads back as null.
        this.saving = in.readParcelable(Saving.class.getClassLoader());
        this.flashSale = in.readParcelable(FlashSale.class.getClassLoader());
    }

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
    //endregion
}
