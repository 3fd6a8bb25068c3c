/*
 * Marks one mail as read through MarkMailAsRead. The mail's type and id are sent as a
 * MarkMailAsReadRequest when RoboSpice calls loadDataFromNetwork.
 */
package cdiscount.mobile.network.Services.CustomerZone;

import cdiscount.mobile.models.Services.CustomerZone.Request.MarkMailAsReadRequest;
import cdiscount.mobile.models.Services.CustomerZone.Response.MarkMailAsReadResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class MarkMailAsReadSpiceRequest extends RetrofitSpiceRequest<MarkMailAsReadResponse, CustomerZoneAPI> {

    private final static String TAG = MarkMailAsReadSpiceRequest.class.getName() + ".TAG";
    private String eMailType;
    /**
     * Stored as a primitive long, while GetMailSpiceRequest boxes the same value; both
     * constructors take a long.
     */
    private long eMailId;

    public MarkMailAsReadSpiceRequest(String eMailType, long eMailId) {
        super(MarkMailAsReadResponse.class, CustomerZoneAPI.class);
        this.eMailType = eMailType;
        this.eMailId = eMailId;
    }

    public Object getCacheKey() {
        // The key is the same for every mail, so all instances share one cache entry whatever
        // their type or id.
        return TAG;
    }

    @Override
    public MarkMailAsReadResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().markMailAsRead(new MarkMailAsReadRequest(eMailType, eMailId));
    }
}
