/*
 * Sends a tracking log call. loadDataFromNetwork builds a LogTrackingRequest with no arguments,
 * posts it through the LogTrackingAPI proxy, and returns the response.
 */
package cdiscount.mobile.network.Services.LogTracking;

import cdiscount.mobile.models.Services.LogTracking.Request.LogTrackingRequest;
import cdiscount.mobile.models.Services.LogTracking.Response.LogTrackingResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

/**
 * <b>Description : </b>Web service call LogTracking
 */
class LogTrackingSpiceRequest extends RetrofitSpiceRequest<LogTrackingResponse, LogTrackingAPI> {

    /**
     * This TAG is public, unlike the private TAGs in the other requests, and the log line below
     * writes a literal class name rather than TAG.
     */
    public static final String TAG = LogTrackingSpiceRequest.class.getName() + ".TAG";

    private LogTrackingSpiceRequest() {
        super(LogTrackingResponse.class, LogTrackingAPI.class);
    }

    @Override
    public LogTrackingResponse loadDataFromNetwork() {

        Ln.d("Call web service : LogTrackingSpiceRequest");

        return getService().logTracking(new LogTrackingRequest());
    }

}
