/*
 * Supplies three fixed sort-option labels to a spinner, one label for each position. getView and
 * getDropDownView both go through a private helper that inflates their layout only when no
 * recycled view is given, then writes the label at the index into the field TextView.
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

/**
 * Adapter to fill product offers order by spinner
 * 
 */
public class ProductOffersOrderAdapter extends BaseAdapter implements SpinnerAdapter {

    // Private properties
    private Context mContext;
    /**
     * The array is static, so every constructor call rebuilds it for all instances, and each
     * adapter shows the labels loaded through the most recently used context.
     */
    private static String[] orderByOptions;

    /**
     * Constructor of ProductOffersOrderAdapter
     * 
     * @param context
     */
    public ProductOffersOrderAdapter(Context context) {
        this.mContext = context;
        
        // Load order options 
        orderByOptions = new String[3];
        // Each array index is the spinner position, and getItemId returns that same index.
        orderByOptions[0] = context.getString(R.string.view_product_offer_other_offers_order_by_price_shipping); 
        orderByOptions[1] = context.getString(R.string.view_product_offer_other_offers_order_by_price); 
        orderByOptions[2] = context.getString(R.string.view_product_offer_other_offers_order_by_seller_ratings); 
    }
    
    /**
     * Get items count
     */
    @Override
    public int getCount() {
        return orderByOptions.length;
    }

    /**
     * Get current item
     */
    @Override
    public Object getItem(int index) {
        return orderByOptions[index];
    }

    /**
     * Get item ID
     */
    @Override
    public long getItemId(int index) {
        return index;
    }

    /**
     * Build drop down view
     */
    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Drop-down rows use spinner_simple_layout, while the closed spinner uses the no-ellipsize
        // dropdown item layout.
        return getView(position, view, R.layout.spinner_simple_layout);
    }
    
    /**
     * Build view for item at index
     */
    @Override
    public View getView(int index, View view, ViewGroup parent) {
        return getView(index, view, R.layout.spinner_simple_dropdown_item_no_ellipsize);
    }
    
    /**
     * A recycled view is reused whatever layout it came from, so both layouts need a TextView with
     * id field.
     */
    private View getView(int index, View view, int layout) {
        View spinView;
        if (view == null) {
            spinView = LayoutInflater.from(this.mContext).inflate(layout, null);
        }
        else {
            spinView = view;
        }
        
        TextView tvField = (TextView) spinView.findViewById(R.id.field);
        // An index above 2 throws ArrayIndexOutOfBoundsException.
        tvField.setText(orderByOptions[index]);
        
        return spinView;
    }
}
