/*
 * Holds one page of GetBombs results: a list of wall blocks plus the pagination that came with it.
 * Jackson maps them from the keys WallBlockList and Pagination named on the getters.
 */
package cdiscount.mobile.models.Services.Bombs.Response;

import cdiscount.mobile.models.Services.Wall.InnerModels.WallBlock;
import cdiscount.mobile.models.Shared.Pagination;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Answer of GetBombs: one page of daily deals, as wall blocks.
 */
public class GetBombsResponse {

    private List<WallBlock> wallBlockList;
    private Pagination pagination;

    @JsonProperty("WallBlockList")
    public List<WallBlock> getWallBlockList() {
        return wallBlockList;
    }

    /**
     * Lets a caller replace the parsed block list after deserialisation; the pagination has no
     * setter and keeps what was parsed.
     */
    public void setWallBlockList(List<WallBlock> wallBlockList) {
        this.wallBlockList = wallBlockList;
    }

    @JsonProperty("Pagination")
    public Pagination getPagination() {
        return pagination;
    }
}
