package cdiscount.mobile.helpers.enums;

/**
 * Error codes the cart service gives a line it could not update (ShoppingCartProductLineInError).
 */
public enum ShoppingCartErrorCodeEnum {
    MaxAccessoryQuantityAssociatedReached(1),
    NotEnoughStock(2),
    MaximalQuantityReached(3);

    private final int value;

    ShoppingCartErrorCodeEnum(int value) {
        this.value = value;
    }

    /**
     * Returns the code as the service sends it.
     * @return error code
     */
    public int getValue() {
        return value;
    }
}
