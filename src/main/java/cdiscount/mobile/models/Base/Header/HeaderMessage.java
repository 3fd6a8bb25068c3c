/*
 * Carries the header sent with each request: a validity flag, a display style, application
 * details, a tracking context, country, currency and language, and customer and token identifiers.
 * Every value except the validity flag is exposed under a JSON property of its own name. clone
 * builds fresh copies of the nested style, application, version and tracking objects, so a caller
 * can edit the copy without touching the source. Strings are shared between the two, since they
 * are immutable.
 */
package cdiscount.mobile.models.Base.Header;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class HeaderMessage implements Cloneable {
    public boolean isValid() {
        return IsValid;
    }

    public void setValid(boolean val) {
        IsValid = val;
    }

    /**
     * Has no JSON annotation and is not carried over by clone.
     */
    private boolean IsValid;

    @JsonProperty("Style")
    public HeaderStyle getStyle() {
        return Style;
    }

    public void setStyle(HeaderStyle val) {
        Style = val;
    }

    private HeaderStyle Style;

    @JsonProperty("ApplicationInformations")
    public ApplicationInformations getApplicationInformations() {
        return ApplicationInformations;
    }

    public void setApplicationInformations(ApplicationInformations val) {
        ApplicationInformations = val;
    }

    private ApplicationInformations ApplicationInformations;

    @JsonProperty("Tracking")
    public TrackingContext getTracking() {
        return Tracking;
    }

    public void setTracking(TrackingContext val) {
        Tracking = val;
    }

    private TrackingContext Tracking;

    @JsonProperty("Country")
    public String getCountry() {
        return Country;
    }

    public void setCountry(String val) {
        Country = val;
    }

    private String Country;

    @JsonProperty("Currency")
    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String val) {
        Currency = val;
    }

    private String Currency;

    @JsonProperty("Language")
    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String val) {
        Language = val;
    }

    private String Language;

    @JsonProperty("CustomerId")
    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String val) {
        CustomerId = val;
    }

    private String CustomerId;

    @JsonProperty("TokenId")
    public String getTokenId() {
        return TokenId;
    }

    public void setTokenId(String val) {
        TokenId = val;
    }

    private String TokenId;

    @JsonProperty("AuthenticationToken")
    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String val) {
        AuthenticationToken = val;
    }

    private String AuthenticationToken;

    public HeaderMessage() {


    }


    /**
     * Copies nested objects by calling their constructors rather than super.clone(). Each null
     * member stays null in the copy, and nothing is shared except tracking page events and
     * strings. The copy's validity flag keeps its default of false.
     */
    public Object clone() throws CloneNotSupportedException {
        HeaderMessage clonedHeaderMessage = new HeaderMessage();

        if (this.Style != null)
            clonedHeaderMessage.Style = new HeaderStyle(this.Style.getWidth());

        if (this.ApplicationInformations != null) {
            clonedHeaderMessage.ApplicationInformations =
                    new ApplicationInformations(this.ApplicationInformations.Id, this.ApplicationInformations.OsName, this.ApplicationInformations.UserInterfaceName);

            // The version is not passed to the ApplicationInformations constructor, so it is
            // copied separately here. A null version stays null.
            if (this.ApplicationInformations.Version != null)
                clonedHeaderMessage.ApplicationInformations.Version =
                        new HeaderVersion(this.ApplicationInformations.Version.getMajor(), this.ApplicationInformations.Version.getMinor(), this.ApplicationInformations.Version.getRevision());
        }

        if (this.Tracking != null) {
            // Only the page type, session id and user id go through the constructor; the event
            // list is handled below.
            clonedHeaderMessage.Tracking =
                    new TrackingContext(this.Tracking.getPageType(), this.Tracking.getSessionId(), this.Tracking.getUserId());

            if (this.Tracking.TrackingPageEventList != null) {
                // A new list holding the same event objects. Adding to or removing from the copy's
                // list leaves the source list alone, but an event changed in place is seen by
                // both.
                clonedHeaderMessage.Tracking.TrackingPageEventList = new ArrayList<TrackingPageEvent>();
                for (TrackingPageEvent pageEvent : this.Tracking.TrackingPageEventList)
                    clonedHeaderMessage.Tracking.TrackingPageEventList.add(pageEvent);

            }
        }

        // Strings are immutable, so copying references is enough.
        clonedHeaderMessage.Country = this.Country;
        clonedHeaderMessage.Currency = this.Currency;
        clonedHeaderMessage.Language = this.Language;
        clonedHeaderMessage.CustomerId = this.CustomerId;
        clonedHeaderMessage.TokenId = this.TokenId;
        clonedHeaderMessage.AuthenticationToken = this.AuthenticationToken;

        return clonedHeaderMessage;
    }
}
