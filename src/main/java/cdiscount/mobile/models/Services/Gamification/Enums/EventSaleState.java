/*
 * Event sale lifecycle states, which Jackson serializes as their int values 0, 1 and 2 rather than
 * as names.
 */
package cdiscount.mobile.models.Services.Gamification.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum EventSaleState {
	Archived(0), Running(1), Scheduled(2);

	private EventSaleState(int value) {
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
