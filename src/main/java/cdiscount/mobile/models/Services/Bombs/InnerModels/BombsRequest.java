/*
 * Carries the catalogue node id and the requested page for GetBombs. Jackson writes it out through
 * the annotated getters, so the JSON keys are NodeId and Pagination whatever the fields are
 * called.
 */
package cdiscount.mobile.models.Services.Bombs.InnerModels;

import cdiscount.mobile.models.Shared.Pagination;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of GetBombs: the catalogue node and the page asked for.
 */
public class BombsRequest {

    private String nodeId;
    private Pagination pagination;

    public BombsRequest(String nodeId, Pagination pagination) {
        this.nodeId = nodeId;
        this.pagination = pagination;
    }

    @JsonProperty("NodeId")
    public String getNodeId() {
        return nodeId;
    }

    @JsonProperty("Pagination")
    public Pagination getPagination() {
        return pagination;
    }
}
