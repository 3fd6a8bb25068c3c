/*
 * Request body for the home carousel service: a BaseRequest subclass with one boolean, set by the
 * constructor and written to JSON under the key Useless.
 */
package cdiscount.mobile.models.Services.GetHomeCarrousel.Request;

import cdiscount.mobile.models.Base.BaseRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetHomeCarrouselRequest extends BaseRequest {

    public GetHomeCarrouselRequest(boolean useless) {
        this._Useless = useless;
    }

    // <editor-fold defaultstate="collapsed" desc="Useless">
    private boolean _Useless;

    /**
     * Jackson takes the JSON name from this annotation, not from the underscored getter name.
     */
    @JsonProperty("Useless")
    public boolean is_Useless() {
        return _Useless;
    }

    public void set_Useless(boolean _Useless) {
        this._Useless = _Useless;
    }
    // </editor-fold>
}
