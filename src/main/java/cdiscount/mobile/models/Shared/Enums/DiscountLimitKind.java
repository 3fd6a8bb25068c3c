/*
 * Discount limit kinds: quantity, time, or both combined, with no codes attached.
 */
package cdiscount.mobile.models.Shared.Enums;

public enum DiscountLimitKind {
    Quantity,
    Time,
    QuantityAndTime
}
