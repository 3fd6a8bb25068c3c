/*
 * Minimum and maximum dates, read from the JSON keys MinDate and MaxDate. The class has no access
 * modifier, so only code in this package can use it.
 */
package cdiscount.mobile.models.Services.Wall.InnerModels;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

class ShippingInformations {

    /**
     * Both dates are null when their key is absent. No check ensures that the minimum precedes the
     * maximum.
     */
    private Date _mindate;
    private Date _maxdate;

    @JsonProperty("MinDate")
    public Date get_mindate() {
        return _mindate;
    }

    public void set_mindate(Date _mindate) {
        this._mindate = _mindate;
    }

    @JsonProperty("MaxDate")
    public Date get_maxdate() {
        return _maxdate;
    }

    public void set_maxdate(Date _maxdate) {
        this._maxdate = _maxdate;
    }
}
