/*
 * Holds the reply to a prize claim, filled by Jackson from JSON: a voucher, a product summary and
 * a success flag.
 */
package cdiscount.mobile.models.Services.Gamification.Response;

import cdiscount.mobile.models.Shared.LightProductMessage;
import cdiscount.mobile.models.Shared.Voucher;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClaimPrizeResponse {
    private Voucher _voucher;
    private LightProductMessage _product;
    private boolean _operationSuccess;

    @JsonProperty("Voucher")
    public Voucher get_voucher() {
        return _voucher;
    }

    public void set_voucher(Voucher _voucher) {
        this._voucher = _voucher;
    }

    /**
     * The JSON key is "LightProductMessage", whereas PlayResponse reads its product from
     * "Product".
     */
    @JsonProperty("LightProductMessage")
    public LightProductMessage get_product() {
        return _product;
    }

    public void set_product(LightProductMessage _product) {
        this._product = _product;
    }

    /**
     * This is a primitive boolean, so a reply without "OperationSuccess" leaves it false. The
     * annotation is what ties the is_-prefixed getter to that key.
     */
    @JsonProperty("OperationSuccess")
    public boolean is_operationSuccess() {
        return _operationSuccess;
    }

    public void set_operationSuccess(boolean _operationSuccess) {
        this._operationSuccess = _operationSuccess;
    }
}
