/*
 * Feeds a spinner with the RatingOrderByEnum constants as its items. Each position maps to the
 * enum constant at the same index, whose own value is the item id, and to the label in stringId at
 * that index. getView and getDropDownView share a helper that adds a leading "order by" string
 * only to the closed spinner's view.
 */
package cdiscount.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.RatingReviews.Enums.RatingOrderByEnum;

/**
 * Adapter to fill product ratings order by spinner
 *
 */
public class ProductRatingsOrderAdapter extends BaseAdapter implements SpinnerAdapter {

    // Private properties
    private Context mContext;
    /**
     * The five labels must match RatingOrderByEnum.values() index by index; the count comes from
     * the enum, so an enum with more constants than labels makes getView throw for the extra
     * positions.
     */
    private static final int[] stringId = new int[] {R.string.rating_order_score_descending, R.string.rating_order_score_ascending, R.string.rating_order_date_descending, R.string.rating_order_date_ascending, R.string.rating_order_most_useful};

    /**
     * Constructor of ProductRatingsOrderAdapter
     *
     * @param context
     */
    public ProductRatingsOrderAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Get items count
     */
    @Override
    public int getCount() {
        // The count comes from the enum, not from the label array.
        return RatingOrderByEnum.values().length;
    }

    /**
     * Get current item
     */
    @Override
    public Object getItem(int index) {
        return RatingOrderByEnum.values()[index];
    }

    /**
     * Get item ID
     */
    @Override
    public long getItemId(int index) {
        // The id is the enum's getValue result, not the position, so callers can map a selection
        // straight to the sort value.
        return ((RatingOrderByEnum) getItem(index)).getValue();
    }

    /**
     * Build drop down view
     */
    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return getView(position, view, R.layout.spinner_simple_layout);
    }

    /**
     * Build view for item at index
     */
    @Override
    public View getView(int index, View view, ViewGroup parent) {
        return getView(index, view, R.layout.spinner_simple_dropdown_item_no_ellipsize);
    }

    private View getView(int index, View view, int layout) {
        View spinView;
        if (view == null) {
            // A recycled view is reused whatever layout it came from, so both layouts need a
            // TextView with id field.
            spinView = LayoutInflater.from(this.mContext).inflate(layout, null);
        }
        else {
            spinView = view;
        }

        TextView tvField = (TextView) spinView.findViewById(R.id.field);
        String text = this.mContext.getString(stringId[index]);
        // The prefix is added only for the layout used by getView, so the closed spinner shows the
        // order-by string followed by the option, while drop-down rows show the option alone.
        if (layout == R.layout.spinner_simple_dropdown_item_no_ellipsize) {
           text = this.mContext.getString(R.string.rating_order_by) + text;
        }
        tvField.setText(text);

        return spinView;
    }
}
