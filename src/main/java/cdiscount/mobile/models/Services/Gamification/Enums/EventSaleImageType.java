/*
 * Image placement kinds for an event sale. Each constant carries an int, and Jackson writes that
 * int instead of the constant's name through the @JsonValue getter.
 */
package cdiscount.mobile.models.Services.Gamification.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum EventSaleImageType {

	ProductList(0),
	Header(1),
	Footer(2);
	
	private EventSaleImageType(int value)
	{
		this.value = value;
	}

	private int value;
	
	@JsonValue
	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
