/*
 * Retrofit interface for two content calls, each POSTing its request model as the body to a
 * versioned REST path (getContent under v2.0, getNavigation under v3.0) and returning its matching
 * response type.
 */
package cdiscount.mobile.network.Services.CMS;

import cdiscount.mobile.models.Services.CMS.Request.GetContentRequest;
import cdiscount.mobile.models.Services.CMS.Request.GetNavigationRequest;
import cdiscount.mobile.models.Services.CMS.Response.GetContentResponse;
import cdiscount.mobile.models.Services.CMS.Response.GetNavigationResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface CMSAPI {

    @POST("/v2.0/GetContent.svc/rest/GetContent")
    GetContentResponse getContent(@Body GetContentRequest getContent);

    @POST("/v3.0/GetNavigation.svc/rest/GetNavigation")
    GetNavigationResponse getNavigation(@Body GetNavigationRequest getNavigation);
}
