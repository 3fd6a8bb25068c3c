/*
 * Models one commercial operation from JSON (id, name, description, rules link and banner link)
 * and lets it move between Android components as a Parcelable. Jackson fills it through the public
 * no-argument constructor and the setters, under capitalised keys. The Parcel path uses a private
 * constructor, reached only through CREATOR, which reads the fields back in the order
 * writeToParcel wrote them.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CommercialOperation implements Parcelable {
    /**
     * A primitive long, so an absent CommercialOperationId reads as 0 and cannot be told apart
     * from a real zero id.
     */
    private long commercialOperationId;
    private String commercialOperationName;
    private String commercialOperationDescription;
    private String rulesUrl;
    private String smartphoneProductBannerUrl;

    public CommercialOperation() {
    }

    @JsonProperty("CommercialOperationDescription")
    public String getCommercialOperationDescription() {
        return commercialOperationDescription;
    }
    public void setCommercialOperationDescription(String commercialOperationDescription) {
        this.commercialOperationDescription = commercialOperationDescription;
    }

    @JsonProperty("CommercialOperationId")
    public long getCommercialOperationId() {
        return commercialOperationId;
    }
    public void setCommercialOperationId(long commercialOperationId) {
        this.commercialOperationId = commercialOperationId;
    }

    @JsonProperty("CommercialOperationName")
    public String getCommercialOperationName() {
        return commercialOperationName;
    }
    public void setCommercialOperationName(String commercialOperationName) {
        this.commercialOperationName = commercialOperationName;
    }

    @JsonProperty("RulesUrl")
    public String getRulesUrl() {
        return rulesUrl;
    }
    public void setRulesUrl(String rulesUrl) {
        this.rulesUrl = rulesUrl;
    }

    @JsonProperty("SmartphoneProductBannerUrl")
    public String getSmartphoneProductBannerUrl() {
        return smartphoneProductBannerUrl;
    }
    public void setSmartphoneProductBannerUrl(String smartphoneProductBannerUrl) {
        this.smartphoneProductBannerUrl = smartphoneProductBannerUrl;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first as a long, then the four strings; a null string is written as a
        // null marker, and readString returns it as null.
        dest.writeLong(this.commercialOperationId);
        dest.writeString(this.commercialOperationName);
        dest.writeString(this.commercialOperationDescription);
        dest.writeString(this.rulesUrl);
        dest.writeString(this.smartphoneProductBannerUrl);
    }

    /**
     * Must read in write order: long, name, description, rules link, banner link. Swapping two
     * strings would silently mix them up, since all share one type.
     */
    private CommercialOperation(Parcel in) {
        this.commercialOperationId = in.readLong();
        this.commercialOperationName = in.readString();
        this.commercialOperationDescription = in.readString();
        this.rulesUrl = in.readString();
        this.smartphoneProductBannerUrl = in.readString();
    }

    public static final Creator<CommercialOperation> CREATOR = new Creator<CommercialOperation>() {
        @Override
        public CommercialOperation createFromParcel(Parcel source) {
            return new CommercialOperation(source);
        }

        @Override
        public CommercialOperation[] newArray(int size) {
            return new CommercialOperation[size];
        }
    };
}
