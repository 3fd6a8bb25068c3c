/*
 * One measure entry pairing a numeric MeasureId with its text MeasureValue; the id reads 0 when
 * the JSON leaves it out, and the value reads null.
 */
package cdiscount.mobile.models.Shared;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Measure {

    private int _measureid;

    private String _measurevalue;

    @JsonProperty("MeasureId")
    public int get_measureid() {
        return _measureid;
    }

    public void set_measureid(int _measureid) {
        this._measureid = _measureid;
    }

    @JsonProperty("MeasureValue")
    public String get_measurevalue() {
        return _measurevalue;
    }

    public void set_measurevalue(String _measurevalue) {
        this._measurevalue = _measurevalue;
    }

}
