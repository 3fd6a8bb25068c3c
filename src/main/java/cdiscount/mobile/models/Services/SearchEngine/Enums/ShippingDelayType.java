/*
 * Names which delay SearchShipping's DelayToDisplay field selects.
 */
package cdiscount.mobile.models.Services.SearchEngine.Enums;

public enum ShippingDelayType {
    ShippingDelay,
    DeliveryDelay
}
