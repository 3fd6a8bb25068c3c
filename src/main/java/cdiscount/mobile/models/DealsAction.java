/*
 * Defines the rewardable deal actions and games, each with a capping, a delay window in hours, a
 * point value and a label. Each play is checked against a per-customer history kept in
 * preferences. Shared instances are built at class load and looked up by Type index, while each
 * event sale gets a fresh instance. doAction checks login, loads the DealsActionHistory stored
 * under getPreferencesKey, then starts a new window, counts one more hint or refuses, and saves
 * the history back. Instances are Parcelable so they can pass between Android components.
 */
package cdiscount.mobile.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.CDiscountApplication;
import cdiscount.mobile.R;
import cdiscount.mobile.context.CDiscountApplicationContext;
import cdiscount.mobile.helpers.PreferenceHelper;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Hours;

public class DealsAction implements Parcelable
{
    /**
     * Maximum number of hints allowed inside one delay window; doAction treats 0 as no limit.
     */
    private int      capping;
    /**
     * Length of the counting window in hours, compared in doAction against whole hours elapsed
     * since the window started.
     */
    private int      delay;
    /**
     * Point value; both games carry -10 and event sales carry their negated coins level.
     */
    private int      point;
    private String   label;
    private Type     type;
    private static final String EVENT_SALES_IDENTIFIER = "EventSalesAction";
    private static final String PREFERENCES_PREFIX     = "DealAction";
    /**
     * These keys and values are written into the error Bundle when doAction refuses an action.
     */
    private static final String NOT_LOGGED             = "NOT_LOGGED";
    private static final String MAXHINT_REACHED        = "MAXHINT_REACHED";
    private static final String REASON                 = "REASON";
    private static final String REMAINING_TIME         = "REMAINING_TIME";


    private int getCapping()
    {
        return capping;
    }

    public void setCapping(int capping)
    {
        this.capping = capping;
    }

    private int getDelay()
    {
        return delay;
    }

    public void setDelay(int delay)
    {
        this.delay = delay;
    }

    public int getPoint()
    {
        return point;
    }

