/*
 * Binds an order line listing from JSON. The OrderLine list and its total count live in
 * underscore-prefixed fields, and the annotated getters map them to the keys OrderLineList and
 * OrderLineListTotalCount.
 */
package cdiscount.mobile.models.Services.CustomerZone.Response;

import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.OrderLine;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetOrderLineListResponse {
    private List<OrderLine> _OrderLineList;
    private int _OrderLineListTotalCount;

    /**
     * Without this name Jackson would derive the key from the getter name, which carries an
     * underscore prefix and would not match OrderLineList.
     */
    @JsonProperty("OrderLineList")
    public List<OrderLine> get_OrderLineList() {
        return _OrderLineList;
    }

    public void set_OrderLineList(List<OrderLine> _OrderLineList) {
        this._OrderLineList = _OrderLineList;
    }

    @JsonProperty("OrderLineListTotalCount")
    public int get_OrderLineListTotalCount() {
        return _OrderLineListTotalCount;
    }

    public void set_OrderLineListTotalCount(int _OrderLineListTotalCount) {
        this._OrderLineListTotalCount = _OrderLineListTotalCount;
    }
}
