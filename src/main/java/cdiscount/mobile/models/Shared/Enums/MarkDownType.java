/*
 * Markdown kinds, starting with None, as plain constants with no codes attached.
 */
package cdiscount.mobile.models.Shared.Enums;

public enum MarkDownType {
    None,
    MarkDown1,
    MarkDown2,
    MarkDown3,
    CheapFireSale,
    Fulfillment
}
