/*
 * Deletes a media category by wrapping the given MediaCategory in a DeleteMediaCategoryRequest and
 * posting it. The service's response is returned unchanged to the spice listener.
 */
package cdiscount.mobile.network.Services.Customer;

import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;
import cdiscount.mobile.models.Services.Customer.Request.DeleteMediaCategoryRequest;
import cdiscount.mobile.models.Services.Customer.Response.DeleteMediaCategoryResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class DeleteMediaCategorySpiceRequest extends RetrofitSpiceRequest<DeleteMediaCategoryResponse, CustomerAPI> {
    private static final String TAG = DeleteMediaCategorySpiceRequest.class.getName() + ".TAG";

    private MediaCategory mediaCategory;

    public DeleteMediaCategorySpiceRequest(MediaCategory mediaCategory) {
        super(DeleteMediaCategoryResponse.class, CustomerAPI.class);
        this.mediaCategory = mediaCategory;
    }

    /**
     * Constant key shared by all instances, so deletions of different categories map to the same
     * key.
     */
    public Object getCacheKey() {
        return TAG;
    }
    @Override
    public DeleteMediaCategoryResponse loadDataFromNetwork() {
        Ln.d("Call web service : CreateCustomerSpiceRequest");
        // The whole MediaCategory goes into the request, not just an identifier.
        return getService().deleteMediaCategory(new DeleteMediaCategoryRequest(mediaCategory));
    }
}
