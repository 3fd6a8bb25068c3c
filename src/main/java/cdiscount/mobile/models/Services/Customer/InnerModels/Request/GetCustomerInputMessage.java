/*
 * A request body with one flag, WithAddress. As a primitive it is false unless
 * setWithAddress(true) is called.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetCustomerInputMessage {

	@JsonProperty("WithAddress")
	public boolean isWithAddress() {
		return WithAddress;
	}

	public void setWithAddress(boolean wa) {
		WithAddress = wa;
	}

	private boolean WithAddress;

}
