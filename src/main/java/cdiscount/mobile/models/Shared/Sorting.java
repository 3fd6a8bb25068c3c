/*
 * Pairs a sort field with an order. The setters are private, so values come only from the
 * two-argument constructor, and the no-argument constructor leaves both null.
 */
package cdiscount.mobile.models.Shared;

import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.Shared.Enums.SortOrder;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Sorting {

    private SortField SortField;

    private SortOrder Order;

    public Sorting() {

    }

    public Sorting(SortField sortField, SortOrder order) {
        this.setSortField(sortField);
        this.setOrder(order);
    }


    @JsonProperty("SortField")
    public SortField getSortField() {
        return SortField;
    }

    private void setSortField(SortField sortField) {
        this.SortField = sortField;
    }

    /**
     * Written under SortOrder even though the field and getter say Order, so the JSON key differs
     * from the Java name.
     */
    @JsonProperty("SortOrder")
    public SortOrder getOrder() {
        return Order;
    }

    private void setOrder(SortOrder order) {
        this.Order = order;
    }

}
