/*
 * Builds the request for playing with a barcode. The constructor stores the barcode string in an
 * input message, and the getter exposes it under the "PlayWithBarcodeRequest" key.
 */
package cdiscount.mobile.models.Services.Gamification.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Request.PlayWithBarCodeInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayWithBarcodeRequest extends BaseRequest {
    private PlayWithBarCodeInputMessage InputMessage;

    /**
     * There is no explicit super() call here, but Java inserts the implicit one, so BaseRequest is
     * still initialized.
     */
    public PlayWithBarcodeRequest(String barcode) {
        PlayWithBarCodeInputMessage inputMessage = new PlayWithBarCodeInputMessage();
        inputMessage.set_barcode(barcode);
        setInputMessage(inputMessage);
    }

    @JsonProperty("PlayWithBarcodeRequest")
    public PlayWithBarCodeInputMessage getInputMessage() {
        return InputMessage;
    }

    private void setInputMessage(PlayWithBarCodeInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
