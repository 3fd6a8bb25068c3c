/*
 * Holds a customer's coin account as returned by the service: customer number, coin balance, site
 * id and a list of coin transactions. Each value maps from the capitalized JSON key on its getter.
 */
package cdiscount.mobile.models.Services.Gamification.Response;

import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.CoinsTransaction;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetCoinsResponse {
    private String _customerNumber;
    /**
     * This is a primitive, so a missing "Coins" key leaves it 0, just as a missing "SiteId" leaves
     * _siteId at 0.
     */
    private long _coins;
    private int _siteId;
    /**
     * Stays null when the reply has no "Transactions" key, so callers must check for null before
     * iterating.
     */
    private List<CoinsTransaction> _transactions;

    @JsonProperty("CustomerNumber")
    public String get_customerNumber() {
        return _customerNumber;
    }

    public void set_customerNumber(String _customerNumber) {
        this._customerNumber = _customerNumber;
    }

    @JsonProperty("Coins")
    public long get_coins() {
        return _coins;
    }

    public void set_coins(long _coins) {
        this._coins = _coins;
    }

    @JsonProperty("SiteId")
    public int get_siteId() {
        return _siteId;
    }

    public void set_siteId(int _siteId) {
        this._siteId = _siteId;
    }

    @JsonProperty("Transactions")
    public List<CoinsTransaction> get_transactions() {
        return _transactions;
    }

    public void set_transactions(List<CoinsTransaction> _transactions) {
        this._transactions = _transactions;
    }
}
