/*
 * Holds the reply to a barcode play: the product found, its product token, an available game and a
 * player token. The two token strings carry the same names as the productToken and playerToken
 * arguments of PlayRequest's constructor.
 */
package cdiscount.mobile.models.Services.Gamification.Response;

import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.Game;
import cdiscount.mobile.models.Shared.LightProductMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayWithBarcodeResponse {
    private String _productToken;
    private LightProductMessage _productFound;
    private Game _game;
    private String _playerToken;

    @JsonProperty("ProductToken")
    public String get_productToken() {
        return _productToken;
    }

    public void set_productToken(String _productToken) {
        this._productToken = _productToken;
    }

    /**
     * Read from the key "AvailableGame", which differs from the getter's name.
     */
    @JsonProperty("AvailableGame")
    public Game get_game() {
        return _game;
    }

    public void set_game(Game _game) {
        this._game = _game;
    }

    @JsonProperty("ProductFound")
    public LightProductMessage get_productFound() {
        return _productFound;
    }

    public void set_productFound(LightProductMessage _productFound) {
        this._productFound = _productFound;
    }

    @JsonProperty("PlayerToken")
    public String get_playerToken() {
        return _playerToken;
    }

    public void set_playerToken(String _playerToken) {
        this._playerToken = _playerToken;
    }
}
