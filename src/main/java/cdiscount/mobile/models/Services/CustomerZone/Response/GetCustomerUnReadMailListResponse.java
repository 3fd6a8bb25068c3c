/*
 * Carries the same two JSON fields as GetCustomerMailListResponse: a list of EMailMobile entries
 * under EMailMobileList and an int under EMailListTotalCount. Each key is set by the annotated
 * getter, and Jackson shares that name with the matching setter.
 */
package cdiscount.mobile.models.Services.CustomerZone.Response;

import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.EMailMobile;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetCustomerUnReadMailListResponse {

    /**
     * A primitive, so it stays 0 when the JSON has no EMailListTotalCount key.
     */
    private int EMailListTotalCount;
    private List<EMailMobile> EMailMobileList;

    @JsonProperty("EMailMobileList")
    public List<EMailMobile> getEMailMobileList() {
        return EMailMobileList;
    }

    public void setEMailMobileList(List<EMailMobile> EMailMobileList) {
        this.EMailMobileList = EMailMobileList;
    }

    @JsonProperty("EMailListTotalCount")
    public int getEMailListTotalCount() {
        return EMailListTotalCount;
    }

    public void setEMailListTotalCount(int EMailListTotalCount) {
        this.EMailListTotalCount = EMailListTotalCount;
    }
}
