/*
 * Holds the list of event sales returned by the service.
 */
package cdiscount.mobile.models.Services.Gamification.Response;

import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetEventSalesResponse {
    private List<EventSale> EventSaleList;

    /**
     * The JSON key is "EventSalesList", which has an extra s compared with the field name.
     */
    @JsonProperty("EventSalesList")
    public List<EventSale> getEventSaleList() {
        return EventSaleList;
    }

    public void setEventSaleList(List<EventSale> eventSaleList) {
        this.EventSaleList = eventSaleList;
    }
}
