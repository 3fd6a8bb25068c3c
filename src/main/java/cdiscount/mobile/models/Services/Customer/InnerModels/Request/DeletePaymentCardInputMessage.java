/*
 * A request body holding only a payment card identifier, which Jackson writes under the key
 * PaymentCardId. It stays null until set.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeletePaymentCardInputMessage {
	private String PaymentCardId;

	@JsonProperty("PaymentCardId")
	public String getPaymentCardId() {
		return PaymentCardId;
	}

	public void setPaymentCardId(String pci) {
		PaymentCardId = pci;
	}

}
