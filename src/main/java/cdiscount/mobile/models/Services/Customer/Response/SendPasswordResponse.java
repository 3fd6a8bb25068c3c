package cdiscount.mobile.models.Services.Customer.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of SendPassword: the address the password was sent to.
 */
public class SendPasswordResponse {

    private String email;

    @JsonProperty("Email")
    public String getEmail() {
        return email;
    }
}
