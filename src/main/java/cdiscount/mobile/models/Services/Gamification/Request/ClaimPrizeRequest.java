/*
 * Builds the request body for claiming a prize. The constructor packs a prize token and a player
 * token into one input message, which Jackson writes out through the annotated getter.
 */
package cdiscount.mobile.models.Services.Gamification.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Request.ClaimPrizeInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClaimPrizeRequest extends BaseRequest {
    private ClaimPrizeInputMessage InputMessage;

    public ClaimPrizeRequest(
            String prizeToken,
            String playerToken
    ) {
        ClaimPrizeInputMessage inputMessage = new ClaimPrizeInputMessage();
        inputMessage.set_prizeToken(prizeToken);
        inputMessage.set_playerToken(playerToken);
        setInputMessage(inputMessage);
    }

    /**
     * The JSON key is "ClaimPrizeRequest", not the field name, so the message nests under that
     * key.
     */
    @JsonProperty("ClaimPrizeRequest")
    public ClaimPrizeInputMessage getInputMessage() {
        return InputMessage;
    }

    private void setInputMessage(ClaimPrizeInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
