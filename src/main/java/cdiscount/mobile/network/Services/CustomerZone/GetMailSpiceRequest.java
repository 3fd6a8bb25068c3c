/*
 * Fetches a single mail, identified by its type and id, through the customer zone GetMail
 * endpoint. RoboSpice runs the call through loadDataFromNetwork.
 */
package cdiscount.mobile.network.Services.CustomerZone;

import cdiscount.mobile.models.Services.CustomerZone.Request.GetMailRequest;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetMailResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetMailSpiceRequest extends RetrofitSpiceRequest<GetMailResponse, CustomerZoneAPI> {

    private final static String TAG = GetMailSpiceRequest.class.getName() + ".TAG";
    private String eMailType;
    private Long eMailId;

    public GetMailSpiceRequest(String eMailType, long eMailId) {
        super(GetMailResponse.class, CustomerZoneAPI.class);
        this.eMailType = eMailType;
        this.eMailId = eMailId;
    }

    public Object getCacheKey() {
        // Only the id goes into the key, so two requests with the same id but different types
        // share a cache entry. For example, id 42 gives TAG + "-42".
        return TAG + "-" + eMailId;
    }

    @Override
    public GetMailResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().getMail(
                new GetMailRequest(
                        this.eMailType,
                        this.eMailId
                )
        );
    }
}
