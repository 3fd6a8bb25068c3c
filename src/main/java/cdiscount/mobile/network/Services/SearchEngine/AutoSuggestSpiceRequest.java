/*
 * Builds the auto-suggest web service call for one keyword. RoboSpice runs loadDataFromNetwork,
 * which wraps the keyword in an AutoSuggestRequest body. getCacheKey builds the key from that same
 * keyword, so both follow any setKeyword call made before execution.
 */
package cdiscount.mobile.network.Services.SearchEngine;

import cdiscount.mobile.models.Services.SearchEngine.Request.AutoSuggestRequest;
import cdiscount.mobile.models.Services.SearchEngine.Response.AutoSuggestResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class AutoSuggestSpiceRequest extends RetrofitSpiceRequest<AutoSuggestResponse, SearchEngineAPI> {
	/**
	 * TAG
	 */
	public static final String TAG = AutoSuggestSpiceRequest.class.getName() + ".TAG";
	/**
	 * keyword
	 */
	private String keyword;

	/**
	 * Constructor
	 */
	public AutoSuggestSpiceRequest(String keywords) {
		super(AutoSuggestResponse.class, SearchEngineAPI.class);
		keyword = keywords;
	}

	/**
	 * Set keyword
	 */
	public void setKeyword(String keyword) {
		// Changes both the request body and the cache key, so call it before the request is
		// executed.
		this.keyword = keyword;
	}

	@Override
	public AutoSuggestResponse loadDataFromNetwork() {
		Ln.d("Call web service : AutoSuggestRequest");
		return getService().getAutoSuggest(new AutoSuggestRequest(keyword));
	}

	public String getCacheKey() {
		// No separator is inserted: keyword "tv" gives "AutoSuggestSpiceRequesttv", and a null
		// keyword gives the text "null".
		return "AutoSuggestSpiceRequest" + keyword;
	}
}
