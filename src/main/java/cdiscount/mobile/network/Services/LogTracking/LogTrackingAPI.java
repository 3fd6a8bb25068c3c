/*
 * Retrofit interface whose one method POSTs a LogTrackingRequest to the LogTracking service and
 * blocks until the LogTrackingResponse is parsed.
 */
package cdiscount.mobile.network.Services.LogTracking;

import cdiscount.mobile.models.Services.LogTracking.Request.LogTrackingRequest;
import cdiscount.mobile.models.Services.LogTracking.Response.LogTrackingResponse;

import retrofit.http.Body;
import retrofit.http.POST;

interface LogTrackingAPI {
    @POST("/v1.0/LogTracking.svc/rest/LogTracking")
    LogTrackingResponse logTracking(@Body LogTrackingRequest arg);
}
