// Stand-in for com.smartadserver.android.library.model.SASAdElement of the SmartAdServer display
// SDK (an ad service, not served): the description of a loaded ad.
package com.smartadserver.android.library.model;

/**
 * A loaded ad: where it was requested and how its clicks open.
 */
public class SASAdElement {

    private final int mSiteId;
    private final String mPageId;
    private final int mFormatId;
    private boolean mOpenClickInApplication = true;

    /**
     * Describes an ad loaded for a placement.
     * @param siteId site id
     * @param pageId page id
     * @param formatId format id
     */
    public SASAdElement(int siteId, String pageId, int formatId) {
        mSiteId = siteId;
        mPageId = pageId;
        mFormatId = formatId;
    }

    /**
     * Chooses whether a click opens inside the app (true) or in the browser (false).
     * @param openClickInApplication true to open clicks inside the app
     */
    public void setOpenClickInApplication(boolean openClickInApplication) {
        mOpenClickInApplication = openClickInApplication;
    }

    @Override
    public String toString() {
        return "SASAdElement{site " + mSiteId + ", page " + mPageId + ", format " + mFormatId
                + ", in app " + mOpenClickInApplication + "}";
    }
}
