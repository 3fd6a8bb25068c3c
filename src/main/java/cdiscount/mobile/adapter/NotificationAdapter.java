/*
 * Feeds a list view with notification rows that show a date and a text, and deletes a notification
 * when its remove area is tapped. Each row's click handler first removes the entry from the
 * database through the helper singleton, then removes it from the shared list and refreshes the
 * rows. Once the list is empty, it tells the owning fragment to show its empty text.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.fragment.myspace.NotificationsListFragment;
import cdiscount.mobile.helpers.CDiscountDatabaseHelper;
import cdiscount.mobile.models.Custom.CDiscountNotification;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list object itself is kept, so removals made here also change the list the
     * caller holds.
     */
    private List<CDiscountNotification> mNotificationsList;
    private NotificationsListFragment fragment;

    public NotificationAdapter(Activity context, List<CDiscountNotification> notificationsList, NotificationsListFragment frag) {
        mContext = context;
        mNotificationsList = notificationsList;
        fragment = frag;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an error.
        return (mNotificationsList != null ? mNotificationsList.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        return mNotificationsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views are cached in a holder stored as
        // the row's tag, and a recycled row reuses that holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.listitem_notification, null);
            holder = new ViewHolder();
            holder.tvDate = ((TextView) convertView.findViewById(R.id.notif_tv_date));
            holder.tvText = ((TextView) convertView.findViewById(R.id.notif_tv_text));
            holder.lltRemove = ((LinearLayout) convertView.findViewById(R.id.notif_llt_remove));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CDiscountNotification notification = (CDiscountNotification) getItem(i);
        holder.tvText.setText(notification.getText());
        // The pattern gives a two-digit day, a two-digit month and a four-digit year, separated by
        // slashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String date = simpleDateFormat.format(notification.getDate());
        holder.tvDate.setText(date);

        // Setting the listener on every bind replaces the one left from the row's previous item,
        // so a recycled row always deletes the notification it currently shows.
        holder.lltRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The database delete runs first; if it throws SQLException, the list and the
                    // screen stay unchanged.
                    CDiscountDatabaseHelper.getInstance(mContext).deleteNotification(notification);
                    mNotificationsList.remove(notification);
                    notifyDataSetChanged();
                    // The fragment is told only when the last notification has been removed.
                    if (mNotificationsList.size() == 0) {
                        fragment.showEmptyText();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView tvDate;
        public TextView tvText;
        public LinearLayout lltRemove;
    }
}
