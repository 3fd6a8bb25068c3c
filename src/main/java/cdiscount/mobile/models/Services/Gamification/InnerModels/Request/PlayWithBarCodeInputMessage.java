/*
 * Request body carrying one barcode string under the key Barcode; it stays null until set.
 */
package cdiscount.mobile.models.Services.Gamification.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayWithBarCodeInputMessage {

	private String _barcode;

	@JsonProperty("Barcode")
	public String get_barcode() {
		return _barcode;
	}

	public void set_barcode(String _barcode) {
		this._barcode = _barcode;
	}
}
