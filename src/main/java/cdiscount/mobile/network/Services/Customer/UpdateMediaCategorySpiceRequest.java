/*
 * Updates a media category by wrapping the given MediaCategory in an UpdateMediaCategoryRequest
 * and posting it. It matches the create and delete requests except for the endpoint.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.Request.UpdateMediaCategoryRequest;
import cdiscount.mobile.models.Services.Customer.Response.UpdateMediaCategoryResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class UpdateMediaCategorySpiceRequest extends RetrofitSpiceRequest<UpdateMediaCategoryResponse, CustomerAPI> {
    private static final String TAG = UpdateMediaCategorySpiceRequest.class.getName() + ".TAG";

    private MediaCategory mediaCategory;

    public UpdateMediaCategorySpiceRequest(MediaCategory mediaCategory) {
        super(UpdateMediaCategoryResponse.class, CustomerAPI.class);
        this.mediaCategory = mediaCategory;
    }

    /**
     * Same key for every instance, whichever category it holds.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public UpdateMediaCategoryResponse loadDataFromNetwork() {
        Ln.d("Call web service : CreateCustomerSpiceRequest");
        // A Retrofit error thrown by the call is not caught here and reaches RoboSpice as the
        // request's failure.
        return getService().updateMediaCategory(new UpdateMediaCategoryRequest(mediaCategory));
    }
}
