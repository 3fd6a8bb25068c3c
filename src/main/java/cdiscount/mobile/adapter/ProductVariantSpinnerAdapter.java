/*
 * Backs a spinner with the entries of a map from variant unit to variant item, and leaves
 * ArrayAdapter's own item list unused. The count comes from the map's size, and each position is
 * resolved by walking the map's entry set in iteration order. The closed view and the dropdown
 * view are both built by one private helper. It inflates the given layout when no recycled view is
 * passed and writes the entry key's name into the field TextView. The parent from the latest
 * getView or getDropDownView call is kept in a field so the helper can inflate against it.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceUnit;

import java.util.HashMap;
import java.util.Map;

public class ProductVariantSpinnerAdapter extends ArrayAdapter implements SpinnerAdapter {

    private Activity activity;
    /**
     * Holds the positions the spinner shows, in the map's iteration order; with the default
     * HashMap that order is not insertion order.
     */
    private Map<VarianceUnit, VarianceItem> mapVariantKeyValue;
    /**
     * Parent from the most recent view request, read by the private helper when it inflates a new
     * row.
     */
    private ViewGroup mParentViewGroup;

    public Map<VarianceUnit, VarianceItem> getMapVariantKeyValue() {
        return mapVariantKeyValue;
    }

    public ProductVariantSpinnerAdapter(Activity activity, int textViewResourceId) {
        super(activity, textViewResourceId);
        this.activity = activity;
        mapVariantKeyValue = new HashMap<>();
    }

    /**
     * Keeps the caller's map reference as it is; a null map makes getCount throw on its first
     * call.
     */
    public ProductVariantSpinnerAdapter(Activity activity, int textViewResourceId, Map<VarianceUnit, VarianceItem> mapVariantKeyValue) {
        super(activity, textViewResourceId);
        this.activity = activity;
        this.mapVariantKeyValue = mapVariantKeyValue;
    }

    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so any refresh is up to
     * the caller.
     */
    public void initMapVariants(Map<VarianceUnit, VarianceItem> mapVariantKeyValue) {
        this.mapVariantKeyValue = mapVariantKeyValue;
    }

    @Override
    public int getCount() {
        return mapVariantKeyValue.size();
    }

    @Override
    public Map.Entry<VarianceUnit, VarianceItem> getItem(int i) {

        Map.Entry<VarianceUnit, VarianceItem> ret = null;
        // Walks the entries one by one, so lookup cost grows with the position; with 3 entries, i
        // = 3 returns null, and a negative i never matches pos, so it also returns null.
        if (mapVariantKeyValue.size() > i) {
            int pos = 0;
            for (Map.Entry<VarianceUnit, VarianceItem> entryItem : mapVariantKeyValue.entrySet()) {
                if (pos == i) {
                    ret = entryItem;
                    break;
                } else {
                    pos++;
                }
            }
        }
        return ret;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell positions apart.
        return 0;
    }

    @Override
    public View getDropDownView(int position, View spinView, ViewGroup parentViewGroup) {
        mParentViewGroup = parentViewGroup;
        return getView(position, spinView, R.layout.spinner_simple_layout);
    }

    @Override
    public View getView(int position, View spinView, ViewGroup parentViewGroup) {
        mParentViewGroup = parentViewGroup;
        return getView(position, spinView, R.layout.spinner_simple_dropdown_item);
    }

    private View getView(int i, View spinView, int layoutRes) {
        // A recycled view is reused as is, so the field text is overwritten only when the lookup
        // below finds a key.
        if (spinView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            spinView = inflater.inflate(layoutRes, mParentViewGroup, false);
        }
        // Recup la vue pour le field
        final TextView tvField = (TextView) spinView.findViewById(R.id.field);
        // Affiche la valeur correspondante à la posittion
        Map.Entry<VarianceUnit, VarianceItem> item = getItem(i);
        // A null entry or key leaves whatever text the recycled view already had.
        if (item != null && item.getKey() != null) {
            tvField.setText(item.getKey().getName());
        }
        return spinView;
    }
}
