/*
 * Fetches a customer's voucher list for one voucher type through RoboSpice's Retrofit support. The
 * type chosen at construction feeds both the request body and the cache key, and the key also
 * includes the stored user email.
 */
package cdiscount.mobile.network.Services.Vouchers;

import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Services.Vouchers.Enums.VoucherType;
import cdiscount.mobile.models.Services.Vouchers.Request.GetCustomerVoucherListRequest;
import cdiscount.mobile.models.Services.Vouchers.Response.GetCustomerVoucherListResponse;
import cdiscount.mobile.utils.Log;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

public class GetCustomerVoucherListSpiceRequest extends RetrofitSpiceRequest<GetCustomerVoucherListResponse, GetCustomerVoucherListAPI> {

    private static final String TAG = GetCustomerVoucherListSpiceRequest.class.getName() + ".TAG";

    private VoucherType voucherType;

    public GetCustomerVoucherListSpiceRequest(VoucherType voucherType) {
        super(GetCustomerVoucherListResponse.class, GetCustomerVoucherListAPI.class);
        this.voucherType = voucherType;
    }


    @Override
    public GetCustomerVoucherListResponse loadDataFromNetwork() {
        Ln.d("Call web service : GetCustomerVoucherListSpiceRequest");
        GetCustomerVoucherListResponse response = null;

        try {
            response = getService().getCustomerVoucherList(new GetCustomerVoucherListRequest(voucherType));
        } catch (Exception e) {
            // Logs the wrapped cause when there is one, otherwise the exception itself.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.e(TAG, cause.getLocalizedMessage());
        }
        // Any failure is swallowed, so callers get null instead of an exception and must check for
        // it.
        return response;
    }

    /**
     * Keyed by the stored user email and the voucher type, so each user and type gets a separate cache entry.
     */
    public String getCacheKey() {
        // A null voucherType does not break the key, because string concatenation writes it as the
        // text null.
        return TAG + PreferenceHelper.getUserEmail() + "." + voucherType;
    }
}
