/*
 * Backs an order picker spinner, turning each order into one line made of its creation date,
 * receipt number and price. The closed spinner and its drop-down share one binding method that
 * differs only in the layout it inflates. Both layouts must contain a TextView with the id field.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response.Order;
import cdiscount.mobile.utils.CDiscountUtils;
import cdiscount.mobile.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class CustomerOrderAdapter extends BaseAdapter implements SpinnerAdapter {

    private Activity mActivity;
    private List <Order> mOrders;

    public CustomerOrderAdapter(Activity activity, List <Order> orders) {
        this.mOrders = orders;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mOrders == null ? 0 : mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0, so ids cannot identify orders.
        return 0;
    }

    public List <Order> getOrders() {
        return mOrders;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, R.layout.spinner_simple_layout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, R.layout.spinner_order);
    }

    /**
     * Inflates the given layout only when no view is recycled; a recycled view is reused as it is,
     * whichever of the two layouts it came from.
     */
    private View getView(int position, View convertView, int layoutId) {
        View v = null;
        if (convertView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            v = inflater.inflate(layoutId, null);
        } else {
            v = convertView;
        }

        TextView tvField = (TextView) v.findViewById(R.id.field);

        Order order = (Order) getItem(position);
        if (order != null) {
            // Missing parts stay empty strings, so the format string always receives all three
            // arguments.
            String date = "";
            String orderId = "";
            String price = "";

            if (order.get_CreateDate() != null) {
                // The date pattern comes from a string resource and is applied with the app
                // locale.
                SimpleDateFormat orderDateFormat = new SimpleDateFormat(mActivity.getString(R.string.order_date_format), CDiscountUtils.getLocale());
                date = orderDateFormat.format(order.get_CreateDate());
            }

            // The receipt number is shown only when the order id is non-empty; the receipt number
            // itself is not checked.
            if (!StringUtils.isNullOrEmpty(order.get_OrderId())) {
                orderId = order.get_ReceiptNumber();
            }

            if (order.get_Price() != null) {
                // The price is converted to a double and formatted by the shared price helper.
                price = CDiscountUtils.getSimplePrice(order.get_Price().doubleValue());
            }

            tvField.setText(mActivity.getString(R.string.order_spinner, date, orderId, price));
        }

        return v;
    }
}
