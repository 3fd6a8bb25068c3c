package cdiscount.mobile.models.Services.LogTracking.Response;

/**
 * Answer of LogTracking. No caller reads any of its data.
 */
public class LogTrackingResponse {
}
