/*
 * Retrofit contract for the voucher list service. It is visible only inside this package, and its
 * request travels as the POST body.
 */
package cdiscount.mobile.network.Services.Vouchers;

import cdiscount.mobile.models.Services.Vouchers.Request.GetCustomerVoucherListRequest;
import cdiscount.mobile.models.Services.Vouchers.Response.GetCustomerVoucherListResponse;

import retrofit.http.Body;
import retrofit.http.POST;

interface GetCustomerVoucherListAPI {
    @POST("/v1.0/GetCustomerVoucherList.svc/rest/GetCustomerVoucherList")
    GetCustomerVoucherListResponse getCustomerVoucherList(@Body GetCustomerVoucherListRequest request);
}
