// Stand-in for com.ad4screen.sdk.analytics.Lead of the Ad4Screen (Accengage) SDK, which is not
// served: the lead event the app sends on login.
package com.ad4screen.sdk.analytics;

/**
 * A lead event: a label and its value.
 */
public class Lead {

    private final String mLabel;
    private final String mValue;

    /**
     * Creates a lead event.
     * @param label lead label
     * @param value lead value
     */
    public Lead(String label, String value) {
        mLabel = label;
        mValue = value;
    }

    @Override
    public String toString() {
        return "Lead{" + mLabel + "=" + mValue + "}";
    }
}
