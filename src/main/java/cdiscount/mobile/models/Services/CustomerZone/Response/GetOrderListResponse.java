/*
 * Binds an order listing and its total count from JSON, and adds a derived view holding only the
 * waiting orders. getWaitingOrderList scans the bound list on every call, so it reflects any later
 * setOrderList call.
 */
package cdiscount.mobile.models.Services.CustomerZone.Response;

import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.Order;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

public class GetOrderListResponse {

    private List<Order> OrderList;
    private int OrderListTotalCount;

    @JsonProperty("OrderList")
    public List<Order> getOrderList() {
        return OrderList;
    }

    public void setOrderList(List<Order> orderList) {
        OrderList = orderList;
    }

    @JsonProperty("OrderListTotalCount")
    public int getOrderListTotalCount() {
        return OrderListTotalCount;
    }

    public void setOrderListTotalCount(int orderListTotalCount) {
        OrderListTotalCount = orderListTotalCount;
    }

    // Orders whose state is "Waiting" (case-insensitive)
    @JsonIgnore
    public List<Order> getWaitingOrderList(){
        // Builds a new list on each call, keeping input order; an empty OrderList gives an empty
        // result. OrderList and every order's state must be non-null. For example, states
        // "waiting", "Shipped" and "WAITING" return the first and third orders. The @JsonIgnore
        // keeps this derived list out of serialized JSON.
        LinkedList<Order> waitingOrders = new LinkedList<>();
        for (Order tmp : OrderList) {
            if (tmp.get_State().equalsIgnoreCase("Waiting")) {
                waitingOrders.add(tmp);
            }
        }
        return waitingOrders;

    }




}
