/*
 * Builds a paged wall request for a catalog node, with optional sort and category filters, and
 * runs it through the Retrofit WallAPI. The shorter constructors chain down to the seven-argument
 * one, with filters defaulting to null and department properties to true. getCacheKey folds every
 * request parameter into one string.
 */
package cdiscount.mobile.network.Services.Wall;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Services.Wall.Request.GetWallRequest;
import cdiscount.mobile.models.Services.Wall.Response.GetWallResponse;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.Shared.Enums.SortOrder;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.List;

public class GetWallSpiceRequest extends RetrofitSpiceRequest<GetWallResponse, WallAPI> {

    private static final String TAG = GetWallSpiceRequest.class.getName() + ".TAG";

    private int nodeId;
    private SortField sortField;
    private SortOrder sortOrder;
    private int currentPage;
    private int itemPerPage;
    private List<CategoryFilter> categoryFilters;
    private boolean loadDepartmentProperties;

    public GetWallSpiceRequest(int nodeId, SortField sortField, SortOrder sortOrder, int currentPage, int itemPerPage) {
        this(nodeId, sortField, sortOrder, currentPage, itemPerPage, null);
    }

    public GetWallSpiceRequest(int nodeId, SortField sortField, SortOrder sortOrder, int currentPage, int itemPerPage, List<CategoryFilter> categoryFilters) {
        this(nodeId, sortField, sortOrder, currentPage, itemPerPage, categoryFilters, true);
    }

    /**
     * Home wall: the root catalog id from config, no sort, page size 30, no filters, department
     * properties loaded.
     */
    public static GetWallSpiceRequest getHomeWallRequest(int currentPage) {
        return new GetWallSpiceRequest(ConfigHelper.getCdiscountConfig()
                .getCatalog()
                .getRootCatalogId(), null, null, currentPage, 30, null, true);
    }

    public GetWallSpiceRequest(int nodeId, SortField sortField, SortOrder sortOrder, int currentPage, int itemPerPage, List<CategoryFilter> categoryFilters, boolean loadDepartmentProperties) {
        super(GetWallResponse.class, WallAPI.class);
        this.nodeId = nodeId;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.currentPage = currentPage;
        this.itemPerPage = itemPerPage;
        this.categoryFilters = categoryFilters;
        this.loadDepartmentProperties = loadDepartmentProperties;
    }

    @Override
    public GetWallResponse loadDataFromNetwork() {
        Log.d(TAG, "Call web service : GetWallSpiceRequest");
        return getService().getWall(new GetWallRequest(nodeId, sortField, sortOrder, currentPage, itemPerPage, categoryFilters, loadDepartmentProperties));
    }

    public String getCacheKey() {
        String catFilter = "";
        if (this.categoryFilters != null) {
            StringBuilder sb = new StringBuilder();
            for (CategoryFilter categoryFilter : this.categoryFilters) {
                sb.append(categoryFilter.getCategoryPath());
            }
            // Only a hash of the concatenated category paths goes into the key, which keeps it
            // short; a null list leaves this segment empty.
            catFilter = String.valueOf(sb.toString().hashCode());
        }
        String sort = "";
        if (this.sortField != null) {
            sort = sort + this.sortField.ordinal();
        }
        if (this.sortOrder != null) {
            // The o marks an order without a field. Field ordinal 2 with order ordinal 1 gives 21,
            // while a null field with order 1 gives o1, so it is not confused with field 1 and no
            // order, which gives 1.
            sort = sort + (this.sortField == null ? "o" : "") + this.sortOrder.ordinal();
        }

        // Example: node 10, that 21 sort, page 1, 30 per page, no filters and the flag true give
        // TAG-10-21-1-30--loadDepartmentProperties; with the flag false the key ends in a dash.
        return TAG + "-" + nodeId + "-" + sort + "-" + this.currentPage + "-" + this.itemPerPage + "-" + catFilter + "-" + (this.loadDepartmentProperties ? "loadDepartmentProperties" : "");
    }
}
