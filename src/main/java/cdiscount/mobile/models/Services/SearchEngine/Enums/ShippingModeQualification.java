/*
 * Constants Jackson matches by name for SearchShipping's ShippingModeQualification.
 */
package cdiscount.mobile.models.Services.SearchEngine.Enums;

public enum ShippingModeQualification {
    None,
    MoreThan30KgProduct,
    FurnitureProduct
}
