/*
 * Deprecated, package-private grouping of two OfferSummary objects, one under NewOffersSummary and
 * one under UsedOffersSummary, plus the OfferNumber count.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonProperty;

@Deprecated
class FullOfferSummary {
    private OfferSummary _newOffersSummary;
    /**
     * A primitive, so it reads 0 when not set, while the two summaries stay null when absent.
     */
    private int _offerNumber;
    private OfferSummary _usedOffersSummary;

    /**
     * May be null when the JSON has no such key, so read it with a null check.
     */
    @JsonProperty("NewOffersSummary")
    public OfferSummary get_newOffersSummary() {
        return _newOffersSummary;
    }

    public void set_newOffersSummary(OfferSummary _newOffersSummary) {
        this._newOffersSummary = _newOffersSummary;
    }

    @JsonProperty("OfferNumber")
    public int get_offerNumber() {
        return _offerNumber;
    }

    public void set_offerNumber(int _offerNumber) {
        this._offerNumber = _offerNumber;
    }

    @JsonProperty("UsedOffersSummary")
    public OfferSummary get_usedOffersSummary() {
        return _usedOffersSummary;
    }

    public void set_usedOffersSummary(OfferSummary _usedOffersSummary) {
        this._usedOffersSummary = _usedOffersSummary;
    }

}
