/*
 * Lists three prize kinds, declared with the ints 0, 1 and 2.
 */
package cdiscount.mobile.models.Services.Game.Enums;

public enum PrizeType {
    Nothing(0),
    Voucher(1),
    Product(2);

    private PrizeType(int value) {}
}
