/*
 * Request body for claiming a prize. Two tokens are stored in underscore-prefixed fields and sent
 * under the keys PlayerToken and PrizeToken through the annotated getters; each stays null until
 * set.
 */
package cdiscount.mobile.models.Services.Gamification.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClaimPrizeInputMessage {
	private String _playerToken;
	private String _prizeToken;

	@JsonProperty("PrizeToken")
	public String get_prizeToken() {
		return _prizeToken;
	}

	public void set_prizeToken(String _prizeToken) {
		this._prizeToken = _prizeToken;
	}

	@JsonProperty("PlayerToken")
	public String get_playerToken() {
		return _playerToken;
	}

	public void set_playerToken(String _playerToken) {
		this._playerToken = _playerToken;
	}
}
