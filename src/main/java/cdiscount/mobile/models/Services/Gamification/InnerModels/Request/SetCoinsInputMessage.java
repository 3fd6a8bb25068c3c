/*
 * Request body for a coins transaction: a long amount and a text label, sent under the keys
 * TransactionAmount and TransactionLabel.
 */
package cdiscount.mobile.models.Services.Gamification.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetCoinsInputMessage {
	/**
	 * A long rather than an int, so amounts past about 2.1 billion still fit; it is 0 when never
	 * set.
	 */
	private long TransactionAmount;
	private String TransactionLabel;

	@JsonProperty("TransactionAmount")
	public long getTransactionAmount() {
		return TransactionAmount;
	}

	public void setTransactionAmount(long transactionAmount) {
		TransactionAmount = transactionAmount;
	}

	@JsonProperty("TransactionLabel")
	public String getTransactionLabel() {
		return TransactionLabel;
	}

	public void setTransactionLabel(String transactionLabel) {
		TransactionLabel = transactionLabel;
	}
}
