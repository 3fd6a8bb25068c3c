/*
 * Wraps the version call as an unauthenticated RoboSpice request. The response and API types go to
 * the base class, and loadDataFromNetwork sends an empty GetVersionRequest through the service
 * from getService().
 */
package cdiscount.mobile.network.Services.Version;

import cdiscount.mobile.models.Services.GetVersion.Request.GetVersionRequest;
import cdiscount.mobile.models.Services.GetVersion.Response.GetVersionResponse;
import cdiscount.mobile.network.Base.CDiscountUnauthenticatedSpiceRequest;

import roboguice.util.temp.Ln;

public class GetVersionSpiceRequest extends CDiscountUnauthenticatedSpiceRequest<GetVersionResponse, GetVersionAPI> {

    public static final String TAG = GetVersionSpiceRequest.class.getName()
            + ".TAG";

    public GetVersionSpiceRequest() {
        super(GetVersionResponse.class, GetVersionAPI.class);
    }

    @Override
    public GetVersionResponse loadDataFromNetwork() {
        Ln.d("Call web service : GetCustomerVoucherListSpiceRequest");
        // Nothing here catches exceptions, so a network or conversion failure propagates to
        // whoever runs loadDataFromNetwork.
        return getService().getVersion(new GetVersionRequest());
    }
}
