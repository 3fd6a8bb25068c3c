/*
 * Inner payload of a voucher list request, carrying only the chosen voucher kind under the JSON
 * key VoucherType.
 */
package cdiscount.mobile.models.Services.Vouchers.InnerModels;

import cdiscount.mobile.models.Services.Vouchers.Enums.VoucherType;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestVoucherMessage {

    @JsonProperty("VoucherType")
    public VoucherType getVoucherType() {
        return VoucherType;
    }

    public void setVoucherType(VoucherType voucherType) {
        VoucherType = voucherType;
    }

    /**
     * The field has the same name as its enum type. In the accessors above, the bare name in
     * expressions resolves to this field, not the type.
     */
    private VoucherType VoucherType;

}
