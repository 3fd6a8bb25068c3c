/*
 * Holds a customer mail listing read from JSON: a list of EMailMobile entries and a total count
 * kept as a separate int. Nothing ties the count to the list size, so the two can differ.
 */
package cdiscount.mobile.models.Services.CustomerZone.Response;

import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.EMailMobile;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetCustomerMailListResponse {
    private int EMailListTotalCount;
    private List<EMailMobile> EMailMobileList;

    /**
     * The explicit name keeps the capitalised JSON key, and Jackson applies it to the paired
     * setter as well, so the same key is both read and written.
     */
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
