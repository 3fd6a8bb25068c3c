/*
 * Lists four stock states; their ordinals follow this declaration order.
 */
package cdiscount.mobile.models.Services.Game.Enums;

public enum StockStateEnum {
    PreOrder,
    InCommand,
    InStock,
    OutOfStock,
}
