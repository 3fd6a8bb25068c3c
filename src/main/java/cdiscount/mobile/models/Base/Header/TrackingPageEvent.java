/*
 * Records one page display for tracking: when it happened, as a java.util.Date, plus a page id and
 * a page name, each under a JSON property of the same name. The class is package-private, so only
 * code in this package, such as HeaderMessage.clone when it copies event references, uses it
 * directly.
 */
package cdiscount.mobile.models.Base.Header;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

class TrackingPageEvent {
    public TrackingPageEvent(Date pageDisplayDate, String pageId, String pageName) {
        PageDisplayDate = pageDisplayDate; PageId = pageId; PageName = pageName;
    }
    @JsonProperty("PageDisplayDate")
    public Date getPageDisplayDate() {
        return PageDisplayDate;
    }

    public void setPageDisplayDate(Date value) {
        this.PageDisplayDate = value;
    }

    private Date PageDisplayDate;

    @JsonProperty("PageId")
    public String getPageId() {
        return PageId;
    }

    public void setPageId(String value) {
        this.PageId = value;
    }

    private String PageId;

    @JsonProperty("PageName")
    public String getPageName() {
        return PageName;
    }

    public void setPageName(String value) {
        this.PageName = value;
    }

    private String PageName;
}
