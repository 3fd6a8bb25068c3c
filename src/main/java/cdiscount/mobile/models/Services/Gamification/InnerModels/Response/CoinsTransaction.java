/*
 * One coins transaction read from JSON: an amount, a label and a date.
 */
package cdiscount.mobile.models.Services.Gamification.InnerModels.Response;

import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

public class CoinsTransaction {
	private long _amount;
	private Date _date;
	private String _label;

	@JsonProperty("Amount")
	public long get_amount() {
		return _amount;
	}

	public void set_amount(long _amount) {
		this._amount = _amount;
	}

	@JsonProperty("Label")
	public String get_label() {
		return _label;
	}

	public void set_label(String _label) {
		this._label = _label;
	}

	/**
	 * The date is parsed by JsonWCFDateDeserializer instead of Jackson's default date handling.
	 * The annotation sits on the getter but governs how the Date key is read into the field.
	 */
	@JsonProperty("Date")
	@JsonDeserialize(using = JsonWCFDateDeserializer.class)
	public Date get_date() {
		return _date;
	}

	public void set_date(Date _date) {
		this._date = _date;
	}

}
