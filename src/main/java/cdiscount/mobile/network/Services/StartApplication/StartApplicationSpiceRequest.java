/*
 * Makes the StartApplication call through CDiscountUnauthenticatedSpiceRequest. The request takes
 * no input, and each execution posts a newly built StartApplicationRequest.
 */
package cdiscount.mobile.network.Services.StartApplication;

import cdiscount.mobile.models.Services.StartApplication.Request.StartApplicationRequest;
import cdiscount.mobile.models.Services.StartApplication.Response.StartApplicationResponse;
import cdiscount.mobile.network.Base.CDiscountUnauthenticatedSpiceRequest;

import roboguice.util.temp.Ln;

/**
 * Spice request for StartApplication web service call
 */
public class StartApplicationSpiceRequest extends CDiscountUnauthenticatedSpiceRequest<StartApplicationResponse, StartApplicationAPI> {

	/**
	 * TAG
	 */
	public static final String TAG = StartApplicationSpiceRequest.class.getName() + ".TAG";
	
	/**
	 * Constructor
	 */
	public StartApplicationSpiceRequest() {
		super(StartApplicationResponse.class, StartApplicationAPI.class);
	}

	@Override
	public StartApplicationResponse loadDataFromNetwork() {
		Ln.d("Call web service : GetNavigationSpiceRequest");
		// A new body is built on each execution with no parameters, so every call sends the same
		// request.
		return getService().startApplication(new StartApplicationRequest());
	}
}
