/*
 * Declares no per-request data; its only own member is a static TAG holding the simple class name.
 */
package cdiscount.mobile.models.Services.Customer.Request;

import cdiscount.mobile.models.Base.BaseRequest;

public class GetCountryCodeRequest extends BaseRequest {
    public static final String TAG = GetCountryCodeRequest.class.getSimpleName();
    public GetCountryCodeRequest() {
    }
}
