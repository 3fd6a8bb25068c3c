/*
 * Maps the Emphasizing, Positioning and State keys of a JSON object onto private fields through
 * annotated getters.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class AssociationInfo {
    /**
     * Boxed, so a missing Emphasizing value stays null, whereas the two int fields default to 0
     * when their keys are absent.
     */
    private Boolean _emphasizing;
    private int _positioning;
    private int _state;

    @JsonProperty("Emphasizing")
    public Boolean get_emphasizing() {
        return _emphasizing;
    }

    public void set_emphasizing(Boolean _emphasizing) {
        this._emphasizing = _emphasizing;
    }

    @JsonProperty("Positioning")
    public int get_positioning() {
        return _positioning;
    }

    public void set_positioning(int _positioning) {
        this._positioning = _positioning;
    }

    @JsonProperty("State")
    public int get_state() {
        return _state;
    }

    public void set_state(int _state) {
        this._state = _state;
    }
}
