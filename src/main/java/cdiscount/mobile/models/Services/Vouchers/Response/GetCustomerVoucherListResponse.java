/*
 * Holds the customer's vouchers as returned under the JSON key VoucherList.
 */
package cdiscount.mobile.models.Services.Vouchers.Response;

import cdiscount.mobile.models.Shared.Voucher;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetCustomerVoucherListResponse  {

    /**
     * Null, not an empty list, when the reply has no VoucherList key.
     */
    private List<Voucher> VoucherList;

    @JsonProperty("VoucherList")
    public List<Voucher> getVoucherList() {
        return VoucherList;
    }

    public void setVoucherList(List<Voucher> voucherList) {
        VoucherList = voucherList;
    }

}
