/*
 * How a price is shown: FixPrice or FromPrice, as plain constants.
 */
package cdiscount.mobile.models.Shared.Enums;

public enum PriceDisplayType {
    FixPrice,
    FromPrice
}
