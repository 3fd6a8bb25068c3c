/*
 * Binds an order message listing from JSON: a list under OrderMessageList and a count under
 * OrderMessageListTotalCount. The fields carry an underscore prefix, so the annotated getters
 * supply the JSON key names.
 */
package cdiscount.mobile.models.Services.CustomerZone.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetOrderMessageListResponse {
    private List<GetOrderMessageListResponse> _OrderMessageList;
    /**
     * A primitive, so it reads 0 when the key is missing.
     */
    private int _OrderMessageListTotalCount;

    @JsonProperty("OrderMessageList")
    public List<GetOrderMessageListResponse> get_OrderMessageList() {
        return _OrderMessageList;
    }

    public void set_OrderMessageList(List<GetOrderMessageListResponse> _OrderMessageList) {
        this._OrderMessageList = _OrderMessageList;
    }

    @JsonProperty("OrderMessageListTotalCount")
    public int get_OrderMessageListTotalCount() {
        return _OrderMessageListTotalCount;
    }

    public void set_OrderMessageListTotalCount(int _OrderMessageListTotalCount) {
        this._OrderMessageListTotalCount = _OrderMessageListTotalCount;
    }
}
