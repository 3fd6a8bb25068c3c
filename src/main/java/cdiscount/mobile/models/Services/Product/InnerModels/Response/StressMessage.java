/*
 * Carries the figures behind a product's stress message: basket and stock quantities, last sale
 * date, sold and available ratios, sale and visit counts, and the message type. Jackson fills it
 * through the setters that match the annotated getters, and it moves between Android components as
 * a Parcelable. writeToParcel and the private Parcel constructor must handle the fields in exactly
 * the same order, because a parcel carries no field names.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Product.Enums.StressMessageTypeEnum;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StressMessage implements Parcelable {
    //region Champs
    private Integer addToBasketQuantity;
    /**
     * Boxed numeric fields stay null when the JSON leaves them out, so callers must check for null
     * before unboxing.
     */
    private Integer productStock;
    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    private String lastSoldDate;
    private Double productSoldRatio;
    private Double productAvailableRatio;
    private StressMessageTypeEnum stressMessageType;
    private Integer quantitySold;
    private Integer quantitySoldDuringInterval;
    private Integer visitCount;
    //endregion

    //region Actions
    @JsonProperty("AddToBasketQuantity")
    public Integer getAddToBasketQuantity() {
        return addToBasketQuantity;
    }

    public void setAddToBasketQuantity(Integer addToBasketQuantity) {
        this.addToBasketQuantity = addToBasketQuantity;
    }

    @JsonProperty("ProductStock")
    public Integer getProductStock() {
        return productStock;
    }

    public void setProductStock(Integer productStock) {
        this.productStock = productStock;
    }

    @JsonProperty("LastSoldDate")
    public String getLastSoldDate() {
        return lastSoldDate;
    }

    public void setLastSoldDate(String lastSoldDate) {
        this.lastSoldDate = lastSoldDate;
    }

    @JsonProperty("ProductSoldRatio")
    public Double getProductSoldRatio() {
        return productSoldRatio;
    }

    public void setProductSoldRatio(Double productSoldRatio) {
        this.productSoldRatio = productSoldRatio;
    }

    @JsonProperty("ProductAvailableRatio")
    public Double getProductAvailableRatio() {
        return productAvailableRatio;
    }

    public void setProductAvailableRatio(Double productAvailableRatio) {
        this.productAvailableRatio = productAvailableRatio;
    }

    @JsonProperty("StressMessageType")
    public StressMessageTypeEnum getStressMessageType() {
        return stressMessageType;
    }

    public void setStressMessageType(StressMessageTypeEnum stressMessageType) {
        this.stressMessageType = stressMessageType;
    }

    @JsonProperty("QuantitySold")
    public Integer getQuantitySold() {
        return quantitySold;
    }

    public void setQuantitySold(Integer quantitySold) {
        this.quantitySold = quantitySold;
    }

    @JsonProperty("QuantitySoldDuringInterval")
    public Integer getQuantitySoldDuringInterval() {
        return quantitySoldDuringInterval;
    }

    public void setQuantitySoldDuringInterval(Integer quantitySoldDuringInterval) {
        this.quantitySoldDuringInterval = quantitySoldDuringInterval;
    }

    @JsonProperty("VisitCount")
    public Integer getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(Integer visitCount) {
        this.visitCount = visitCount;
    }
    //endregion

    //region Parcelable
    public static final Creator<StressMessage> CREATOR = new Creator<StressMessage>() {
        @Override
        public StressMessage createFromParcel(Parcel source) {
            return new StressMessage(source);
        }

        @Override
        public StressMessage[] newArray(int size) {
            return new StressMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag ahead of each boxed value, which lets a null field come
        // back as null.
        dest.writeValue(this.addToBasketQuantity);
        dest.writeValue(this.productStock);
        dest.writeString(this.lastSoldDate);
        dest.writeValue(this.productSoldRatio);
        dest.writeValue(this.productAvailableRatio);
        // Enums are stored as their ordinal, with -1 marking null; for example, the third declared
        // constant is written as 2.
        dest.writeInt(this.stressMessageType == null ? -1 : this.stressMessageType.ordinal());
        dest.writeValue(this.quantitySold);
        dest.writeValue(this.quantitySoldDuringInterval);
        dest.writeValue(this.visitCount);
    }

    /**
     * Public no-argument constructor that Jackson uses before it calls the setters.
     */
    public StressMessage() {
    }

    private StressMessage(Parcel in) {
        // Each read consumes the slot that the matching write produced, so reordering either side
        // shifts every later field.
        this.addToBasketQuantity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.productStock = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lastSoldDate = in.readString();
        this.productSoldRatio = (Double) in.readValue(Double.class.getClassLoader());
        this.productAvailableRatio = (Double) in.readValue(Double.class.getClassLoader());
        int tmpStressMessageType = in.readInt();
        // Turns the ordinal back into a constant: 2 gives values()[2] and -1 gives null. The
        // enum's declaration order must be the same on the writing and reading sides, and any
        // other out-of-range number throws ArrayIndexOutOfBoundsException.
        this.stressMessageType = tmpStressMessageType == -1 ? null : StressMessageTypeEnum.values()[tmpStressMessageType];
        this.quantitySold = (Integer) in.readValue(Integer.class.getClassLoader());
        this.quantitySoldDuringInterval = (Integer) in.readValue(Integer.class.getClassLoader());
        this.visitCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }
    //endregion
}
