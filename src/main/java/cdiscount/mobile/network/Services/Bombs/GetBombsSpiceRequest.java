/*
 * Robospice request that fetches bombs for a catalog node, one page at a time. Each constructor
 * chains down to the seven-argument one, which stores the node id as a string. The static factory
 * builds a request for the configured root catalog node, starting at page 0 with 30 items. On the
 * background call, loadDataFromNetwork sends only the node id, page and page size to the API, and
 * getCacheKey joins those same three values.
 */
package cdiscount.mobile.network.Services.Bombs;

import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Services.Bombs.Request.GetBombsRequest;
import cdiscount.mobile.models.Services.Bombs.Response.GetBombsResponse;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.Shared.Enums.SortOrder;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.List;

public class GetBombsSpiceRequest extends RetrofitSpiceRequest<GetBombsResponse, BombsAPI> {

    /**
     * The fully qualified class name plus ".TAG"; it is also the prefix of every cache key.
     */
    private final static String TAG = GetBombsSpiceRequest.class.getName() + ".TAG";

    private String   nodeId;
    private SortField sortField;
    private SortOrder sortOrder;
    private int       currentPage;
    private int       itemPerPage;
    private List<CategoryFilter> categoryFilters;
    private boolean loadDepartmentProperties;

    public GetBombsSpiceRequest(int nodeId, SortField sortField, SortOrder sortOrder, int currentPage, int itemPerPage) {
        this(nodeId, sortField, sortOrder, currentPage, itemPerPage, null);
    }

    private GetBombsSpiceRequest(int nodeId, SortField sortField, SortOrder sortOrder, int currentPage, int itemPerPage, List<CategoryFilter> categoryFilters) {
        this(nodeId, sortField, sortOrder, currentPage, itemPerPage, categoryFilters, true);
    }

    public static GetBombsSpiceRequest getBombsRequest() {
        return new GetBombsSpiceRequest(ConfigHelper.getCdiscountConfig().getCatalog().getRootCatalogId(), null, null, 0, 30, null, true);
    }

    private GetBombsSpiceRequest(int nodeId, SortField sortField, SortOrder sortOrder, int currentPage, int itemPerPage, List<CategoryFilter> categoryFilters, boolean loadDepartmentProperties) {
        super(GetBombsResponse.class, BombsAPI.class);
        // Converted once here so the request model and the cache key both use the string form,
        // e.g. node 42 becomes "42".
        this.nodeId = String.valueOf(nodeId);
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.currentPage = currentPage;
        this.itemPerPage = itemPerPage;
        this.categoryFilters = categoryFilters;
        this.loadDepartmentProperties = loadDepartmentProperties;
    }


    @Override
    public GetBombsResponse loadDataFromNetwork() {
        Log.d(TAG, "Call web service : GetBombsSpiceRequest");
        return getService().getBombs(new GetBombsRequest(nodeId, currentPage, itemPerPage));
    }


    public String getCacheKey() {
        // Only node, page and page size make up the key; node "42", page 0 and 30 items give
        // TAG-42-0-30.
        return TAG + "-" + nodeId + "-" + currentPage + "-" + itemPerPage ;
    }
}
