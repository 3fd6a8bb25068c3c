/*
 * Declares the search-engine endpoints for Retrofit. Each method POSTs its argument as the body to
 * the given path and returns the response deserialized into the declared type, blocking the
 * calling thread.
 */
package cdiscount.mobile.network.Services.SearchEngine;

import cdiscount.mobile.models.Services.SearchEngine.Request.AutoSuggestRequest;
import cdiscount.mobile.models.Services.SearchEngine.Request.SearchRequest;
import cdiscount.mobile.models.Services.SearchEngine.Response.AutoSuggestResponse;
import cdiscount.mobile.models.Services.SearchEngine.Response.SearchResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface SearchEngineAPI {
	@POST("/v3.0/Search.svc/rest/Search")
	public SearchResponse search(@Body SearchRequest request);
	
	@POST("/v2.0/AutoSuggest.svc/rest/AutoSuggest")
	public AutoSuggestResponse getAutoSuggest(@Body AutoSuggestRequest request);
}
