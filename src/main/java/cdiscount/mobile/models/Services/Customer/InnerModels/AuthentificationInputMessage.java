/*
 * Authentication payload whose constructor chooses which fields are filled: a device code alone, a
 * login and password, or those plus a Facebook token. The setters are private, so the constructor
 * is the only way to fill them. Jackson reads the public getters, so any field a constructor did
 * not fill is serialised as null unless the mapper is configured otherwise.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AuthentificationInputMessage {

    private String  Login;
    private String  Password;
    private String  FacebookToken;
    private String  DeviceCode;

    //region constructor

    public AuthentificationInputMessage(String deviceCode){
        setDeviceCode(deviceCode);
    }

    public AuthentificationInputMessage(String login, String password){
        setLogin(login);
        setPassword(password);
    }

    /**
     * Delegates to the two-argument constructor before adding the token, so login, password and
     * token are all set together.
     */
    public AuthentificationInputMessage(String login, String password, String facebookToken){
        this(login, password);
        setFacebookToken(facebookToken);
    }

    //endregion

    //region Properties

    @JsonProperty("Login")
    public String getLogin() {
        return Login;
    }

    private void setLogin(String login) {
        this.Login = login;
    }

    @JsonProperty("Password")
    public String getPassword() {
        return Password;
    }

    private void setPassword(String password) {
        this.Password = password;
    }

    /**
     * The JSON key is FacebookAccessToken, not the field's own name.
     */
    @JsonProperty("FacebookAccessToken")
    public String getFacebookToken() {
        return FacebookToken;
    }

    private void setFacebookToken(String facebookToken) {
        this.FacebookToken = facebookToken;
    }

    @JsonProperty("DeviceCode")
    public String getDeviceCode() {
        return DeviceCode;
    }

    private void setDeviceCode(String deviceCode) {
        this.DeviceCode = deviceCode;
    }

    //endregion
}
