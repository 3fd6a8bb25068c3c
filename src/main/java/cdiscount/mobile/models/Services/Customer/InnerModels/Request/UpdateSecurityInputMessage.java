package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of UpdateSecurity: the new login of the customer.
 */
public class UpdateSecurityInputMessage {

    private String login;

    @JsonProperty("Login")
    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
