/*
 * A request body holding one string under the JSON key AddressName. It is null until
 * setAddressName is called.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeleteMediaCategoryInputMessage {

	@JsonProperty("AddressName")
	public String getAddressName() {
		return AddressName;
	}

	public void setAddressName(String an) {
		AddressName = an;
	}

	private String AddressName;
}
