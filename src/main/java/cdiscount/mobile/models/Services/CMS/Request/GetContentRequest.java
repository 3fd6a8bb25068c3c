/*
 * Request body holding a single minimum date that only the constructor can set, because the setter
 * is private; Jackson serialises it under the key DateMin.
 */
package cdiscount.mobile.models.Services.CMS.Request;

import cdiscount.mobile.models.Base.BaseRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetContentRequest extends BaseRequest {

    private String DateMin;

    public GetContentRequest(String dateMin) {
        setDateMin(dateMin);
    }

    @JsonProperty("DateMin")
    public String getDateMin() {
        return DateMin;
    }

    private void setDateMin(String dateMin) {
        this.DateMin = dateMin;
    }

}
