/*
 * Declares the Retrofit endpoints for the customer zone: the full and unread mail lists, reading
 * one mail, marking a mail as read, and fetching orders with their lines and messages. Each method
 * POSTs its request object as the HTTP body and returns the response type Retrofit builds from the
 * reply. The spice request classes in this package reach these methods through getService() inside
 * loadDataFromNetwork. Because the methods return values rather than taking callbacks, each call
 * blocks until the reply arrives.
 */
package cdiscount.mobile.network.Services.CustomerZone;

import cdiscount.mobile.models.Services.CustomerZone.Request.GetCustomerMailListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Request.GetCustomerUnReadMailListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Request.GetMailRequest;
import cdiscount.mobile.models.Services.CustomerZone.Request.GetOrderLineListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Request.GetOrderListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Request.GetOrderMessageListRequest;
import cdiscount.mobile.models.Services.CustomerZone.Request.GetOrderRequest;
import cdiscount.mobile.models.Services.CustomerZone.Request.MarkMailAsReadRequest;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetCustomerMailListResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetCustomerUnReadMailListResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetMailResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderLineListResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderListResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderMessageListResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.GetOrderResponse;
import cdiscount.mobile.models.Services.CustomerZone.Response.MarkMailAsReadResponse;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Package-private, so only classes in this package can use it as their RoboSpice service type.
 */
interface CustomerZoneAPI {

    /**
     * Paths are relative to the server endpoint Retrofit is configured with, and each follows the
     * same versioned .svc/rest route pattern.
     */
    @POST("/v1.0/GetCustomerMailList.svc/rest/GetCustomerMailList")
    public GetCustomerMailListResponse getCustomerMailList(
            @Body GetCustomerMailListRequest getCustomerMailListRequest
    );

    /**
     * Unread mails have their own request and response types rather than reusing the full list's.
     */
    @POST("/v1.0/GetCustomerUnreadMailList.svc/rest/GetCustomerUnreadMailList")
    public GetCustomerUnReadMailListResponse getCustomerUnreadMailList(
            @Body GetCustomerUnReadMailListRequest getCustomerUnReadMailListRequest
    );

    /**
     * MarkMailAsReadSpiceRequest calls this with a mail's type and id.
     */
    @POST("/v1.0/MarkMailAsRead.svc/rest/MarkMailAsRead")
    public MarkMailAsReadResponse markMailAsRead(
            @Body MarkMailAsReadRequest markMailAsReadRequest
    );

    /**
     * GetMailSpiceRequest sends the same type and id pair here to fetch a single mail.
     */
    @POST("/v1.0/GetMail.svc/rest/GetMail")
    public GetMailResponse getMail(
            @Body GetMailRequest getMailRequest
    );

    /**
     * GetOrderSpiceRequest always sets the second field of the request to true.
     */
    @POST("/v1.0/GetOrder.svc/rest/GetOrder")
    public GetOrderResponse getOrder(
            @Body GetOrderRequest getOrderRequest
    );

    /**
     * Paged by page number and page size, like the full mail list.
     */
    @POST("/v1.0/GetOrderList.svc/rest/GetOrderList")
    public GetOrderListResponse getOrderList(
            @Body GetOrderListRequest getOrderListRequest
    );

    /**
     * The line and message lists below each take a single order id.
     */
    @POST("/v1.0/GetOrderLineList.svc/rest/GetOrderLineList")
    public GetOrderLineListResponse getOrderLineList(
            @Body GetOrderLineListRequest getOrderLineListRequest
    );

    @POST("/v1.0/GetOrderMessageList.svc/rest/GetOrderMessageList")
    public GetOrderMessageListResponse getOrderMessageList(
            @Body GetOrderMessageListRequest getOrderMessageListRequest
    );

}
