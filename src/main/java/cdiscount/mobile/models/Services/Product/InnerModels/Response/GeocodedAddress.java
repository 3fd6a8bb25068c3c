/*
 * Holds a latitude and a longitude read from JSON under the Latitude and Longitude keys; both are
 * boxed Double, so either stays null when its key is missing.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class GeocodedAddress {
	private Double _latitude;
	private Double _longitude;

	@JsonProperty("Latitude")
	public Double get_latitude() {
		return _latitude;
	}

	public void set_latitude(Double _latitude) {
		this._latitude = _latitude;
	}

	@JsonProperty("Longitude")
	public Double get_longitude() {
		return _longitude;
	}

	public void set_longitude(Double _longitude) {
		this._longitude = _longitude;
	}
}
