/*
 * Holds a service fault as three optional strings: a code, a reason and a serialized exception.
 * Each maps to a JSON property of the same name and has a plain getter and setter with no checks.
 */
package cdiscount.mobile.models.Base.Error;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ServiceError {
    private String FaultCode;
    private String FaultReason;
    private String SerializedException;

    /**
     * required = false lets the property be absent from the JSON.
     */
    @JsonProperty(value = "FaultCode", required = false)
    public String getFaultCode() {
        return FaultCode;
    }

    public void setFaultCode(String value) {
        this.FaultCode = value;
    }

    @JsonProperty(value = "FaultReason", required = false)
    public String getFaultReason() {
        return FaultReason;
    }

    public void setFaultReason(String value) {
        this.FaultReason = value;
    }

    @JsonProperty(value = "SerializedException", required = false)
    public String getSerializedException() {
        return SerializedException;
    }

    public void setSerializedException(String value) {
        this.SerializedException = value;
    }

}
