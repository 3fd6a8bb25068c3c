/*
 * Module on/off switches that Jackson reads from configuration JSON, one boolean per module, each
 * keyed by its field name. Because they are primitives, any switch whose key is absent stays
 * false, so a module is off unless the configuration turns it on.
 */
package cdiscount.mobile.models.config;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ModulesConfig {

    private boolean viewPaymentCardActivated;
    private boolean eventsActivated;
    private boolean sponsorshipActivated;
    private boolean bazaarVoiceActivated;

    @JsonProperty("viewPaymentCardActivated")
    public boolean isViewPaymentCardActivated() {
        return viewPaymentCardActivated;
    }

    public void setViewPaymentCardActivated(boolean viewPaymentCardActivated) {
        this.viewPaymentCardActivated = viewPaymentCardActivated;
    }

    @JsonProperty("eventsActivated")
    public boolean isEventsActivated() {
        return eventsActivated;
    }

    public void setEventsActivated(boolean eventsActivated) {
        this.eventsActivated = eventsActivated;
    }

    @JsonProperty("sponsorshipActivated")
    public boolean isSponsorshipActivated() {
        return sponsorshipActivated;
    }

    public void setSponsorshipActivated(boolean sponsorshipActivated) {
        this.sponsorshipActivated = sponsorshipActivated;
    }

    @JsonProperty("bazaarVoiceActivated")
    public boolean isBazaarVoiceActivated() {
        return bazaarVoiceActivated;
    }

    public void setBazaarVoiceActivated(boolean bazaarVoiceActivated) {
        this.bazaarVoiceActivated = bazaarVoiceActivated;
    }

}
