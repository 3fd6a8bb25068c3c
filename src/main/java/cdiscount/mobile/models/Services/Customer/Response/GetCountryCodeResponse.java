package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of GetCountryCode: the ISO code of the customer's country.
 */
public class GetCountryCodeResponse {

    private String code;

    @JsonProperty("Code")
    public String getCode() {
        return code;
    }
}
