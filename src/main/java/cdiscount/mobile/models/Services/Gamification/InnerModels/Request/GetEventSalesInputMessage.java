/*
 * Request body holding one EventSaleState under the key State. Because of the @JsonValue on that
 * enum, the state is written as an int, not as a name.
 */
package cdiscount.mobile.models.Services.Gamification.InnerModels.Request;

import cdiscount.mobile.models.Services.Gamification.Enums.EventSaleState;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetEventSalesInputMessage {
	private EventSaleState state;

	@JsonProperty("State")
	public EventSaleState getState() {
		return state;
	}

	public void setState(EventSaleState state) {
		this.state = state;
	}
}
