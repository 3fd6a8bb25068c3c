/*
 * The two voucher kinds, Amount and Percentage. GetCustomerVoucherListRequest uses them to state
 * which vouchers it asks for.
 */
package cdiscount.mobile.models.Services.Vouchers.Enums;

public enum VoucherType {
    Amount, Percentage
}
