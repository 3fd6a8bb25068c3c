/*
 * Holds whether the coin transaction was inserted. A reply without "InsertResult" leaves the flag
 * false.
 */
package cdiscount.mobile.models.Services.Gamification.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetCoinsResponse {
    private boolean _insertResult;

    @JsonProperty("InsertResult")
    public boolean get_insertResult() {
        return _insertResult;
    }

    public void set_insertResult(boolean _insertResult) {
        this._insertResult = _insertResult;
    }
}
