/*
 * Describes a tracking source by a cid and a cmmmc value, either read from preferences or passed
 * in, and ranks it by cid into a priority from 1 to 5. getPriority searches four fixed cid groups
 * in order. isSameCampaign and isValid compare and test the two values.
 */
package cdiscount.mobile.models;

import cdiscount.mobile.helpers.PreferenceHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ITTrackingSource
{
    private int priority;
    /**
     * Priority groups are matched in list order against the upper-cased cid: p1 gives 1, p2 gives
     * 2, p3 gives 3 and p4 gives 4.
     */
    private List<String> p1 = Arrays.asList("EM", "PN", "PAY");
    private List<String> p2 = Arrays.asList("SEO", "RS");
    private List<String> p3 = Collections.singletonList("BRA");
    private List<String> p4 = Collections.singletonList("DIR");

    private List<List<String>> priorityList = java.util.Arrays.asList(p1, p2, p3, p4);

    public ITTrackingSource(){
        this.cid = PreferenceHelper.getTrackingCid();
        this.cmmmc = PreferenceHelper.getTrackingCmMmc();
    }

    public ITTrackingSource(String cid, String cmmmc){
        // When both values are null the source is treated as direct, so getPriority returns 4 for
        // it.
        this.cid = (cid == null && cmmmc == null) ? "DIR" : cid;
        this.cmmmc = cmmmc;
    }

    /**
     * The field is recomputed on every call, so a value set through setPriority is overwritten.
     * For example, cid "seo" upper-cases to "SEO", which is found in p2 and gives 2. An unlisted
     * or null cid gives 5.
     */
    public int getPriority()
    {
        priority = 5;

        if (this.cid != null)
        {
            for (int i = 0; i < priorityList.size(); i++)
            {
                if (priorityList.get(i).contains(this.cid.toUpperCase()))
                {
                    priority = i + 1;
                    break;
                }
            }
        }

        return priority;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    private String cid;

    private String cmmmc;

    public String getCid()
    {
        return cid;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public String getCmmmc()
    {
        return cmmmc;
    }

    public void setCmmmc(String cmmmc)
    {
        this.cmmmc = cmmmc;
    }

    public boolean isSameCampaign(ITTrackingSource trackingSource)
    {
        boolean sameCampaign = false;
        if (trackingSource != null)
        {
            // Two nulls count as equal. Otherwise both values must be non-null and match ignoring
            // case. cmmmc is compared the same way, but only when the cids match.
            boolean sameCid = (this.cid == null && trackingSource.cid == null)
                    || (this.cid != null && trackingSource.cid != null && this.cid.equalsIgnoreCase(trackingSource.cid));
            if (sameCid)
            {
                sameCampaign = (this.cmmmc == null && trackingSource.cmmmc == null)
                        || (this.cmmmc != null && trackingSource.cmmmc != null && this.cmmmc.equalsIgnoreCase(trackingSource.cmmmc));
            }
        }
        return sameCampaign;
    }

    public boolean isValid(){
        return this.cid != null || this.cmmmc != null;
    }
}
