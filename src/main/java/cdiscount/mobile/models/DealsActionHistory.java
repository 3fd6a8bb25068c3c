/*
 * Holds one customer's play history for a deal action as kept in preferences: the customer, the
 * type index, the hints counted so far and when the current window started.
 */
package cdiscount.mobile.models;

public class DealsActionHistory
{
    private String userId;
    private int    actionType;
    /**
     * Hints counted in the current window; DealsAction.doAction resets it to 1 when the window
     * expires.
     */
    private int    numberOfHint;
    /**
     * Start of the current window, in epoch milliseconds.
     */
    private long   millisDate;

    public DealsActionHistory(){}

    public DealsActionHistory(String userId, int type, int numberOfHint, long millisDate)
    {
        this.userId = userId;
        this.actionType = type;
        this.numberOfHint = numberOfHint;
        this.millisDate = millisDate;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public int getActionType()
    {
        return actionType;
    }

    public void setActionType(int actionType)
    {
        this.actionType = actionType;
    }

    public int getNumberOfHint()
    {
        return numberOfHint;
    }

    public void setNumberOfHint(int numberOfHint)
    {
        this.numberOfHint = numberOfHint;
    }

    public long getMillisDate()
    {
        return millisDate;
    }

    public void setMillisDate(long millisDate)
    {
        this.millisDate = millisDate;
    }
}
