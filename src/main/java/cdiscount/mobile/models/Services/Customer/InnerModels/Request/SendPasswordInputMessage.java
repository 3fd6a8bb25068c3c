/*
 * Extends BaseRequest with a single Login string, written under the JSON key Login alongside any
 * properties inherited from BaseRequest.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import cdiscount.mobile.models.Base.BaseRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SendPasswordInputMessage extends BaseRequest {

	@JsonProperty("Login")
	public String getLogin() {
		return Login;
	}

	public void setLogin(String l) {
		this.Login = l;
	}

	private String Login;

}
