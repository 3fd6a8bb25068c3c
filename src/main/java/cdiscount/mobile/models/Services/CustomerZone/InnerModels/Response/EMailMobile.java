/*
 * Models one message of the customer's mailbox, read from JSON and passed between Android
 * components as a Parcelable. Jackson fills the fields through the annotated getters and setters,
 * with DateSend parsed by JsonWCFDateDeserializer. writeToParcel and the private Parcel
 * constructor then copy all eight fields in one fixed order. The STATUS_ constants hold four
 * status strings to compare with Status.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

public class EMailMobile implements Parcelable
{
    public static final String STATUS_UNSENT = "UNSENT";
    public static final String STATUS_SENT = "SENT";
    public static final String STATUS_READ = "READ";
    public static final String STATUS_ERROR = "ERROR";

    private Date DateSend;
    private String Status;
    private String Sender;
    private String Subject;
    /**
     * Primitive long, so a missing MailId key leaves it at 0.
     */
    private long MailId;
    private String Type;
    private String Content;
    private String OrderRef;

    @JsonProperty("MailId")
    public long getMailId()
    {
        return MailId;
    }

    public void setMailId(long MailId)
    {
        this.MailId = MailId;
    }

    @JsonProperty("Sender")
    public String getSender()
    {
        return Sender;
    }

    public void setSender(String Sender)
    {
        this.Sender = Sender;
    }

    @JsonProperty("Subject")
    public String getSubject()
    {
        return Subject;
    }

    public void setSubject(String Subject)
    {
        this.Subject = Subject;
    }

    @JsonProperty("Status")
    public String getStatus()
    {
        return Status;
    }

    public void setStatus(String Status)
    {
        this.Status = Status;
    }

    /**
     * The custom deserializer is placed on the getter, but Jackson applies it to the whole
     * DateSend property, so setDateSend receives an already converted Date.
     */
    @JsonProperty("DateSend")
    @JsonDeserialize(using = JsonWCFDateDeserializer.class)
    public Date getDateSend()
    {
        return DateSend;
    }

    public void setDateSend(Date DateSend)
    {
        this.DateSend = DateSend;
    }

    @JsonProperty("Type")
    public String getType()
    {
        return Type;
    }

    public void setType(String Type)
    {
        this.Type = Type;
    }

    @JsonProperty("Content")
    public String getContent()
    {
        return Content;
    }

    public void setContent(String Content)
    {
        this.Content = Content;
    }

    @JsonProperty("OrderRef")
    public String getOrderRef()
    {
        return OrderRef;
    }

    public void setOrderRef(String OrderRef)
    {
        this.OrderRef = OrderRef;
    }

    /**
     * Android looks this field up by the name CREATOR when unmarshalling; newArray only allocates
     * the array and does not fill it.
     */
    public static Parcelable.Creator<EMailMobile> CREATOR = new Parcelable.Creator<EMailMobile>()
    {
        @Override
        public EMailMobile createFromParcel(Parcel source)
        {
            return new EMailMobile(source);
        }

        @Override
        public EMailMobile[] newArray(int size)
        {
            return new EMailMobile[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This write order must match the read order in the Parcel constructor field for field;
        // swapping two writeString calls here would swap those two fields on read without any
        // error.
        dest.writeLong(MailId);
        dest.writeString(Sender);
        dest.writeString(Subject);
        dest.writeString(Status);
        // A Parcel has no null long, so a missing date is written as -1. For example, a date at
        // 1000 ms is written as 1000 and read back as new Date(1000).
        dest.writeLong(DateSend != null ? DateSend.getTime() : -1);
        dest.writeString(Type);
        dest.writeString(Content);
        dest.writeString(OrderRef);
    }

    public EMailMobile()
    {
    }

    private EMailMobile(Parcel in)
    {
        MailId = in.readLong();
        Sender = in.readString();
        Subject = in.readString();
        Status = in.readString();
        long tmpDateSend = in.readLong();
        // -1 maps back to null, mirroring the writer.
        DateSend = tmpDateSend == -1 ? null : new Date(tmpDateSend);
        Type = in.readString();
        Content = in.readString();
        OrderRef = in.readString();
    }
}
