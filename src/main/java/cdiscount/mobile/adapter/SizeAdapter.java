/*
 * Feeds a Spinner with a product's size variants and shows each variant's unit name. The
 * constructor builds its own list with a placeholder entry at index 0, followed by the given items
 * in order. Spinner positions are therefore one higher than the matching index in the caller's
 * list. getView and getDropDownView both go through one private helper, which inflates or reuses a
 * row and writes the unit name into it.
 */
package cdiscount.mobile.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cdiscount.mobile.R;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceItem;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.VarianceUnit;

import java.util.ArrayList;
import java.util.List;

class SizeAdapter extends ArrayAdapter implements SpinnerAdapter
{

    private List<VarianceItem> productSizeList;
    private Activity activity;

    public SizeAdapter(Activity activity, int textViewResourceId, List<VarianceItem> productSizeList)
    {
        // The super constructor gets no items; getCount and getItem below read only
        // productSizeList.
        super(activity, textViewResourceId);
        this.activity = activity;
        //Creates a place holder item
        VarianceUnit emptyVarianceUnit = new VarianceUnit();
        // The placeholder gets this fixed id and a localized prompt as its name, so callers can
        // tell it apart from real variants by id.
        emptyVarianceUnit.setId("_EmptyId_");
        emptyVarianceUnit.setName(activity.getResources().getString(R.string.variant_spinner_size_color_placeholder));

        VarianceItem sizePlaceHolder = new VarianceItem();
        sizePlaceHolder.setUnit(emptyVarianceUnit);


        this.productSizeList = new ArrayList<>();
        // The placeholder is added first, so a caller's list of 3 sizes gives getCount 4 and its
        // item 0 appears at position 1.
        this.productSizeList.add(sizePlaceHolder);
        //Add others
        this.productSizeList.addAll(productSizeList);
    }

    @Override
    public int getCount()
    {
        return productSizeList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return productSizeList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getView(position, convertView, R.layout.spinner_simple_layout);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getView(position, convertView, R.layout.spinner_simple_dropdown_item);
    }

    private View getView(int position, View convertView, int layout)
    {
        View spinView;
        // A recycled view is reused as is; only its text is replaced below.
        if (convertView == null)
        {
            spinView = activity.getLayoutInflater().inflate(layout, null);
        }
        else
        {
            spinView = convertView;
        }

        String unitName = productSizeList.get(position).getUnit().getName();

        // The layout may be a bare TextView or a container with a TextView of id field, and the
        // helper handles both.
        if (spinView instanceof TextView)
        {
            ((TextView) spinView).setText(unitName);
        }
        else
        {
            TextView tvField = ((TextView) spinView.findViewById(R.id.field));
            tvField.setText(unitName);
        }
        return spinView;
    }
}
