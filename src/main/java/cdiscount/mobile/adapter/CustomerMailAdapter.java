/*
 * Binds customer e-mail messages to list rows in the account area. Each row shows the subject, the
 * send date and, when present, an order reference. Messages whose status is SENT get a bullet and
 * dark blue text, while all others get black text with the bullet hidden. Data can be replaced or
 * extended, and a flag decides whether row separators are hidden; none of these calls refreshes
 * the list on its own.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.EMailMobile;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CustomerMailAdapter extends BaseAdapter {

    private Context mContext;
    private List <EMailMobile> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * False by default, so separators are hidden unless setShowSeparator(true) is called before
     * rows are bound.
     */
    private boolean mShowSeparator = false;


    public CustomerMailAdapter(Context context, List <EMailMobile> data) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever the data is replaced or reordered.
        return position;
    }

    public void setShowSeparator(boolean show) {
        mShowSeparator = show;
    }

    /**
     * Replaces the list reference without notifying; call notifyDataSetChanged afterwards.
     */
    public void setData(List <EMailMobile> mails) {
        mData = mails;
    }

    /**
     * Appends to the current list, so the constructor or setData must have supplied a non-null,
     * modifiable list.
     */
    public void addData(List <EMailMobile> dados) {
        mData.addAll(dados);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.listitem_myspace_mail, null);
            holder = new ViewHolder();
            holder.ivBullet = (ImageView) convertView.findViewById(R.id.listitem_mail_iv_bullet);
            holder.tvMsg = (TextView) convertView.findViewById(R.id.listitem_mail_tv_msg);
            holder.tvDate = (TextView) convertView.findViewById(R.id.listitem_mail_tv_date);
            holder.tvOrderDate = (TextView) convertView.findViewById(R.id.listitem_mail_tv_order_date);
            holder.tvLastLine = (TextView) convertView.findViewById(R.id.listitem_mail_tv_last_line);
            holder.vwSeparator = convertView.findViewById(R.id.view_separator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EMailMobile item = (EMailMobile) getItem(position);
        // Every visual attribute is set in both branches because the row view may be recycled from
        // a message with a different status or content.
        if (item != null) {
            //Bullet, message and date colors
            if (item.getStatus().equalsIgnoreCase("SENT")) {
                holder.ivBullet.setVisibility(View.VISIBLE);
                holder.tvMsg.setTextColor(mContext.getResources().getColor(R.color.cdiscount_dark_blue));
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.cdiscount_dark_blue));
            } else {
                holder.ivBullet.setVisibility(View.INVISIBLE);
                holder.tvMsg.setTextColor(Color.BLACK);
                holder.tvDate.setTextColor(Color.BLACK);
            }
            //Set message and date values
            if (item.getSubject() != null) {
                holder.tvMsg.setText(item.getSubject());
                holder.tvMsg.setVisibility(View.VISIBLE);
            } else {
                holder.tvMsg.setVisibility(View.INVISIBLE);
            }
            // Formats as two-digit day, two-digit month and four-digit year in the app locale;
            // getDateSend must be non-null, since SimpleDateFormat.format rejects null.
            SimpleDateFormat formattedDate = new SimpleDateFormat("dd/MM/yyyy", CDiscountUtils.getLocale());
            holder.tvDate.setText(formattedDate.format(item.getDateSend()));
            //Set last line
            holder.tvOrderDate.setText(R.string.customer_mail_missing_info);
            // The order date line always gets the missing-info text and stays invisible, so it
            // keeps its space in the layout.
            holder.tvOrderDate.setVisibility(View.INVISIBLE);
            // A non-empty order reference fills the last line through a format string; otherwise
            // the line is made invisible but keeps its space.
            if (!StringUtils.isNullOrEmpty(item.getOrderRef())) {
                holder.tvLastLine.setText(mContext.getString(R.string.customer_mail_number, item.getOrderRef()));
                holder.tvLastLine.setVisibility(View.VISIBLE);
            } else {
                holder.tvLastLine.setVisibility(View.INVISIBLE);
            }

            // Only hides; when separators are on, the separator keeps whatever visibility the
            // layout or an earlier bind gave it.
            if (!mShowSeparator) {
                holder.vwSeparator.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivBullet;
        TextView tvMsg;
        TextView tvDate;
        TextView tvLastLine;
        TextView tvOrderDate;
        View vwSeparator;
    }

}
