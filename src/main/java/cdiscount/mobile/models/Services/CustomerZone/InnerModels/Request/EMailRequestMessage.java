/*
 * Request body naming one e-mail by its EMailType string and numeric EMailId. Jackson writes it
 * through the annotated getters, and the setters assign the capitalized fields directly.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EMailRequestMessage
{
    private String EMailType;
    /**
     * Primitive long, so an id that was never set is sent as 0.
     */
    private long EMailId;

    @JsonProperty("EMailType")
    public String getEMailType()
    {
        return EMailType;
    }

    public void setEMailType(String eMailType)
    {
        EMailType = eMailType;
    }

    @JsonProperty("EMailId")
    public long getEMailId()
    {
        return EMailId;
    }

    public void setEMailId(long eMailId)
    {
        EMailId = eMailId;
    }
}
