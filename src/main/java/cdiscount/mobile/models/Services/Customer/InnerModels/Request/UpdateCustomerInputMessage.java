/*
 * Carries three strings, Login, Password and BirthStringDate, each written by Jackson under the
 * key of the same name. The setters store values unchanged, and fields left unset stay null.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateCustomerInputMessage {

	@JsonProperty("Login") public String getLogin() {
		return Login;
	}

	public void setLogin(String l) {
		Login = l;
	}

	@JsonProperty("Password") public String getPassword() {
		return Password;
	}

	public void setPassword(String p) {
		Password = p;
	}

	@JsonProperty("BirthStringDate") public String getBirthStringDate() {
		return BirthStringDate;
	}

	public void setBirthStringDate(String bsd) {
		BirthStringDate = bsd;
	}

	private String Login;
	private String Password;
	private String BirthStringDate;

}
