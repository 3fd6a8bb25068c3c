/*
 * Holds bank account details read from JSON: the owner, a BankAddress, the bank name, BIC, IBAN
 * and the RIB parts (account number, bank code, branch code, country code, key). Every value
 * except the address is a string. Each getter's @JsonProperty fixes a key equal to the field name,
 * and the setter shares that key.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class BankAccountInformations {
	/**
	 * Fields start with capitals to match the JSON keys; the setters assign to them without this
	 * because the lowercase parameters do not shadow them.
	 */
	private String AccountOwner;
	private BankAddress Address;
	private String BankName;
	private String BicSwift;
 	/**
 	 * Kept as String, so no numeric parsing is applied to these codes.
 	 */
 	private String Iban;
 	private String RibBankAccountNumber;
 	private String RibBankCode;
 	private String RibBranchCode;	
 	private String RibCountryCode; 
 	private String RibKey;
 	
 	@JsonProperty("AccountOwner")
	public String getAccountOwner() {
		return AccountOwner;
	}

	public void setAccountOwner(String accountOwner) {
		AccountOwner = accountOwner;
	}

	@JsonProperty("Address")
	public BankAddress getAddress() {
		return Address;
	}

	public void setAddress(BankAddress address) {
		Address = address;
	}

	@JsonProperty("BankName")
	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	@JsonProperty("BicSwift")
	public String getBicSwift() {
		return BicSwift;
	}

	public void setBicSwift(String bicSwift) {
		BicSwift = bicSwift;
	}

	@JsonProperty("Iban")
	public String getIban() {
		return Iban;
	}
	
	public void setIban(String iban) {
		Iban = iban;
	}

	@JsonProperty("RibBankAccountNumber")
	public String getRibBankAccountNumber() {
		return RibBankAccountNumber;
	}

	public void setRibBankAccountNumber(String ribBankAccountNumber) {
		RibBankAccountNumber = ribBankAccountNumber;
	}

	@JsonProperty("RibBankCode")
	public String getRibBankCode() {
		return RibBankCode;
	}

	public void setRibBankCode(String ribBankCode) {
		RibBankCode = ribBankCode;
	}

	@JsonProperty("RibBranchCode")
	public String getRibBranchCode() {
		return RibBranchCode;
	}

	public void setRibBranchCode(String ribBranchCode) {
		RibBranchCode = ribBranchCode;
	}

	@JsonProperty("RibCountryCode")
	public String getRibCountryCode() {
		return RibCountryCode;
	}

	public void setRibCountryCode(String ribCountryCode) {
		RibCountryCode = ribCountryCode;
	}

	@JsonProperty("RibKey")
	public String getRibKey() {
		return RibKey;
	}

	public void setRibKey(String ribKey) {
		RibKey = ribKey;
	}
}
