/*
 * Builds the request body for fetching one order by id, together with a boolean flag sent as
 * "WithCompleteParcelInfos". The constructor fixes both values, since their setters are private.
 */
package cdiscount.mobile.models.Services.CustomerZone.Request;

import cdiscount.mobile.models.Base.BaseRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderRequest extends BaseRequest {

    private String OrderId;
    private boolean WithCompleteParcelInfo;

    public GetOrderRequest(String orderId, boolean withCompleteParcelInfo) {
        setOrderId(orderId);
        setWithCompleteParcelInfo(withCompleteParcelInfo);
    }

    @JsonProperty("OrderId")
    public String getOrderId() {
        return OrderId;
    }

    private void setOrderId(String orderId) {
        this.OrderId = orderId;
    }

    /**
     * The JSON key ends in Infos while the field and getter end in Info; only this annotated key
     * reaches the serialized body.
     */
    @JsonProperty("WithCompleteParcelInfos")
    public boolean isWithCompleteParcelInfo() {
        return WithCompleteParcelInfo;
    }

    private void setWithCompleteParcelInfo(boolean withCompleteParcelInfo) {
        this.WithCompleteParcelInfo = withCompleteParcelInfo;
    }
}
