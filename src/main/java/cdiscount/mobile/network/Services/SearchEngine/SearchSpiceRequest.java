/*
 * Runs a paged, sorted and filtered product search. The constructor stores every search parameter.
 * loadDataFromNetwork copies them into a SearchRequest only when RoboSpice executes the request.
 * getCacheKey encodes the same parameters, so two requests share a cached result only when query,
 * sort, page, page size, category paths, marketplace flag and CamFind flag all match.
 */
package cdiscount.mobile.network.Services.SearchEngine;

import cdiscount.mobile.models.Services.SearchEngine.Request.SearchRequest;
import cdiscount.mobile.models.Services.SearchEngine.Response.SearchResponse;
import cdiscount.mobile.models.Shared.CategoryFilter;
import cdiscount.mobile.models.Shared.Enums.SortField;
import cdiscount.mobile.models.Shared.Enums.SortOrder;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.List;

import roboguice.util.temp.Ln;

public class SearchSpiceRequest extends RetrofitSpiceRequest<SearchResponse, SearchEngineAPI> {

	/**
	 * TAG
	 */
	private static final String TAG                     = SearchSpiceRequest.class.getName() + ".TAG";
	public  static final long   CACHE_DURATION          = 60000; // 1min

	private String              query;
	private int                 itemPerPage;
	private int                 currentPageNumber;
	private SortOrder           sortOrder;
	private SortField           sortField;
	private boolean             includeMarketPlace;
	/**
	 * Stored by reference, so later changes to the caller's list alter both the request body and
	 * the cache key.
	 */
	private List<CategoryFilter> filterCategoryList;
	private boolean             isCamFindRequest;

	/**
	 * Constructor
	 */
	public SearchSpiceRequest(String searchWord, int itemPerPage,
			int currentPageNumber, SortOrder sortOrder, SortField sortField,
			boolean includeMarketPlace, List<CategoryFilter> filterCategoryList,
			boolean isCamFindRequest) {
		super(SearchResponse.class, SearchEngineAPI.class);
		this.itemPerPage        = itemPerPage;
		this.currentPageNumber  = currentPageNumber;
		this.sortOrder          = sortOrder;
		this.sortField          = sortField;
		this.includeMarketPlace = includeMarketPlace;
		this.filterCategoryList = filterCategoryList;
		this.query              = searchWord;
		this.isCamFindRequest   = isCamFindRequest;
	}

	@Override
	public SearchResponse loadDataFromNetwork() {
		Ln.d("Call web service : SearchSpiceRequest");
		// Reads the fields at execution time, not at construction time.
		SearchRequest request = new SearchRequest(query, itemPerPage, currentPageNumber, sortOrder, sortField,
				includeMarketPlace, filterCategoryList, isCamFindRequest);
		return getService().search(request);
	}

	public String getCacheKey()
    {
        // Category filter part: hash of the concatenated category paths
        String categoryFilterCacheValue = "";
        // A null list leaves this segment empty. Otherwise the paths are joined in list order and
        // only their hash is kept, so reordering the categories changes the key.
        if(this.filterCategoryList != null) {
			StringBuilder sb = new StringBuilder();
			for (CategoryFilter categoryFilter : filterCategoryList) {
				sb.append(categoryFilter.getCategoryPath());
			}
			categoryFilterCacheValue = String.valueOf(sb.toString().hashCode());
		}

        // Sort part: ordinals of sort field and sort order
        String sortCacheValue = "";
        if (this.sortField != null) {
            // Ordinals are appended as text: sortField ordinal 2 with sortOrder ordinal 1 gives
            // "21". A null field contributes nothing. Reordering either enum's constants changes
            // every key.
            sortCacheValue += this.sortField.ordinal();
        }
        if (this.sortOrder != null) {
            sortCacheValue += this.sortOrder.ordinal();
        }

        StringBuilder cacheKeyBuilder = new StringBuilder();
        // With query "shoes", sort "21", page 3, 20 items and the marketplace flag set, the key
        // reads TAG-shoes-21-3-20-<hash>-includeMarketPlace-isCamFindRequest:false.
        cacheKeyBuilder.append(TAG);
        cacheKeyBuilder.append("-");
        cacheKeyBuilder.append(this.query);
        cacheKeyBuilder.append("-");
        cacheKeyBuilder.append(sortCacheValue);
        cacheKeyBuilder.append("-");
        cacheKeyBuilder.append(this.currentPageNumber);
        cacheKeyBuilder.append("-");
        cacheKeyBuilder.append(this.itemPerPage);
        cacheKeyBuilder.append("-");
        cacheKeyBuilder.append(categoryFilterCacheValue);
        cacheKeyBuilder.append("-");
        // A false flag leaves this segment empty, but the dash before it is still written, so the
        // segment count stays fixed.
        cacheKeyBuilder.append(this.includeMarketPlace ? "includeMarketPlace" : "");
        cacheKeyBuilder.append("-isCamFindRequest:").append(this.isCamFindRequest);

        return cacheKeyBuilder.toString();
	}
}
