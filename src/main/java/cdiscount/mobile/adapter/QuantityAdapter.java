/*
 * Supplies a spinner with consecutive integers from 0 or 1 up to maxQuantity, each shown as text.
 * The closed view and the dropdown view share one helper that inflates a layout when needed and
 * fills the field TextView.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
class QuantityAdapter extends ArrayAdapter implements SpinnerAdapter {

    private Context activity;
    private List<Integer> quantityList;

    /**
     * The Activity form always starts the list at zero.
     */
    public QuantityAdapter(Activity activity, int textViewResourceId, int maxQuantity) {
        this(activity, textViewResourceId, maxQuantity, true);
    }

    public QuantityAdapter(Context activity, int textViewResourceId, int maxQuantity, boolean startAtZero) {
        super(activity, textViewResourceId);
        this.activity = activity;
        quantityList = new ArrayList<>();
        // For example, maxQuantity 3 with startAtZero false gives [1, 2, 3] and a count of 3; if
        // maxQuantity is below start, the list is empty.
        int start = startAtZero ? 0 : 1;
        for (int i = start; i <= maxQuantity; i++) {
            quantityList.add(i);
        }
    }

    @Override
    public int getCount() {
        return quantityList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed Integer at that index and throws when the index is out of range.
        return quantityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getDropDownView(int i, View spinView, ViewGroup viewGroup) {
        return getView(i, spinView, R.layout.spinner_simple_layout);
    }

    @Override
    public View getView(int i, View spinView, ViewGroup viewGroup) {
        return getView(i, spinView, R.layout.spinner_quantity_dropdown_item);
    }

    private View getView(int i, View spinView, int layoutRes) {
        if (spinView == null) {
            // The context must be a CDiscountBaseActivity even though the field is typed as
            // Context, or this cast throws; inflating with a null parent drops the layout root's
            // layout params.
            spinView = ((CDiscountBaseActivity) activity).getLayoutInflater().inflate(layoutRes, null);
        }
        // Recup la vue pour le field
        final TextView tvField = (TextView) spinView.findViewById(R.id.field);
        // Affiche la valeur correspondante à la posittion
        if ((i < this.getCount()) && (tvField != null)) {
            // Runs only when the index is below the count and the layout has a field view;
            // otherwise the view is returned unchanged.
            tvField.setText(quantityList.get(i).toString());
        }
        return spinView;
    }
}
