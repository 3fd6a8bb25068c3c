/*
 * Association kinds a cart line group can carry, each paired with a fixed integer code; @JsonValue
 * makes Jackson write that integer rather than the constant's name.
 */
package cdiscount.mobile.models.Services.ShoppingCart.Enums;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ShoppingCartAssociationTypeEnum {
    None(0),
    List(1),
    Bundle(2),
    Damage(3),
    DamageAndTheft(4),
    Warranty(5),
    Similar(6),
    PhonePackage(7),
    PhoneOption(8),
    ProductSet(9);

    private int value;

    @JsonValue
    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    ShoppingCartAssociationTypeEnum(int value) {
        this.value = value;
    }
}
