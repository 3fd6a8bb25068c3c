/*
 * A plain Jackson bean for a payment card read from a service response. Each getter's
 * @JsonProperty names the JSON key, and the public setters let Jackson fill the private fields.
 * Unlike Customer, it does not implement Parcelable, so it cannot be written into a Parcel as one.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Response;

import cdiscount.mobile.models.Services.Customer.InnerModels.Address;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PaymentCard {

	/**
	 * Holds the Address list as delivered. The setter stores the reference it receives without
	 * copying.
	 */
	@JsonProperty("AddressList")
	public List<Address> getAddressList() {
		return AddressList;
	}

	public void setAddressList(List<Address> al) {
		AddressList = al;
	}

	private List<Address> AddressList;

	@JsonProperty("CustomerNumber")
	public String getCustomerNumber() {
		return CustomerNumber;
	}

	public void setCustomerNumber(String CustomerNumber) {
		this.CustomerNumber = CustomerNumber;
	}

	private String CustomerNumber;

	@JsonProperty("Identifier")
	public String getIdentifier() {
		return Identifier;
	}

	public void setIdentifier(String Identifier) {
		this.Identifier = Identifier;
	}

	private String Identifier;

	@JsonProperty("CardType")
	public String getCardType() {
		return CardType;
	}

	public void setCardType(String CardType) {
		this.CardType = CardType;
	}

	private String CardType;

	@JsonProperty("Name")
	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	private String Name;

	@JsonProperty("CardNumber")
	public String getCardNumber() {
		return CardNumber;
	}

	public void setCardNumber(String CardNumber) {
		this.CardNumber = CardNumber;
	}

	private String CardNumber;

	/**
	 * ExpiryDate and DateOfBirth are kept as raw strings with no date parsing, unlike Customer's
	 * BirthDate, which goes through a deserializer.
	 */
	@JsonProperty("ExpiryDate")
	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String ExpiryDate) {
		this.ExpiryDate = ExpiryDate;
	}

	private String ExpiryDate;

	@JsonProperty("DateOfBirth")
	public String getDateOfBirth() {
		return DateOfBirth;
	}

	public void setDateOfBirth(String DateOfBirth) {
		this.DateOfBirth = DateOfBirth;
	}

	private String DateOfBirth;
}
