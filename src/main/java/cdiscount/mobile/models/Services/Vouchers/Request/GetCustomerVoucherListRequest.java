/*
 * Builds a customer voucher list request for one voucher kind. The constructor wraps the kind in a
 * RequestVoucherMessage, which is serialized under the key RequestVoucherMessage beside whatever
 * BaseRequest contributes.
 */
package cdiscount.mobile.models.Services.Vouchers.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Vouchers.Enums.VoucherType;
import cdiscount.mobile.models.Services.Vouchers.InnerModels.RequestVoucherMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetCustomerVoucherListRequest extends BaseRequest {

    private RequestVoucherMessage innerMessage;

    /**
     * The message is created here and cannot be replaced afterwards, because its setter is
     * private. A null vtype is passed through unchanged.
     */
    public GetCustomerVoucherListRequest(VoucherType vtype) {
        RequestVoucherMessage m = new RequestVoucherMessage();
        m.setVoucherType(vtype);
        setRequestVoucherMessage(m);
    }

    @JsonProperty("RequestVoucherMessage")
    public RequestVoucherMessage getRequestVoucherMessage() {
        return innerMessage;
    }

    /**
     * Private, so the message is fixed once the constructor has run. Jackson still sees only the
     * annotated public getter.
     */
    private void setRequestVoucherMessage(RequestVoucherMessage requestVoucherMessage) {
        this.innerMessage = requestVoucherMessage;
    }

}
