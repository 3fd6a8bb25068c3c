/*
 * Customer data that Jackson reads from JSON and that Android passes between components as a
 * Parcelable. Each property is a getter and setter pair whose @JsonProperty gives the wire key.
 * writeToParcel and the private Parcel constructor must handle fields in exactly the same order
 * and encoding, because a Parcel carries no field names. Android calls CREATOR to rebuild an
 * instance from a Parcel.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Customer.Enums.Civility;
import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;

public class Customer implements Parcelable
{

  @JsonProperty("CustomerId")
  public String getCustomerId()
  {
    return CustomerId;
  }
  public void setCustomerId(String CustomerId)
  {
    this.CustomerId = CustomerId;
  }
  private String CustomerId;

  @JsonProperty("CustomerNumber")
  @Deprecated
  public String getCustomerNumber()
  {
    return CustomerNumber;
  }
  public void setCustomerNumber(String customerNumber)
  {
    CustomerNumber = customerNumber;
  }
  private String CustomerNumber;

  @JsonProperty("Login")
  public String getLogin()
  {
    return Login;
  }
  public void setLogin(String login)
  {
    Login = login;
  }
  private String Login;

  /**
   * Jackson merges annotations on a property's getter, setter and field. Because of that, incoming
   * BirthDate values are parsed by JsonWCFDateDeserializer rather than the default Date handling.
   */
  @JsonProperty("BirthDate")
  @JsonDeserialize(using = JsonWCFDateDeserializer.class)
  public Date getBirthDate()
  {
    return BirthDate;
  }
  public void setBirthDate(Date birthDate)
  {
    BirthDate = birthDate;
  }
  private Date BirthDate;

  @JsonProperty("LastName")
  public String getLastName()
  {
    return LastName;
  }
  public void setLastName(String lastName)
  {
    LastName = lastName;
  }
  private String LastName;

  @JsonProperty("FirstName")
  public String getFirstName()
  {
    return FirstName;
  }
  public void setFirstName(String firstName)
  {
    FirstName = firstName;
  }
  private String FirstName;

  @JsonProperty("ScoreNRF")
  public String getScoreNRF()
  {
    return ScoreNRF;
  }
  public void setScoreNRF(String scoreNRF) {
    ScoreNRF = scoreNRF;
  }
  private String ScoreNRF;

  /**
   * The field is lower-case civility, but this annotation keeps the JSON key as Civility.
   */
  @JsonProperty("Civility")
  public Civility getCivility()
  {
    return civility;
  }

  public void setCivility(Civility civility)
  {
    this.civility = civility;
  }

  private Civility civility;

  @JsonProperty("MediaCategoryList")
  public List<MediaCategory> getMediaCategoryList() {
    return MediaCategoryList;
  }

  public void setMediaCategoryList(List<MediaCategory> MediaCategoryList) {
    this.MediaCategoryList = MediaCategoryList;
  }

  private List<MediaCategory> MediaCategoryList;

  @JsonProperty("AuthenticationToken")
  public String getAuthenticationToken()
  {
    return AuthenticationToken;
  }

  public void setAuthenticationToken(String AuthenticationToken)
  {
    this.AuthenticationToken = AuthenticationToken;
  }
  private String AuthenticationToken;

  @JsonProperty("CustomerGuid")
  public String getCustomerGuid()
  {
    return CustomerGuid;
  }

  public void setCustomerGuid(String CustomerGuid)
  {
    this.CustomerGuid = CustomerGuid;
  }
  private String CustomerGuid;

  @Override
  public int describeContents()
  {
    // Returns 0, meaning the Parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(CustomerId);
    dest.writeString(CustomerGuid);
    dest.writeString(Login);
    // A null date is stored as -1, which the constructor turns back into null. Any other date is
    // written as milliseconds since the epoch.
    dest.writeLong(BirthDate != null ? BirthDate.getTime() : -1);
    dest.writeString(LastName);
    dest.writeString(FirstName);
    dest.writeString(ScoreNRF);
    // Civility is stored by ordinal, with -1 standing for null. The enum's constant order must
    // therefore match between writing and reading, or a stored number maps to a different
    // constant.
    dest.writeInt(civility == null ? -1 : civility.ordinal());
    dest.writeString(CustomerNumber);
    dest.writeString(AuthenticationToken);
    // This write must stay last to match the constructor. MediaCategory needs a CREATOR so
    // createTypedArrayList can rebuild each element, and a null list round-trips as null.
    dest.writeTypedList(MediaCategoryList);
  }

  public static Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>()
  {
    public Customer createFromParcel(Parcel source) {
      return new Customer(source);
    }

    public Customer[] newArray(int size) {
      return new Customer[size];
    }
  };

  public Customer(){}

  /**
   * Reads values in the exact order writeToParcel wrote them: CustomerId, CustomerGuid, Login,
   * BirthDate and so on. Any change to one method needs the same change in the other.
   */
  private Customer(Parcel in)
  {
    CustomerId = in.readString();
    CustomerGuid = in.readString();
    Login = in.readString();
    long tmpBirthDate = in.readLong();
    BirthDate = tmpBirthDate == -1 ? null : new Date(tmpBirthDate);
    LastName = in.readString();
    FirstName = in.readString();
    ScoreNRF = in.readString();
    int tmpCivility = in.readInt();
    // For example, a stored 1 becomes Civility.values()[1], the second declared constant.
    civility = tmpCivility == -1 ? null : Civility.values()[tmpCivility];
    CustomerNumber = in.readString();
    AuthenticationToken = in.readString();
    MediaCategoryList = in.createTypedArrayList(MediaCategory.CREATOR);
  }
}
