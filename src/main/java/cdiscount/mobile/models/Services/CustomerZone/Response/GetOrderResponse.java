/*
 * Wraps one Order under the JSON key Order. The annotation supplies the capitalised key, which the
 * getter name alone would not produce.
 */
package cdiscount.mobile.models.Services.CustomerZone.Response;

import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.Order;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderResponse {
    private Order _Order;

    @JsonProperty("Order")
    public Order getOrder() {
        return _Order;
    }

    public void setOrder(Order order) {
        this._Order = order;
    }
}