    public void setPoint(int point)
    {
        this.point = point;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    private Type getType()
    {
        return type;
    }

    private int getActionTypeIndex(){
        // Throws a NullPointerException when type is null, which the Parcel constructor can
        // produce for an unknown index.
        return type.getIndex();
    }

    /**
     * Builds the key from the prefix, the type index and the customer id, for example "DealAction"
     * + 1 + the customer id for ShareProduct. Foufouille is remapped to BanditManchot's index 4,
     * so both games count against one history. Every event sale uses index 6 and therefore shares
     * one key.
     */
    private String getPreferencesKey(){
        int type = getActionTypeIndex();

        // both games share the same history
        if (getType() == Type.BanditManchot || getType() == Type.Foufouille)
            type = gameBanditManchot.getActionTypeIndex();

        return PREFERENCES_PREFIX + type + PreferenceHelper.getCustomerID();
    }

    private DealsAction(int capping, int delay, int point, String label, Type type)
    {
        this.capping = capping;
        this.delay = delay;
        this.point = point;
        this.label = label;
        this.type = type;
    }

    /**
     * The index values go into preference keys and Parcels, so they must stay stable. getType maps
     * them back and returns null for any index outside 0 to 6.
     */
    public enum Type {
        LaunchApp(0),
        ShareProduct(1),
        ShareApp(2),
        Buy(3),
        BanditManchot(4),
        Foufouille(5),
        EventSales(6);

        int index;

        Type(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public static Type getType(int index){
            switch (index){
                case 0:
                    return LaunchApp;
                case 1:
                    return ShareProduct;
                case 2:
                    return ShareApp;
                case 3:
                    return Buy;
                case 4:
                    return BanditManchot;
                case 5:
                    return Foufouille;
                case 6:
                    return EventSales;
                default:
                    return null;
            }
        }
    }

    /**
     * Class initialization reads string resources through the application context, so that context
     * must exist before DealsAction is first used. LaunchApp allows one play per 24 h,
     * ShareProduct five per 24 h, ShareApp one per 168 h, and Buy is uncapped.
     */
    private static DealsAction action1 = new DealsAction(1, 24, 100, CDiscountApplication.getAppContext().getString(R.string.deals_list_action_one), Type.LaunchApp);
    private static DealsAction action2 = new DealsAction(5, 24, 50, CDiscountApplication.getAppContext().getString(R.string.deals_list_action_two), Type.ShareProduct);
    private static DealsAction action3 = new DealsAction(1, 168, 50, CDiscountApplication.getAppContext().getString(R.string.deals_list_action_three), Type.ShareApp);
    private static DealsAction action4 = new DealsAction(0, 0, 300, CDiscountApplication.getAppContext().getString(R.string.deals_list_action_four), Type.Buy);

    /**
     * Both games allow ten plays per 24 hours.
     */
    private static DealsAction gameBanditManchot = new DealsAction(10, 24, -10, CDiscountApplication.getAppContext().getString(R.string.deals_list_game_one), Type.BanditManchot);
    private static DealsAction gameFoufouille = new DealsAction(10, 24, -10, CDiscountApplication.getAppContext().getString(R.string.deals_list_game_two), Type.Foufouille);

    /**
     * A position in this list must equal its Type index (0 to 5) because getDealsAction indexes it
     * directly, so the add order below must follow the enum.
     */
    private static ArrayList<DealsAction> actions = new ArrayList<DealsAction>(4);

    static {
        actions.add(action1);
        actions.add(action2);
        actions.add(action3);
        actions.add(action4);
        actions.add(gameBanditManchot);
        actions.add(gameFoufouille);

    }

    public static DealsAction getDealsAction(Type type){
        return actions.get(type.getIndex());
    }

    public static DealsAction getDealsActionForEventSale(EventSale eventSale){
        // Creates a new uncapped action with no delay for each sale. The label is
        // "EventSalesAction " plus the sale id, and the point is the coins level cast to int and
        // negated, so a coins level of 200 gives -200.
        return new DealsAction(0, 0, -(int)eventSale.get_coinsLevel(), getEventSaleActionIdentifier(eventSale.get_id()), Type.EventSales);
    }

    private static String getEventSaleActionIdentifier(String code){
        return EVENT_SALES_IDENTIFIER + " " + code;
    }

    /**
     * @return the action if it can be played, or null otherwise with the reason put in errorBundle
     */
    public static DealsAction doAction(DealsAction action, Bundle errorBundle)
    {
        // check connected user
        if (!CDiscountApplicationContext.isUserLogged())
        {
            // A refusal returns before any preference write; the caller reads the REASON entry.
            errorBundle.putString(REASON, NOT_LOGGED);
            return null;
        }
        else
        {
            // The same instant is used both for the window test and for stamping a new window.
            DateTime now = new DateTime();

            DealsActionHistory actionHistory = PreferenceHelper.getDealActionHistory(action.getPreferencesKey());

            if (actionHistory == null)
            {
                // The first play for this key starts a window at now with one hint.
                actionHistory = new DealsActionHistory(PreferenceHelper.getCustomerID(), action.getActionTypeIndex(), 1, now.getMillis());
            }
            else
            {
                int newNumberOfHint = actionHistory.getNumberOfHint() + 1;
                DateTime historyDate = new DateTime(actionHistory.getMillisDate());
                Hours hours = Hours.hoursBetween(historyDate, now);
                // hoursBetween counts whole hours and the test is strictly greater. With a delay
                // of 24, a play 24.5 hours later still counts in the old window, and one 25 hours
                // later resets the count to one.
                if (hours.getHours() > action.getDelay())
                {
                    actionHistory.setMillisDate(now.getMillis());
                    actionHistory.setNumberOfHint(1);
                }
                else
                {
                    // A capping of 0 means unlimited. For ShareProduct (capping 5), a stored count
                    // of 4 becomes 5 and is accepted, while a stored count of 5 becomes 6 and is
                    // refused.
                    if (action.getCapping() == 0 || newNumberOfHint <= action.getCapping())
                    {
                        actionHistory.setNumberOfHint(newNumberOfHint);
                    }
                    else
                    {
                        errorBundle.putString(REASON, MAXHINT_REACHED);
                        // The value put here is the window's start time in epoch millis, not a
                        // computed duration.
                        errorBundle.putLong(REMAINING_TIME, actionHistory.getMillisDate());
                        return null;
                    }
                }
            }

            // This save runs after both a new window and an incremented count.
            PreferenceHelper.setDealActionHistory(action.getPreferencesKey(), actionHistory);
        }

        return action;
    }

    /**
     * Parcelable methods
     */
    public static Parcelable.Creator<DealsAction> CREATOR = new Parcelable.Creator<DealsAction>()
    {
        @Override
        public DealsAction createFromParcel(Parcel source)
        {
            return new DealsAction(source);
        }

        @Override
        public DealsAction[] newArray(int size)
        {
            return new DealsAction[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order capping, delay, point, label, type must match the Parcel constructor below.
        // type is written as its index.
        dest.writeInt(this.capping);
        dest.writeInt(this.delay);
        dest.writeInt(this.point);
        dest.writeString(this.label);
        dest.writeInt(this.type.getIndex());
    }

    private DealsAction(Parcel in)
    {
        this.capping = in.readInt();
        this.delay = in.readInt();
        this.point = in.readInt();
        this.label = in.readString();
        // Type.getType yields null here for an index outside 0 to 6.
        this.type = Type.getType(in.readInt());
    }
}
