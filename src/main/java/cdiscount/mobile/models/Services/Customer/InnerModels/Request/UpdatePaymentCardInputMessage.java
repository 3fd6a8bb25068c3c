/*
 * A request body with a payment card's identifier and name under the keys PaymentCardId and
 * PaymentCardName. Both strings stay null until set, and the setters store them unchanged.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdatePaymentCardInputMessage {
	private String PaymentCardName;
	private String PaymentCardId;

	@JsonProperty("PaymentCardId")
	public String getPaymentCardId() {
		return PaymentCardId;
	}

	public void setPaymentCardId(String pci) {
		PaymentCardId = pci;
	}

	@JsonProperty("PaymentCardName")
	public String getPaymentCardName() {
		return PaymentCardName;
	}

	public void setPaymentCardName(String pcn) {
		PaymentCardName = pcn;
	}
}
