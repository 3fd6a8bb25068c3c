/*
 * Shows event sales as tiles, each with a live countdown to the sale's end. The list is padded to
 * at least four tiles, and positions past the real data render as coming-soon placeholders.
 * Binding a tile with a future end date tags its countdown TextView with the end DateTime and
 * registers it in a set. Once startCountDown is called, a handler runnable rewrites every
 * registered counter each second and drops expired ones, until stopCountDown removes the callback.
 * Tile text size, padding and image margins are scaled from the tile's measured width after
 * layout.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Gamification.InnerModels.Response.EventSale;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.DateTimeUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

public class EventSaleAdapter extends BaseAdapter {
    //------------------------------------------------------------------------------------------------------------------
    //      Constants
    //------------------------------------------------------------------------------------------------------------------

    private static final int MIN_ITEMS = 4;

    //------------------------------------------------------------------------------------------------------------------
    //      Fields
    //------------------------------------------------------------------------------------------------------------------
    //  The event sales to display
    private List<EventSale> eventSales;
    private Context context;
    private float mImageSize = 0F;
    private LayoutInflater mInflater;
    /**
     * Format string from resources, filled with the remaining time text on every bind and tick.
     */
    private String countDownString;

    /**
     * Guards the runnable: while false, a run already queued returns without rescheduling, and
     * startCountDown checks it to avoid posting twice.
     */
    private  boolean mCountersActive = false;
    /**
     * Counters to refresh; being a set, a recycled TextView bound again is stored once. The
     * runnable removes entries that have no end tag or whose time has run out.
     */
    private Set<TextView> mCounterList = new HashSet<>();
    /**
     * Bound to the looper of the thread that builds the adapter, so construction must happen on a
     * thread with a looper, normally the main thread, for ticks to touch views.
     */
    private final Handler mHandler = new Handler();

    /**
     * Updates the timer
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            // stopCountDown clears the flag, so a tick already queued ends here and the
            // postDelayed chain stops.
            if (!mCountersActive) {
                return;
            }
            long millisUntilFinished;
            //Updates only the registered counters
            if (mCounterList != null && eventSales != null) {

                //Iterates through the list
                for (Iterator<TextView> i = mCounterList.iterator(); i.hasNext(); ) {
                    final TextView textView = i.next();
                    // The tag is the end DateTime set in getView; a view without one is
                    // unregistered.
                    final DateTime dateEnd = (DateTime) textView.getTag();
                    if (textView == null  || dateEnd == null) {
                        i.remove();
                        continue;
                    }

                    //Gets the remaining time
                    millisUntilFinished = DateTimeUtils.GetDurationInMillisOfDiffFromNow(dateEnd);
                    // Over one second shows the formatted remaining time; between 0 and 1000 ms
                    // exclusive shows "0s"; anything else, including exactly 1000 ms or an end in
                    // the past, hides the counter and unregisters it.
                    if (millisUntilFinished > 1000) {
                        textView.setText(String.format(countDownString,
                                DateTimeUtils.getTimestampFromMilliseconds(millisUntilFinished)));
                    } else if (millisUntilFinished < 1000 && millisUntilFinished > 0) {
                        textView.setText(String.format(countDownString, "0s"));
                    } else {
                        textView.setVisibility(View.GONE);
                        i.remove();
                    }
                }
            }
            // Reschedules itself every second while counters stay active, even after the set
            // becomes empty.
            mHandler.postDelayed(this, 1000);
        }
    };

    //------------------------------------------------------------------------------------------------------------------
    //      CTOR & Initializers
    //------------------------------------------------------------------------------------------------------------------

    public EventSaleAdapter(Context context, List<EventSale> eventSales) {
        this.eventSales = eventSales;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        countDownString = context.getString(R.string.deals_sales_timer);

    }

    //------------------------------------------------------------------------------------------------------------------
    //      Mandatory Methods
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public int getCount() {
        // Pads to MIN_ITEMS: with 2 sales the count is 4 and positions 2 and 3 become
        // placeholders; with 6 sales it is 6. eventSales must not be null.
        int size = eventSales.size();
        if (size < MIN_ITEMS)
            size = MIN_ITEMS;
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for padding positions, which getView renders as placeholders.
        return position < eventSales.size() ? eventSales.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps the list without notifying and without clearing registered counters.
     */
    public void setData(ArrayList<EventSale> list) {
        eventSales = list;
    }

    /**
     * Return the View to be used at the given position
     *
     * @param position    The position
     * @param convertView The convertView
     * @param parent      The Parent
     * @return the view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // recycle already inflated listItemView, if available
        ViewHolder viewHolder;
        // Inflated against the parent so its layout params are built for it, but not attached.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_mesronds_event_sale, parent, false);
            viewHolder.tvCountdown = (TextView) convertView.findViewById(R.id.mesronds_game_tv_countdown);
            viewHolder.ivGame = (ImageView) convertView.findViewById(R.id.mesronds_game_iv_image);
            viewHolder.ivBackground = (ImageView) convertView.findViewById(R.id.mesronds_game_iv_background);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalViewHolder = viewHolder;

        //gets the position item
        EventSale item = (EventSale) getItem(position);
        final View finalConvertView = convertView;
        if (item != null) {

            // Loads the first image's media URL with Glide; an item without images clears the
            // image so a recycled tile does not keep an old one.
            if (item.get_images() != null && !item.get_images().isEmpty()) {
                Glide.with(context)
                        .load(item.get_images().get(0).get_mediaUrl())
                        .into(viewHolder.ivGame);
            } else {
                viewHolder.ivGame.setImageDrawable(null);
            }

            Date now = new Date();

            // A countdown appears only when both dates are set and the end is after now; the text
            // is filled at once so it is correct before the first tick.
            if (item.get_beginDate() != null && item.get_endDate() != null && item.get_endDate().after(now)) {

                // ===== TIME COUNT DOWN =====
                viewHolder.tvCountdown.setVisibility(View.VISIBLE);
                final DateTime endDateTime = new DateTime(item.get_endDate());
                long millisUntilFinished = DateTimeUtils.GetDurationInMillisOfDiffFromNow(endDateTime);
                viewHolder.tvCountdown.setText(String.format(countDownString,
                        DateTimeUtils.getTimestampFromMilliseconds(millisUntilFinished)));
                // The tag hands the end time to the runnable, and registering here is what lets
                // startCountDown and every tick find this counter.
                viewHolder.tvCountdown.setTag(endDateTime);
                mCounterList.add(viewHolder.tvCountdown);
            } else {
                // INVISIBLE keeps the countdown's space, so this tile's layout matches tiles that
                // show one.
                viewHolder.tvCountdown.setVisibility(View.INVISIBLE);
            }

            //Definitively not the most elegant way. Adjust the font sizes (converting to pixels) and the padding programaticaly since we need screen size
            //to make it fit the blank images
            finalConvertView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so it runs after layout, when getWidth is real; 139 is the reference
                    // width. Example: a 278 px tile gives scaling 2, top padding 60, text size
                    // convertPixelsToDp(20) and image margins left 15, top 10, right 14, bottom
                    // 18.
                    float scaling = ((float) finalConvertView.getWidth()) / 139f;
                    int leftMargin = (int) (15f * scaling);
                    int topMargin = (int) (30f * scaling);
                    float textSize = CDiscountUtils.convertPixelsToDp(10f * scaling, context);
                    finalViewHolder.tvCountdown.setTextSize(textSize);
                    finalViewHolder.tvCountdown.setPadding(0, topMargin, 0, 0);

                    int bottomMargin = (int) (9f * scaling);
                    int rightMargin = (int) (7.5 * scaling);
                    int rightMargin2 = (int) (7f * scaling);
                    int topMargin2 = (int) (5f * scaling);

                    RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) finalViewHolder.ivGame.getLayoutParams();
                    params.setMargins(rightMargin,topMargin2,rightMargin2,bottomMargin);
                }
            });

            int drawableID = R.drawable.encart_vide_profitez;
            //Sets the "Profitez" image only if necessary
            if ((viewHolder.ivBackground.getTag() == null) || ((Integer) viewHolder.ivBackground.getTag() != drawableID)) {
                viewHolder.ivBackground.setImageResource(drawableID);
                viewHolder.ivBackground.setTag(drawableID);
            }
        //The stimulus item is a blank item (blank image)
        } else {
            //Sets the "A Venir" image only if necessary
            if ((viewHolder.ivBackground.getTag() == null) || ((Integer) viewHolder.ivBackground.getTag() != R.drawable.encart_bientot)) {
                viewHolder.ivBackground.setImageResource(R.drawable.encart_bientot);
                viewHolder.ivBackground.setTag(R.drawable.encart_bientot);
            }
            // Placeholders clear the game image and hide the countdown entirely, without keeping
            // its space.
            viewHolder.ivGame.setImageDrawable(null);
            viewHolder.tvCountdown.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Starts showing the countdowns for remaining time
     */
    public void startCountDown() {
        // Starts only when at least one counter is registered, so it must follow a pass of
        // getView; calling it while already active does nothing.
        if (mCounterList.size() > 0 && !mCountersActive) {
            mHandler.postDelayed(mRunnable, 1000);
            mCountersActive = true;
        }
    }

    /**
     * Stops showing the countdowns for remaining time
     */
    public void stopCountDown() {
        if (mCountersActive) {
            // Removes any queued tick and clears the flag; registered counters are kept, so a
            // later startCountDown resumes them.
            mHandler.removeCallbacks(mRunnable);
            mCountersActive = false;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    //      Subclasses
    //------------------------------------------------------------------------------------------------------------------

    public static class ViewHolder {
        public ImageView ivBackground;
        public ImageView ivGame;
        public TextView tvCountdown;
    }
}
