/*
 * Wraps a single EMailMobile under the JSON key EMailInfo. The field stays null when that key is
 * absent.
 */
package cdiscount.mobile.models.Services.CustomerZone.Response;

import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.EMailMobile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetMailResponse {

    private EMailMobile EMailInfo;

    @JsonProperty("EMailInfo")
    public EMailMobile getEMailInfo() {
        return EMailInfo;
    }

    public void setEMailInfo(EMailMobile EMailInfo) {
        this.EMailInfo = EMailInfo;
    }
}
