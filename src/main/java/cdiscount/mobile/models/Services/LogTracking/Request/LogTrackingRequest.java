/*
 * Request for the log tracking service; it adds no fields to BaseRequest.
 */
package cdiscount.mobile.models.Services.LogTracking.Request;

import cdiscount.mobile.models.Base.BaseRequest;

public class LogTrackingRequest extends BaseRequest {
    public LogTrackingRequest() {
    }
}
