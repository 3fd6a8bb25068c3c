/*
 * Posts a barcode to the PlayWithBarcode endpoint. loadDataFromNetwork wraps the stored barcode in
 * a PlayWithBarcodeRequest and returns the PlayWithBarcodeResponse.
 */
package cdiscount.mobile.network.Services.Gamification;

import cdiscount.mobile.models.Services.Gamification.Request.PlayWithBarcodeRequest;
import cdiscount.mobile.models.Services.Gamification.Response.PlayWithBarcodeResponse;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import roboguice.util.temp.Ln;

class PlayWithBarCodeSpiceRequest extends RetrofitSpiceRequest<PlayWithBarcodeResponse, GamificationAPI> {

    private static final String TAG = PlayWithBarCodeSpiceRequest.class.getName() + ".TAG";
    private String barcode;

    private PlayWithBarCodeSpiceRequest(String barcode) {
        super(PlayWithBarcodeResponse.class, GamificationAPI.class);
        this.barcode = barcode;
    }

    /**
     * With no argument, the barcode is set to a fixed thirteen-character string of zeros rather
     * than left null, so the request body always carries a value.
     */
    private PlayWithBarCodeSpiceRequest() {
        super(PlayWithBarcodeResponse.class, GamificationAPI.class);
        this.barcode = "0000000000000";
    }


    /**
     * The key is TAG alone and does not include the barcode, so requests for different barcodes
     * share it.
     */
    public Object getCacheKey() {
        return TAG;
    }

    @Override
    public PlayWithBarcodeResponse loadDataFromNetwork() {
        Ln.d("Call web service : " + TAG);
        return getService().playWithBarcode(new PlayWithBarcodeRequest(barcode));
    }
}
