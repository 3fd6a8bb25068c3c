/*
 * A mutable bean whose getters Jackson uses to write a customer-creation request. Each getter's
 * @JsonProperty supplies the key, so the underscore-prefixed Java names never reach the JSON.
 * Callers fill it through the public setters in any order. Strings and Civility stay null until
 * set, and the newsletter flag stays false.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import cdiscount.mobile.models.Services.Customer.Enums.Civility;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateCustomerInputMessage {

  @JsonProperty("Login") public String get_Login() {
    return _Login;
  }

  public void set_Login(String _Login) {
    this._Login = _Login;
  }

  @JsonProperty("Password") public String get_Password() {
    return _Password;
  }

  public void set_Password(String _Password) {
    this._Password = _Password;
  }

  /**
   * The JSON key is OsName, not OsNameField, and changing this annotation changes what the server
   * receives.
   */
  @JsonProperty("OsName") public String get_OsNameField() {
    return _OsNameField;
  }

  public void set_OsNameField(String _OsNameField) {
    this._OsNameField = _OsNameField;
  }

  /**
   * The field is a primitive boolean, so it is false unless set to true and never null.
   */
  @JsonProperty("SubscribePartnerNewsletter") public boolean is_SubscribePartnerNewsletter() {
    return _SubscribePartnerNewsletter;
  }

  public void set_SubscribePartnerNewsletter(boolean _SubscribePartnerNewsletter) {
    this._SubscribePartnerNewsletter = _SubscribePartnerNewsletter;
  }

  @JsonProperty("FirstName") public String get_FirstName() {
    return _FirstName;
  }

  public void set_FirstName(String _FirstName) {
    this._FirstName = _FirstName;
  }

  @JsonProperty("LastName") public String get_LastName() {
    return _LastName;
  }

  public void set_LastName(String _LastName) {
    this._LastName = _LastName;
  }

  /**
   * The birth date travels as a plain string with no formatting or checking here. The caller must
   * supply the form the service expects.
   */
  @JsonProperty("BirthStringDate") public String get_BirthStringDate() {
    return _BirthStringDate;
  }

  public void set_BirthStringDate(String _BirthStringDate) {
    this._BirthStringDate = _BirthStringDate;
  }

  @JsonProperty("Civility") public Civility get_Civility() {
    return _Civility;
  }

  public void set_Civility(Civility _Civility) {
    this._Civility = _Civility;
  }

  private String _Login;
  private String _Password;
  private String _OsNameField;
  private boolean _SubscribePartnerNewsletter;
  private String _FirstName;
  private String _LastName;
  private String _BirthStringDate;
  private Civility _Civility;

}
