/*
 * Holds one step of a parcel's tracking timeline as read by Jackson: a label, whether the step is
 * checked, and its sequence number, each bound to a capitalized JSON key.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ParcelTimeline {
    private Boolean checked;
    private String label;
    /**
     * A primitive int, so a missing "SequenceNumber" key reads as 0 rather than null.
     */
    private int sequenceNumber;

    @JsonProperty("Checked")
    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    @JsonProperty("Label")
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("SequenceNumber")
    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
