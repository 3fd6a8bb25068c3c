/*
 * Declares the six gamification endpoints as a Retrofit interface. Each spice request in this
 * package gets a proxy of it from getService() and calls exactly one method. Every method POSTs
 * its request object as the body and returns the deserialized response synchronously. Calls must
 * therefore run off the main thread, as they do inside loadDataFromNetwork.
 */
package cdiscount.mobile.network.Services.Gamification;

import cdiscount.mobile.models.Services.Gamification.Request.ClaimPrizeRequest;
import cdiscount.mobile.models.Services.Gamification.Request.GetCoinsRequest;
import cdiscount.mobile.models.Services.Gamification.Request.GetEventSalesRequest;
import cdiscount.mobile.models.Services.Gamification.Request.PlayRequest;
import cdiscount.mobile.models.Services.Gamification.Request.PlayWithBarcodeRequest;
import cdiscount.mobile.models.Services.Gamification.Request.SetCoinsRequest;
import cdiscount.mobile.models.Services.Gamification.Response.ClaimPrizeResponse;
import cdiscount.mobile.models.Services.Gamification.Response.GetCoinsResponse;
import cdiscount.mobile.models.Services.Gamification.Response.GetEventSalesResponse;
import cdiscount.mobile.models.Services.Gamification.Response.PlayResponse;
import cdiscount.mobile.models.Services.Gamification.Response.PlayWithBarcodeResponse;
import cdiscount.mobile.models.Services.Gamification.Response.SetCoinsResponse;

import retrofit.http.Body;
import retrofit.http.POST;

interface GamificationAPI {

    @POST("/v1.0/GetEventSales.svc/rest/GetEventSales")
    GetEventSalesResponse getEventSales(@Body GetEventSalesRequest arg);

    @POST("/v1.0/Play.svc/rest/Play")
    PlayResponse play(@Body PlayRequest arg);

    @POST("/v1.0/PlayWithBarcode.svc/rest/PlayWithBarcode")
    PlayWithBarcodeResponse playWithBarcode(@Body PlayWithBarcodeRequest arg);

    @POST("/v1.0/GetCoins.svc/rest/GetCoins")
    GetCoinsResponse getCoins(@Body GetCoinsRequest arg);

    @POST("/v1.0/SetCoins.svc/rest/SetCoins")
    SetCoinsResponse setCoins(@Body SetCoinsRequest arg);

    @POST("/v1.0/ClaimPrize.svc/rest/ClaimPrize")
    ClaimPrizeResponse claimPrize(@Body ClaimPrizeRequest arg);
}
