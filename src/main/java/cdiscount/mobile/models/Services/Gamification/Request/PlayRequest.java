/*
 * Builds the request for playing a game. The constructor copies a game id, a product token and a
 * player token into one input message, which Jackson emits under the "PlayRequest" key.
 */
package cdiscount.mobile.models.Services.Gamification.Request;

import cdiscount.mobile.models.Base.BaseRequest;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Request.PlayInputMessage;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayRequest extends BaseRequest {
    private PlayInputMessage InputMessage;

    /**
     * The two tokens are both plain strings, so swapping them at a call site still compiles but
     * sets each on the other's setter.
     */
    public PlayRequest(
            String gameId,
            String productToken,
            String playerToken
    ) {
        PlayInputMessage inputMessage = new PlayInputMessage();
        inputMessage.set_gameId(gameId);
        inputMessage.set_productToken(productToken);
        inputMessage.set_playerToken(playerToken);
        setInputMessage(inputMessage);
    }

    @JsonProperty("PlayRequest")
    public PlayInputMessage getInputMessage() {
        return InputMessage;
    }

    private void setInputMessage(PlayInputMessage inputMessage) {
        InputMessage = inputMessage;
    }
}
