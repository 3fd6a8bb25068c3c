/*
 * Holds four string values sent as JSON under their own names: a customer GUID, an authentication
 * flag, a site id and SAccount. The class does not extend BaseRequest, so no header message is
 * attached. The authentication flag is a string rather than a boolean, so its text goes out
 * exactly as set.
 */
package cdiscount.mobile.models.Cookie;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetCookieRequest {

    private String CustomerGuid;
    private String IsAuthenticated;
    private String SiteID;
    private String SAccount;

    @JsonProperty("CustomerGuid")
    public String getCustomerGuid() {
        return CustomerGuid;
    }

    public void setCustomerGuid(String value) {
        this.CustomerGuid = value;
    }

    @JsonProperty("IsAuthenticated")
    public String getIsAuthenticated() {
        return IsAuthenticated;
    }

    public void setIsAuthenticated(String value) {
        this.IsAuthenticated = value;
    }

    @JsonProperty("SiteID")
    public String getSiteID() {
        return SiteID;
    }

    public void setSiteID(String value) {
        this.SiteID = value;
    }

    @JsonProperty("SAccount")
    public String getSAccount() {
        return SAccount;
    }

    public void setSAccount(String value) {
        this.SAccount = value;
    }
}
