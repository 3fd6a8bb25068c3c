/*
 * Request body for one play, carrying a game id, a player token and a product token under the keys
 * GameId, PlayerToken and ProductToken. Each value sits in an underscore-prefixed field, so the
 * annotated getters, not the field names, decide the keys.
 */
package cdiscount.mobile.models.Services.Gamification.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayInputMessage {
	private String _gameId;
	private String _playerToken;
	private String _productToken;

	@JsonProperty("GameId")
	public String get_gameId() {
		return _gameId;
	}

	public void set_gameId(String _gameId) {
		this._gameId = _gameId;
	}

	@JsonProperty("ProductToken")
	public String get_productToken() {
		return _productToken;
	}

	public void set_productToken(String _productToken) {
		this._productToken = _productToken;
	}

	@JsonProperty("PlayerToken")
	public String get_playerToken() {
		return _playerToken;
	}

	public void set_playerToken(String _playerToken) {
		this._playerToken = _playerToken;
	}
}
