/*
 * Holds one message entry from a customer-zone response, filled by Jackson. Each getter's
 * @JsonProperty names the capitalized JSON key, and Jackson writes that key's value through the
 * matching setter. The class is package-private, so only code in this package can name it.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

class OrderMessage {

    /**
     * A primitive long, so a missing "Id" key leaves this at 0 rather than null.
     */
    private long _id;
    private String _mailType;
    private String _receivedTime;
    private String _subject;

    @JsonProperty("Id")
    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    @JsonProperty("MailType")
    public String get_mailType() {
        return _mailType;
    }

    public void set_mailType(String _mailType) {
        this._mailType = _mailType;
    }

    @JsonProperty("ReceivedTime")
    public String get_receivedTime() {
        return _receivedTime;
    }

    public void set_receivedTime(String _receivedTime) {
        this._receivedTime = _receivedTime;
    }

    @JsonProperty("Subject")
    public String get_subject() {
        return _subject;
    }

    public void set_subject(String _subject) {
        this._subject = _subject;
    }
}
