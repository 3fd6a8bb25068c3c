/*
 * Voucher model filled from JSON by Jackson and passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order:
 * code, label, value, expiration millis, type ordinal, then mail id. A null date or a null type is
 * written as -1 and turned back into null on read. Adding a field means changing both methods in
 * step.
 */
package cdiscount.mobile.models.Shared;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Vouchers.Enums.VoucherType;
import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

public class Voucher implements Parcelable {

    private String Code;
    private String Label;
    private double Value;
    private Date ExpirationDateTime;
    private VoucherType Type;
    private Long MailId;

    /**
     * Public no-argument constructor that Jackson uses to create the bean before it calls the
     * setters, since the other constructor is private.
     */
    public Voucher() {

    }

    @JsonProperty("Code")
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    @JsonProperty("Label")
    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    @JsonProperty("Value")
    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        Value = value;
    }

    /**
     * The expiration date is parsed by JsonWCFDateDeserializer rather than by Jackson's default
     * date handling.
     */
    @JsonProperty("ExpirationDateTime")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getExpirationDateTime() {
        return ExpirationDateTime;
    }

    public void setExpirationDateTime(Date expirationDateTime) {
        ExpirationDateTime = expirationDateTime;
    }

    @JsonProperty("Type")
    public VoucherType getType() {
        return Type;
    }

    public void setType(VoucherType type) {
        Type = type;
    }

    /**
     * MailId is a boxed Long marked not required, so an absent key leaves it null instead of
     * failing.
     */
    @JsonProperty(value = "MailId", required = false)
    public Long getMailId() {
        return MailId;
    }

    public void setMailId(Long mailId) {
        MailId = mailId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Code);
        dest.writeString(this.Label);
        dest.writeDouble(this.Value);
        // -1 marks a missing date; the Parcel constructor maps -1 back to null.
        dest.writeLong(this.ExpirationDateTime != null ? this.ExpirationDateTime.getTime() : -1);
        // Type is stored by ordinal, so reordering VoucherType constants changes how previously
        // written parcels decode.
        dest.writeInt(this.Type == null ? -1 : this.Type.ordinal());
        // writeValue accepts the nullable Long, so a null mail id survives the round trip.
        dest.writeValue(this.MailId);
    }

    private Voucher(Parcel in) {
        this.Code = in.readString();
        this.Label = in.readString();
        this.Value = in.readDouble();
        // Reads must follow the exact write order; reading the long before the doubles would shift
        // every later value.
        long tmpExpirationDateTime = in.readLong();
        this.ExpirationDateTime = tmpExpirationDateTime == -1 ? null : new Date(tmpExpirationDateTime);
        int tmpType = in.readInt();
        // Indexing values() inverts ordinal(); for example, a stored 1 reads back as the second
        // VoucherType constant.
        this.Type = tmpType == -1 ? null : VoucherType.values()[tmpType];
        this.MailId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR field by name to rebuild Voucher objects from a Parcel;
     * newArray only allocates an empty array.
     */
    public static Parcelable.Creator<Voucher> CREATOR = new Parcelable.Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel source) {
            return new Voucher(source);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };
}
