/*
 * Shows a list of vouchers, one row each with amount, code and expiry date. getView inflates the
 * voucher row once, caches its three text views in a ViewHolder tag, and refills them for the
 * voucher at that position. The amount is a percentage or a formatted price depending on the
 * voucher type. The date is formatted day/month/year with the app locale and placed into the
 * expiration string resource.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Vouchers.Enums.VoucherType;
import cdiscount.mobile.models.Shared.Voucher;
import cdiscount.mobile.utils.CDiscountUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * This class manages a list of vouchers
 *
 */
public class VoucherAdapter extends BaseAdapter {

    private Context mContext;
    private List<Voucher> mVoucherList;

    public VoucherAdapter(Activity activity, List<Voucher> voucherList) {
        mContext = activity;
        mVoucherList = voucherList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested.
        return mVoucherList != null ? mVoucherList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mVoucherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_voucher, null);
            viewHolder = new ViewHolder();
            viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.voucher_tv_amount);
            viewHolder.tvCode = (TextView) convertView.findViewById(R.id.voucher_tv_code);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.voucher_tv_date);



            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Voucher voucher = (Voucher) getItem(position);

        if (voucher.getType() == VoucherType.Percentage) {
            // The value is cast to int, which truncates: 12.7 becomes "12%", and %% writes a
            // literal percent sign.
            viewHolder.tvAmount.setText(String.format("%d%%", (int) voucher.getValue()));
        } else {
            viewHolder.tvAmount.setText(CDiscountUtils.getSpannedFormattedPrice(voucher.getValue(), true, false));
        }
        viewHolder.tvCode.setText(voucher.getCode());
        // A new formatter is built for each row; the app locale is used, and a date of 5 March
        // would read 05/03/ followed by the year.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy",CDiscountUtils.getLocale());
        String re = df.format(voucher.getExpirationDateTime());
        // The formatted date is passed as the format argument of the expiration string resource.
        viewHolder.tvDate.setText(mContext.getString(R.string.my_vouchers_expiration, re));
        return convertView;
    }

    private class ViewHolder {
        public TextView tvAmount;
        public TextView tvCode;
        public TextView tvDate;
    }
}
