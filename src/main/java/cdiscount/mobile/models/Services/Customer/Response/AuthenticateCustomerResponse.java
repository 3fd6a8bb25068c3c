/*
 * Holds the result of a customer authentication call as Jackson reads it. Each getter's
 * @JsonProperty maps a capitalized JSON key onto a lower-camel field, and the setters let Jackson
 * or callers fill the object.
 */
package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AuthenticateCustomerResponse
{
    private boolean authenticate;
    private String customerNumber;
    private String securityToken;
    /**
     * Primitive int, so an absent ErrorType key leaves it at 0 rather than null.
     */
    private int errorType;
    private boolean ssoEnabled;

    /**
     * Jackson takes the JSON name from this annotation on the getter, and matches setAuthenticate
     * to the same property through its implicit name.
     */
    @JsonProperty("Authenticate")
    public boolean isAuthenticate()
    {
        return authenticate;
    }

    public void setAuthenticate(boolean Authenticate)
    {
        this.authenticate = Authenticate;
    }

    @JsonProperty("CustomerNumber")
    public String getCustomerNumber()
    {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber)
    {
        this.customerNumber = customerNumber;
    }

    @JsonProperty("SecurityToken")
    public String getSecurityToken()
    {
        return securityToken;
    }

    public void setSecurityToken(String securityToken)
    {
        this.securityToken = securityToken;
    }

    @JsonProperty("ErrorType")
    public int getErrorType()
    {
        return errorType;
    }

    public void setErrorType(int errorType)
    {
        this.errorType = errorType;
    }

    @JsonProperty("SSOEnabled")
    public boolean isSsoEnabled()
    {
        return ssoEnabled;
    }

    public void setSsoEnabled(boolean ssoEnabled)
    {
        this.ssoEnabled = ssoEnabled;
    }
}
