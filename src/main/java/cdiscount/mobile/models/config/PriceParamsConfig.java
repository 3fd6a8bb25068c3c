/*
 * Price formatting settings that Jackson binds from configuration JSON. They hold the currency
 * text and its CurrencyPosition, the grouping and decimal separators, and three display flags.
 * Missing strings and the enum stay null, while missing flags stay false. The class only stores
 * values; formatting happens elsewhere.
 */
package cdiscount.mobile.models.config;

import cdiscount.mobile.models.config.enums.CurrencyPosition;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PriceParamsConfig {

    private String currency;
    /**
     * Enum value from config.enums, bound to the currencyPosition key by constant name.
     */
    private CurrencyPosition currencyPosition;
    /**
     * The separators are Strings rather than chars, so an empty or multi-character separator is
     * stored exactly as given.
     */
    private String groupingSeparator;
    private String decimalSeparator;
    /**
     * Primitive flag, so an absent priceHTEnabled key means false.
     */
    private boolean priceHTEnabled;
    private boolean showDecimals;
    /**
     * Kept separate from showDecimals; each flag is read on its own and neither is derived from
     * the other.
     */
    private boolean showDecimalsUpperFormat;

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @JsonProperty("currencyPosition")
    public CurrencyPosition getCurrencyPosition() {
        return currencyPosition;
    }

    public void setCurrencyPosition(CurrencyPosition currencyPosition) {
        this.currencyPosition = currencyPosition;
    }

    @JsonProperty("groupingSeparator")
    public String getGroupingSeparator() {
        return groupingSeparator;
    }

    public void setGroupingSeparator(String groupingSeparator) {
        this.groupingSeparator = groupingSeparator;
    }

    @JsonProperty("decimalSeparator")
    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    public void setDecimalSeparator(String decimalSeparator) {
        this.decimalSeparator = decimalSeparator;
    }

    @JsonProperty("priceHTEnabled")
    public boolean isPriceHTEnabled() {
        return priceHTEnabled;
    }

    public void setPriceHTEnabled(boolean priceHTEnabled) {
        this.priceHTEnabled = priceHTEnabled;
    }

    @JsonProperty("showDecimals")
    public boolean isShowDecimals() {
        return showDecimals;
    }

    public void setShowDecimals(boolean showDecimals) {
        this.showDecimals = showDecimals;
    }

    @JsonProperty("showDecimalsUpperFormat")
    public boolean isShowDecimalsUpperFormat() {
        return showDecimalsUpperFormat;
    }

    public void setShowDecimalsUpperFormat(boolean showDecimalsUpperFormat) {
        this.showDecimalsUpperFormat = showDecimalsUpperFormat;
    }
}
