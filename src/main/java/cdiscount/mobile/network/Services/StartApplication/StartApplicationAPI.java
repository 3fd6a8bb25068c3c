package cdiscount.mobile.network.Services.StartApplication;

import cdiscount.mobile.models.Services.StartApplication.Request.StartApplicationRequest;
import cdiscount.mobile.models.Services.StartApplication.Response.StartApplicationResponse;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit interface for start application web service
 */
public interface StartApplicationAPI {
	/**
	 * Get start application
	 */
	@POST("/v1.0/StartApplication.svc/rest/StartApplication")
	public StartApplicationResponse startApplication(@Body StartApplicationRequest request);
}
