package cdiscount.mobile.models.config.enums;

/**
 * Side of the price the currency symbol is written on; read by name from the config.
 */
public enum CurrencyPosition {
    Left,
    Right
}
