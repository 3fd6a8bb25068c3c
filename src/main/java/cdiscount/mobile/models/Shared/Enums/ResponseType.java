/*
 * Three-state response outcome (OK, Partialy, KO) as plain constants.
 */
package cdiscount.mobile.models.Shared.Enums;

public enum  ResponseType {
    OK,
    Partialy,
    KO
}
