/*
 * Holds a login and password fixed through the constructor and exposes them to Jackson under the
 * JSON keys Login and Password. The setters are private, so the values cannot change after
 * construction.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

class AuthentificationInputMessage {

  private String Login;
  private String Password;

  public AuthentificationInputMessage(final String login, final String password) {
    setLogin(login);
    setPassword(password);
  }

  @JsonProperty("Login") public String getLogin() {
    return Login;
  }

  private void setLogin(final String value) {
    Login = value;
  }

  @JsonProperty("Password") public String getPassword() {
    return Password;
  }

  private void setPassword(final String value) {
    Password = value;
  }
}
