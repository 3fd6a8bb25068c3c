/*
 * A game entry in which Jackson binds only the id and the label. The visual and the cost are
 * ignored in JSON and come from the four-argument constructor or the setters.
 */
package cdiscount.mobile.models.Services.Gamification.InnerModels.Response;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Game {
	private String _gameId;
	private String _gameLabel;
	private Drawable _gameVisual;
	private int _gameCost;

	/**
	 * Empty constructor that Jackson uses before filling GameId and GameLabel.
	 */
	public Game()
	{
		
	}
	
	public Game(String _gameId, String _gameLabel, Drawable _gameVisual,
			int _gameCost) {
		this._gameId = _gameId;
		this._gameLabel = _gameLabel;
		this._gameVisual = _gameVisual;
		this._gameCost = _gameCost;
	}

	@JsonProperty("GameId")
	public String get_gameId() {
		return _gameId;
	}

	public void set_gameId(String _gameId) {
		this._gameId = _gameId;
	}

	@JsonProperty("GameLabel")
	public String get_gameLabel() {
		return _gameLabel;
	}

	public void set_gameLabel(String _gameLabel) {
		this._gameLabel = _gameLabel;
	}

	@JsonIgnore
	public Drawable get_gameVisual() {
		return _gameVisual;
	}

	public void set_gameVisual(Drawable _gameVisual) {
		this._gameVisual = _gameVisual;
	}

	@JsonIgnore
	public int get_gameCost() {
		return _gameCost;
	}

	public void set_gameCost(int _gameCost) {
		this._gameCost = _gameCost;
	}

	
}
