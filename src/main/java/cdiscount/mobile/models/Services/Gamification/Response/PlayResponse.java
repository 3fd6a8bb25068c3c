/*
 * Holds the outcome of a play: the prize type, a prize token, a voucher and a product, each read
 * from its own JSON key. The PrizeType enum is imported from the Game package, not from
 * Gamification.
 */
package cdiscount.mobile.models.Services.Gamification.Response;

import cdiscount.mobile.models.Services.Game.Enums.PrizeType;
import cdiscount.mobile.models.Shared.LightProductMessage;
import cdiscount.mobile.models.Shared.Voucher;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayResponse {
    private PrizeType _prize;

    /**
     * ClaimPrizeRequest's constructor takes a string argument of the same name, prizeToken.
     */
    private String _prizeToken;

    private Voucher _voucher;

    private LightProductMessage _product;

    @JsonProperty("PrizeToken")
    public String get_prizeToken() {
        return _prizeToken;
    }

    public void set_prizeToken(String _prizeToken) {
        this._prizeToken = _prizeToken;
    }

    @JsonProperty("Voucher")
    public Voucher get_voucher() {
        return _voucher;
    }

    public void set_voucher(Voucher _voucher) {
        this._voucher = _voucher;
    }

    @JsonProperty("Product")
    public LightProductMessage get_product() {
        return _product;
    }

    public void set_product(LightProductMessage _product) {
        this._product = _product;
    }

    /**
     * Stays null if the reply has no "Prize" key.
     */
    @JsonProperty("Prize")
    public PrizeType get_prize() {
        return _prize;
    }

    public void set_prize(PrizeType _prize) {
        this._prize = _prize;
    }
}
