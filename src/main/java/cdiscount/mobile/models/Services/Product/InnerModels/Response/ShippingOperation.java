/*
 * Jackson-mapped shipping operation: an id, a name, a message, start and end dates, and a nested
 * ShippingOperationImage. Each value is bound through @JsonProperty on its getter, and the class
 * is package-private.
 */
package cdiscount.mobile.models.Services.Product.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class ShippingOperation {

    private ShippingOperationImage _shippingoperationimage;
    /**
     * Primitive, so a missing OperationId reads as 0.
     */
    private int _operationid;
    private String _operationname;
    private String _message;
    /**
     * Start and end dates are kept as the raw JSON strings; nothing here parses or compares them.
     */
    private String _startdate;
    private String _enddate;

    @JsonProperty("ShippingOperationImage")
    public ShippingOperationImage get_shippingoperationimage() {
        return _shippingoperationimage;
    }

    public void set_shippingoperationimage(ShippingOperationImage _shippingoperationimage) {
        this._shippingoperationimage = _shippingoperationimage;
    }

    @JsonProperty("OperationId")
    public int get_operationid() {
        return _operationid;
    }

    public void set_operationid(int _operationid) {
        this._operationid = _operationid;
    }

    @JsonProperty("OperationName")
    public String get_operationname() {
        return _operationname;
    }

    public void set_operationname(String _operationname) {
        this._operationname = _operationname;
    }

    @JsonProperty("Message")
    public String get_message() {
        return _message;
    }

    public void set_message(String _message) {
        this._message = _message;
    }

    @JsonProperty("StartDate")
    public String get_startdate() {
        return _startdate;
    }

    public void set_startdate(String _startdate) {
        this._startdate = _startdate;
    }

    @JsonProperty("EndDate")
    public String get_enddate() {
        return _enddate;
    }

    public void set_enddate(String _enddate) {
        this._enddate = _enddate;
    }

}
