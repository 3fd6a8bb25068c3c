/*
 * Creates a media category by wrapping the given MediaCategory in a CreateMediaCategoryRequest and
 * posting it through CustomerAPI.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.Request.CreateMediaCategoryRequest;
import cdiscount.mobile.models.Services.Customer.Response.CreateMediaCategoryResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

/**
 * Extends RetrofitSpiceRequest directly, not the unauthenticated base used by the sign-in
 * requests.
 */
public class CreateMediaCategorySpiceRequest extends RetrofitSpiceRequest<CreateMediaCategoryResponse, CustomerAPI> {
    private static final String TAG = CreateMediaCategorySpiceRequest.class.getName() + ".TAG";

    private MediaCategory mediaCategory;

    public CreateMediaCategorySpiceRequest(MediaCategory mediaCategory) {
        super(CreateMediaCategoryResponse.class, CustomerAPI.class);
        this.mediaCategory = mediaCategory;
    }

    /**
     * One key for all instances, whichever category they carry.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public CreateMediaCategoryResponse loadDataFromNetwork() {
        Ln.d("Call web service : CreateCustomerSpiceRequest");
        // Runs synchronously on the spice worker. A Retrofit error thrown here is reported by
        // RoboSpice as the request's failure.
        return getService().createMediaCategory(new CreateMediaCategoryRequest(mediaCategory));
    }
}
