/*
 * Builds the request body for fetching bombs under a node, wrapping the node id and a page window
 * in a BombsRequest that is serialized under the JSON name "BombsRequest".
 */
package cdiscount.mobile.models.Services.Bombs.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Bombs.InnerModels.BombsRequest;
import cdiscount.mobile.models.Shared.Pagination;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetBombsRequest extends BaseRequest {

    private BombsRequest bombsRequest;

    /**
     * Defaults to the first page (index 0) with 30 items per page.
     */
    public GetBombsRequest(String nodeId){
        this(nodeId, 0, 30);
    }

    public GetBombsRequest(String nodeId, int currentPage, int itemPerPage){
        setBombsRequest(new BombsRequest(nodeId,new Pagination(currentPage,itemPerPage)));
    }

    @JsonProperty("BombsRequest")
    public BombsRequest getBombsRequest() {
        return bombsRequest;
    }

    /**
     * Private, so only the constructors set the payload.
     */
    private void setBombsRequest(BombsRequest bombsRequest) {
        this.bombsRequest = bombsRequest;
    }
}
