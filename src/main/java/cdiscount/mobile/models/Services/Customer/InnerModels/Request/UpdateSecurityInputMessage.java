/*
 * Request body that the caller fills through the setters. Jackson writes the login and the
 * password under the keys Login and Password taken from the getter annotations.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of UpdateSecurity: the new login and password of the customer.
 */
public class UpdateSecurityInputMessage {

    private String login;
    private String password;

    @JsonProperty("Login")
    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    @JsonProperty("Password")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
