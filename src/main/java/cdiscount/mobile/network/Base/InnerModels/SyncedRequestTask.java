/*
 * Holds one pending Retrofit request together with its cache key, cache duration and listener,
 * plus a free-form list of extra objects for callers. All fields are plain mutable state set by
 * the constructor or the setters; nothing here runs or validates the request.
 */
package cdiscount.mobile.network.Base.InnerModels;

import cdiscount.mobile.network.Base.CDiscountRequestListener;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import java.util.ArrayList;
import java.util.List;

public class SyncedRequestTask {
    private RetrofitSpiceRequest spiceRequest;
    private String               cacheKey;
    /**
     * Boxed Long, so unlike a primitive it may be null.
     */
    private Long                 cacheDuration;
    private CDiscountRequestListener   requestListener;
    /**
     * Starts as a new empty ArrayList for each task, so getBundle returns null only after
     * setBundle(null); callers change the returned list in place.
     */
    private List<Object>         bundle;

    public SyncedRequestTask(RetrofitSpiceRequest spiceRequest, String cacheKey, Long cacheDuration, CDiscountRequestListener requestListener) {
        this.spiceRequest = spiceRequest;
        this.cacheKey = cacheKey;
        this.cacheDuration = cacheDuration;
        this.requestListener = requestListener;
        this.bundle = new ArrayList<>();
    }

    public RetrofitSpiceRequest getSpiceRequest() {
        return spiceRequest;
    }

    public void setSpiceRequest(RetrofitSpiceRequest spiceRequest) {
        this.spiceRequest = spiceRequest;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(Long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public CDiscountRequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(CDiscountRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public List<Object> getBundle() {
        return bundle;
    }

    public void setBundle(List<Object> bundle) {
        this.bundle = bundle;
    }
}
