/*
 * Describes one shipping mode of an offer: its name, price, delivery window, display delay and
 * extra charges. Jackson fills it from the annotated keys, turning the two delivery dates into
 * Date objects through JsonWCFDateDeserializer, and Android passes it as a Parcelable. In the
 * parcel each date becomes its millisecond time, with -1 standing for null. The private
 * constructor reads the six values back in write order.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

/**
 * One shipping mode of an offer: its price and delivery dates.
 */
public class Shipping implements Parcelable {

    private String name;
    private double price;
    /**
     * The two dates bound the delivery window, and either one may be null.
     */
    private Date minDeliveryDate;
    private Date maxDeliveryDate;
    private String displayDelay;
    /**
     * Kept apart from price, so a mode can be free (price 0) and still carry additional charges.
     */
    private double additionalShippingCharges;

    @JsonProperty("Name")
    public String getName() {
        return name;
    }

    /**
     * @return the shipping price, 0 when free
     */
    @JsonProperty("Price")
    public double getPrice() {
        return price;
    }

    @JsonProperty("MinDeliveryDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getMinDeliveryDate() {
        return minDeliveryDate;
    }

    @JsonProperty("MaxDeliveryDate")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getMaxDeliveryDate() {
        return maxDeliveryDate;
    }

    @JsonProperty("DisplayDelay")
    public String getDisplayDelay() {
        return displayDelay;
    }

    @JsonProperty("AdditionalShippingCharges")
    public double getAdditionalShippingCharges() {
        return additionalShippingCharges;
    }

    public Shipping() {
    }

    // region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is name, price, min date, max date, delay, charges, and it must match the
        // constructor.
        dest.writeString(this.name);
        dest.writeDouble(this.price);
        // -1 stands for a null date.
        dest.writeLong(this.minDeliveryDate != null ? this.minDeliveryDate.getTime() : -1);
        dest.writeLong(this.maxDeliveryDate != null ? this.maxDeliveryDate.getTime() : -1);
        dest.writeString(this.displayDelay);
        dest.writeDouble(this.additionalShippingCharges);
    }

    private Shipping(Parcel in) {
        this.name = in.readString();
        this.price = in.readDouble();
        long tmpMinDeliveryDate = in.readLong();
        // -1 becomes null; any other value becomes a new Date of that many milliseconds, for
        // example 0 gives the epoch. The reader always gets a fresh Date object, not the writer's.
        this.minDeliveryDate = tmpMinDeliveryDate == -1 ? null : new Date(tmpMinDeliveryDate);
        long tmpMaxDeliveryDate = in.readLong();
        this.maxDeliveryDate = tmpMaxDeliveryDate == -1 ? null : new Date(tmpMaxDeliveryDate);
        this.displayDelay = in.readString();
        this.additionalShippingCharges = in.readDouble();
    }

    public static final Parcelable.Creator<Shipping> CREATOR = new Parcelable.Creator<Shipping>() {
        @Override
        public Shipping createFromParcel(Parcel source) {
            return new Shipping(source);
        }

        @Override
        public Shipping[] newArray(int size) {
            return new Shipping[size];
        }
    };
    // endregion
}
