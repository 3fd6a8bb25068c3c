/*
 * Request for the version check service; it adds no fields to BaseRequest.
 */
package cdiscount.mobile.models.Services.GetVersion.Request;

import cdiscount.mobile.models.Base.BaseRequest;

public class GetVersionRequest extends BaseRequest {
	public GetVersionRequest() {
    }
}
